package com.taldenia.client.bluray;

import com.taldenia.client.platform.HaviGraphicsPlane2;
import com.taldenia.client.platform.ui.Surface;
import com.taldenia.client.platform.uhd.HaviGraphicsPlaneUHD;
import com.draratro.client.runtime.drivers.DriverRegistry;
import com.draratro.client.runtime.drivers.VideoDriverUHD;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.launcher.App;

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
        // The UHD value must take the UHD path and the HD value the HD path.
        assertTrue(start("0x300").indexOf("PATH UHD") >= 0);
        assertTrue(start("0x30240").indexOf("PATH HD") >= 0);
    }

    private String start(String psr31) throws Exception {
        // Each start runs in a new JVM because the drivers are static and would keep the first
        // path chosen.
        return EntryPointTest.runOnDisc(OnDisc.class, new String[] {tmp.newFolder().getPath(), psr31});
    }

    /** Runs in the disc folder: the player's set-up with the given PSR 31, then initXlet and startXlet; prints the path. */
    public static class OnDisc {
        public static void main(String[] args) throws Exception {
            // The psr.31 setting overrides bdj.properties for this run.
            App app = EntryPointTest.setUpDisc(args[0], new String[] {"psr.31", args[1]});
            EntryPoint entryPoint = new EntryPoint();
            entryPoint.initXlet(app);
            entryPoint.startXlet();
            Surface plane = null;
            // getGraphicsPlane throws NullPointerException until a driver is installed. This polls
            // for up to 60 s.
            for (int i = 0; i < 600 && plane == null; i++) {
                try {
                    plane = DriverRegistry.getGraphicsPlane();
                } catch (NullPointerException notYetInstalled) {
                    Thread.sleep(100);
                }
            }
            // The driver and the plane must both match. A mixed result prints PATH NONE with the
            // plane.
            boolean uhd = DriverRegistry.getVideoDriver() instanceof VideoDriverUHD
                && plane instanceof HaviGraphicsPlaneUHD;
            boolean hd = !(DriverRegistry.getVideoDriver() instanceof VideoDriverUHD)
                && plane instanceof HaviGraphicsPlane2;
            System.out.println(uhd ? "PATH UHD" : hd ? "PATH HD" : "PATH NONE " + plane);
            // The exit code is 0 whatever the result, so the printed path line alone decides the
            // test.
            System.exit(0);
        }
    }
}
