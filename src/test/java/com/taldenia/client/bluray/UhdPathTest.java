package com.taldenia.client.bluray;

import com.taldenia.client.platform.HaviGraphicsPlane2;
import com.taldenia.client.platform.ui.Surface;
import com.taldenia.client.platform.uhd.HaviGraphicsPlaneUHD;
import com.draratro.client.runtime.drivers.DriverRegistry;
import com.draratro.client.runtime.drivers.VideoDriverUHD;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.launcher.App;
import stubs.launcher.Launcher;
import stubs.launcher.XletHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * PSR 31 decides the path on start: a UHD player (profile bits 0, version 3.00) gets the UHD
 * module's driver and planes, the stand-in's default HD profile 2 player the HD ones. Each start
 * runs in its own JVM on the sample disc (the drivers are static), as EntryPointTest does.
 */
public class UhdPathTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 300000)
    public void psr31ChoosesTheUhdOrTheHdPath() throws Exception {
        assertTrue(start("0x300").indexOf("PATH UHD") >= 0);
        assertTrue(start("0x30240").indexOf("PATH HD") >= 0);
    }

    private String start(String psr31) throws Exception {
        File disc = new File("stubs/disc").getAbsoluteFile();
        String[] cp = System.getProperty("java.class.path").split(File.pathSeparator);
        StringBuffer path = new StringBuffer();
        for (int i = 0; i < cp.length; i++) {
            path.append(i > 0 ? File.pathSeparator : "").append(new File(cp[i]).getAbsolutePath());
        }
        Process p = new ProcessBuilder(new String[] {
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java", "-Djava.awt.headless=true",
            "-cp", path.toString(), OnDisc.class.getName(), tmp.newFolder().getPath(), psr31})
            .directory(disc).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = p.getInputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0;) {
            out.write(b, 0, n);
        }
        assertEquals(out.toString(), 0, p.waitFor());
        return out.toString();
    }

    /** Runs in the disc folder: the player's set-up with the given PSR 31, then initXlet and startXlet; prints the path. */
    public static class OnDisc {
        public static void main(String[] args) throws Exception {
            File disc = new File(".").getCanonicalFile();
            Properties p = new Properties();
            InputStream in = new FileInputStream(new File(disc, "bdj.properties"));
            p.load(in);
            in.close();
            p.setProperty("run.dir", args[0]);
            p.setProperty("psr.31", args[1]);
            Launcher.setUp(disc, p);
            App app = null;
            for (int i = 0; i < XletHost.getApps().size(); i++) {
                if (((App) XletHost.getApps().get(i)).toString().indexOf(EntryPoint.class.getName()) >= 0) {
                    app = (App) XletHost.getApps().get(i);
                }
            }
            EntryPoint entryPoint = new EntryPoint();
            entryPoint.initXlet(app);
            entryPoint.startXlet();
            Surface plane = null;
            for (int i = 0; i < 600 && plane == null; i++) {
                try {
                    plane = DriverRegistry.getGraphicsPlane();
                } catch (NullPointerException notYetInstalled) {
                    Thread.sleep(100);
                }
            }
            boolean uhd = DriverRegistry.getVideoDriver() instanceof VideoDriverUHD
                && plane instanceof HaviGraphicsPlaneUHD;
            boolean hd = !(DriverRegistry.getVideoDriver() instanceof VideoDriverUHD)
                && plane instanceof HaviGraphicsPlane2;
            System.out.println(uhd ? "PATH UHD" : hd ? "PATH HD" : "PATH NONE " + plane);
            System.exit(0);
        }
    }
}
