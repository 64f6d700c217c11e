/* Stand-in for the QA automation server that the automation harness (com.draratro.client.automation.Automation) posts
   to. An HTTP server on the loopback interface (the JDK's com.sun.net.httpserver) that takes
     /session       a disc_id form; answers a new session id
     /stage         a stage form (session_id, name, languages, region, ...); answers a new stage id
     /state         a playback state form (stage_id, playlist name, streams, ...); answers "OK"
     /image/upload  a multipart form (stage_id, upload_image file); answers "OK"
   and keeps each request body in its folder as NNN-<path>.txt (NNN counts the requests from 001, <path> is session,
   stage, state or image-upload); an uploaded image is also kept under its own file name. A run can be read there
   afterwards.
   Usage: java stubs.automation.AutomationServer <folder> [port]   (port 0 or none: any free port)
   It prints the setting to put in onQClient.cfg: automation.server=http://localhost:<port> */
package stubs.automation;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class AutomationServer implements HttpHandler {
    private final File folder;
    private final HttpServer server;
    private int requests = 0;
    private int sessions = 0;
    private int stages = 0;

    public AutomationServer(File folder, int port) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/session", this);
        server.createContext("/stage", this);
        server.createContext("/state", this);
        server.createContext("/image/upload", this);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The value for automation.server. */
    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        String answer;
        synchronized (this) {
            requests++;
            String name = path.substring(1).replace('/', '-');
            write(new File(folder, (requests < 10 ? "00" : requests < 100 ? "0" : "") + requests + "-" + name + ".txt"), body, 0,
                    body.length);
            if (path.equals("/session")) {
                answer = Integer.toString(++sessions);
            } else if (path.equals("/stage")) {
                answer = Integer.toString(++stages);
            } else {
                if (path.equals("/image/upload")) {
                    keepUpload(body, exchange.getRequestHeaders().getFirst("Content-Type"));
                }
                answer = "OK";
            }
        }
        byte[] out = answer.getBytes("ISO-8859-1");
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    /** Keeps the file part of a multipart body under its file name. */
    private void keepUpload(byte[] body, String type) throws IOException {
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String text = new String(body, "ISO-8859-1");
        int f = text.indexOf("filename=\"");
        if (f < 0) {
            return;
        }
        String name = new File(text.substring(f + 10, text.indexOf('"', f + 10))).getName();
        int start = text.indexOf("\r\n\r\n", f) + 4;
        int end = text.indexOf("\r\n--" + type.substring(b + 9), start);
        if (start >= 4 && end >= start && name.length() > 0) {
            write(new File(folder, name), body, start, end - start);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void write(File f, byte[] data, int off, int len) throws IOException {
        FileOutputStream out = new FileOutputStream(f);
        try {
            out.write(data, off, len);
        } finally {
            out.close();
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: AutomationServer <folder> [port]");
            System.exit(2);
        }
        AutomationServer s = new AutomationServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        s.start();
        System.out.println("automation.server=" + s.getUrl());
    }
}
