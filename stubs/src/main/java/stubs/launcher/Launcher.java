/* Stand-in for the Blu-ray player's platform (BD-J): does the player's part of starting a disc, and no more.
   Usage: java stubs.launcher.Launcher <disc folder> [key=value ...]
   The disc folder becomes the working directory (the JAR area; the launcher re-runs itself there if needed) and the
   VFS root. Its file bdj.properties (entries given on the command line override it) says:
     disc.id=<32 hex digits>          org.id=<hex>              titles=1,2            first.title=1
     xlet.<n>.class=<Xlet class>      xlet.<n>.aid=<hex>        xlet.<n>.name=<name>  xlet.<n>.args=<a b c>
     xlet.<n>.titles=* or 1,2         xlet.<n>.autostart=true   (Xlets start in order of <n>)
     psr.<n>=<int>  gpr.<n>=<int>  pref.<name>=<v1,v2>  property.<key>=<value> (a system property)
     playlist.<n>.length=<ms>  .marks=<ms,ms>  .items=<ms,ms>  .audio=<count>  .subtitles=<count>  .angles=<count>
       .pip=<count>  (see media.content.video.x_bd.Handler)
   dvb.persistent.root and bluray.bindingunit.root are folders of the run directory (property run.dir, default
   <java.io.tmpdir>/bdj-run). Closing the window destroys the Xlets and ends the run. */
package stubs.launcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

public class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: Launcher <disc folder> [key=value ...]");
            System.exit(2);
        }
        File disc = new File(args[0]).getCanonicalFile();
        if (!disc.equals(new File(".").getCanonicalFile())) {
            List cmd = new ArrayList();
            cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
            if (System.getProperty("java.awt.headless") != null) {
                cmd.add("-Djava.awt.headless=" + System.getProperty("java.awt.headless"));
            }
            cmd.add("-cp");
            String[] cp = System.getProperty("java.class.path").split(File.pathSeparator);
            StringBuffer abs = new StringBuffer();
            for (int i = 0; i < cp.length; i++) {
                abs.append(i > 0 ? File.pathSeparator : "").append(new File(cp[i]).getAbsolutePath());
            }
            cmd.add(abs.toString());
            cmd.add(Launcher.class.getName());
            cmd.add(disc.getPath());
            for (int i = 1; i < args.length; i++) {
                cmd.add(args[i]);
            }
            ProcessBuilder pb = new ProcessBuilder(cmd).directory(disc).inheritIO();
            System.exit(pb.start().waitFor());
        }
        Properties p = new Properties();
        File f = new File(disc, "bdj.properties");
        if (f.isFile()) {
            InputStream in = new FileInputStream(f);
            try {
                p.load(in);
            } finally {
                in.close();
            }
        }
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            if (eq > 0) {
                p.setProperty(args[i].substring(0, eq), args[i].substring(eq + 1));
            }
        }
        setUp(disc, p);
        Display.setCloseHook(new Runnable() {
            public void run() {
                XletHost.destroyAll();
                try {
                    XletHost.await();
                } catch (InterruptedException e) {
                    // ending anyway
                }
                System.exit(0);
            }
        });
        XletHost.selectTitle(number(p.getProperty("first.title", p.getProperty("titles", "1").split(",")[0])));
        XletHost.await();
        while (XletHost.anyRunning()) {
            Thread.sleep(500);
            XletHost.await();
        }
        System.exit(0);
    }

    /** Sets the system properties, registers, preferences, the playlists and the disc's Xlets. */
    public static void setUp(File disc, Properties p) throws IOException {
        File tmp = new File(System.getProperty("java.io.tmpdir"), "bdj-run");
        File run = new File(p.getProperty("run.dir", tmp.getPath()));
        File persistent = new File(run, "persistent");
        File bu = new File(run, "bindingunit");
        persistent.mkdirs();
        bu.mkdirs();
        System.setProperty("bluray.vfs.root", disc.getPath());
        System.setProperty("dvb.persistent.root", persistent.getCanonicalPath());
        System.setProperty("bluray.bindingunit.root", bu.getCanonicalPath());
        System.setProperty("bluray.localstorage.level", "5");
        System.setProperty("bluray.profile.1", "YES");
        System.setProperty("bluray.profile.2", "YES");
        System.setProperty("bluray.p1.version.major", "1");
        System.setProperty("bluray.p1.version.minor", "1");
        System.setProperty("bluray.p2.version.major", "1");
        System.setProperty("bluray.p2.version.minor", "0");
        List keys = new ArrayList(p.keySet());
        Collections.sort(keys);
        for (Iterator i = keys.iterator(); i.hasNext();) {
            String k = (String) i.next();
            String v = p.getProperty(k).trim();
            if (k.startsWith("psr.")) {
                Registers.setPSR(number(k.substring(4)), number(v));
            } else if (k.startsWith("gpr.")) {
                Registers.setGPR(number(k.substring(4)), number(v));
            } else if (k.startsWith("pref.")) {
                System.setProperty(k, v);
            } else if (k.startsWith("property.")) {
                System.setProperty(k.substring(9), v);
            }
        }
        StringTokenizer st = new StringTokenizer(p.getProperty("titles", "1"), ", ");
        int[] titles = new int[st.countTokens()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = number(st.nextToken());
        }
        XletHost.setDisc(p.getProperty("disc.id", "00000000000000000000000000000000"), titles);
        Playlists.setDisc(p);
        int oid = Integer.parseInt(p.getProperty("org.id", "1"), 16);
        for (int n = 0; n < 100; n++) {
            String c = p.getProperty("xlet." + n + ".class");
            if (c == null) {
                continue;
            }
            String pre = "xlet." + n + ".";
            List a = new ArrayList();
            for (StringTokenizer t = new StringTokenizer(p.getProperty(pre + "args", "")); t.hasMoreTokens();) {
                a.add(t.nextToken());
            }
            XletHost.addApp(new App(c, p.getProperty(pre + "name", c.substring(c.lastIndexOf('.') + 1)), oid,
                    Integer.parseInt(p.getProperty(pre + "aid", Integer.toHexString(0x4000 + n)), 16),
                    (String[]) a.toArray(new String[a.size()]), p.getProperty(pre + "titles", "*"),
                    !"false".equals(p.getProperty(pre + "autostart"))));
        }
    }

    private static int number(String s) {
        s = s.trim();
        return s.startsWith("0x") ? (int) Long.parseLong(s.substring(2), 16) : Integer.parseInt(s);
    }
}
