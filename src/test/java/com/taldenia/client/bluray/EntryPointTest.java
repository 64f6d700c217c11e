package com.taldenia.client.bluray;

import com.taldenia.client.bluray.media.BluRayMediaPlayer;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.overlay.MediaTimeline;
import com.taldenia.client.runtime.overlay.TextBox;
import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.resource.ResourceManager;

import java.awt.Canvas;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.launcher.App;
import stubs.launcher.Display;
import stubs.launcher.Launcher;
import stubs.launcher.XletHost;

import org.dvb.application.AppProxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EntryPointTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * initXlet and startXlet on the sample disc (stubs/disc) bring up the engine with the first screen: its objects are
     * in the registry and a frame is painted on the scene; destroyXlet ends the engine thread. It runs in a JVM whose
     * working directory is the disc, since the working directory is the JAR area, as on the player.
     */
    @Test(timeout = 180000)
    public void startsTheFirstScreenOfTheSampleDisc() throws Exception {
        String log = runOnDisc("first");
        assertTrue(log, log.indexOf("FIRST SCREEN OK") >= 0);
    }

    /**
     * Right then OK on the first screen runs its second button's handler, which goes to the second screen: its objects
     * replace the first screen's (the media box is object 2, objects 3 to 5 are gone) and the first screen's images
     * (file tags 4 to 6) are released.
     */
    @Test(timeout = 180000)
    public void navigatesFromTheFirstScreenToTheSecond() throws Exception {
        String log = runOnDisc("second");
        assertTrue(log, log.indexOf("SECOND SCREEN OK") >= 0);
    }

    /**
     * OK on the focused first button changes the text; left on the second screen goes back to the first and stops the
     * second screen's playlist; the red key runs the screen's quit builtin, which ends the engine thread and tells the
     * player that the Xlet is destroyed.
     */
    @Test(timeout = 180000)
    public void changesTheTextGoesBackAndQuitsOnTheRedKey() throws Exception {
        String log = runOnDisc("keys");
        assertTrue(log, log.indexOf("QUIT OK") >= 0);
    }

    private String runOnDisc(String mode) throws Exception {
        // The sample disc must be in stubs/disc under the test's working directory.
        assertTrue("no sample disc", new File("stubs/disc/RESDIR.QCD").isFile());
        return runOnDisc(OnDisc.class, new String[] {tmp.newFolder("run").getPath(), mode});
    }

    /** Runs main in a JVM whose working directory is the sample disc; its output, once it has ended with 0. */
    static String runOnDisc(Class main, String[] args) throws Exception {
        // Class path entries are made absolute because the child JVM runs in another working
        // directory.
        String[] cp = System.getProperty("java.class.path").split(File.pathSeparator);
        StringBuffer path = new StringBuffer();
        for (int i = 0; i < cp.length; i++) {
            path.append(i > 0 ? File.pathSeparator : "").append(new File(cp[i]).getAbsolutePath());
        }
        // The five fixed entries are java, the headless flag, -cp, the class path and the main
        // class.
        String[] command = new String[5 + args.length];
        command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        command[1] = "-Djava.awt.headless=true";
        command[2] = "-cp";
        command[3] = path.toString();
        command[4] = main.getName();
        System.arraycopy(args, 0, command, 5, args.length);
        // stderr is merged into stdout, so the returned log also holds the child's stack traces.
        Process p = new ProcessBuilder(command).directory(new File("stubs/disc").getAbsoluteFile())
            .redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // The output is read to the end before waitFor. Otherwise the child could block on a full
        // pipe.
        for (int n; (n = p.getInputStream().read(b)) > 0;) {
            out.write(b, 0, n);
        }
        String log = out.toString();
        // The log is the failure message, so the child's FAILED line shows. check exits with 1 and
        // a success path exits with 0.
        assertEquals(log, 0, p.waitFor());
        return log;
    }

    /** In the disc folder: the player's set-up from bdj.properties and the given settings; the menu Xlet's context. */
    static App setUpDisc(String runDir, String[] settings) throws Exception {
        // The child is started in stubs/disc, so the current directory is the disc.
        File disc = new File(".").getCanonicalFile();
        Properties p = new Properties();
        InputStream in = new FileInputStream(new File(disc, "bdj.properties"));
        p.load(in);
        in.close();
        p.setProperty("run.dir", runDir);
        // The settings are key and value pairs. An odd last element is ignored.
        for (int i = 0; i + 1 < settings.length; i += 2) {
            p.setProperty(settings[i], settings[i + 1]);
        }
        Launcher.setUp(disc, p);
        App app = null;
        // Picks the last app whose toString contains EntryPoint's class name. It stays null if
        // there is none.
        for (int i = 0; i < XletHost.getApps().size(); i++) {
            if (((App) XletHost.getApps().get(i)).toString().indexOf(EntryPoint.class.getName()) >= 0) {
                app = (App) XletHost.getApps().get(i);
            }
        }
        return app;
    }

    /** Runs in the disc folder: the player's set-up from bdj.properties, then the Xlet's life cycle. */
    public static class OnDisc {
        public static void main(String[] args) throws Exception {
            App app = setUpDisc(args[0], new String[0]);
            EntryPoint entryPoint = new EntryPoint();
            entryPoint.initXlet(app);
            entryPoint.startXlet();
            // Waits up to 600 × 100 ms = 60 s for the registry, a current screen and an opaque
            // pixel at 400,610. That pixel is inside the first button. The value >>> 24 is the
            // alpha byte.
            ObjectRegistry registry = null;
            // The first button (160,560 480x100) is drawn only by the first screen.
            for (int i = 0; i < 600 && !(registry != null && registry.getCurrentScreen() != null
                    && (Display.getPlane().getRGB(400, 610) >>> 24) != 0); i++) {
                Thread.sleep(100);
                // runtime may still be null right after startXlet, so the registry is read by
                // reflection once runtime is set.
                if (registry == null && entryPoint.runtime != null) {
                    registry = (ObjectRegistry) field(entryPoint.runtime, "registry");
                }
            }
            check(registry != null && registry.getCurrentScreen() != null, "no first screen");
            // Objects 2 to 5 belong to the first screen.
            for (int id = 2; id <= 5; id++) {
                check(registry.getObjectAt(id) != null, "object " + id + " of the first screen is not registered");
            }
            check((Display.getPlane().getRGB(400, 610) >>> 24) != 0, "the first screen was not painted");
            if ("second".equals(args[1])) {
                toSecondScreen(entryPoint, registry);
            } else if ("keys".equals(args[1])) {
                // Enter is sent as OK to the first button, which has focus at start.
                press(entryPoint, new int[] {KeyEvent.VK_ENTER});
                TextBox text = (TextBox) registry.getObjectAt(2);
                // Waits up to 5 s for the engine to handle the key.
                for (int i = 0; i < 50 && !"The first button was pressed".equals(text.getText()); i++) {
                    Thread.sleep(100);
                }
                check("The first button was pressed".equals(text.getText()), "OK did not change the text: " + text.getText());
                toSecondScreen(entryPoint, registry);
                // On the second screen object 2 is the media box. Its player stays null until the
                // playlist starts.
                BluRayMediaPlayer media = (BluRayMediaPlayer) ((MediaTimeline) registry.getObjectAt(2)).getPlayer();
                for (int i = 0; i < 100 && media.getPlayer() == null; i++) {
                    Thread.sleep(100);
                }
                check(media.getPlayer() != null, "the second screen's playlist did not start");
                press(entryPoint, new int[] {KeyEvent.VK_LEFT});
                // 0x10001 is the first screen's ID, as the check below shows.
                for (int i = 0; i < 100 && ((AbstractBox) registry.getCurrentScreen()).getId() != 0x10001; i++) {
                    Thread.sleep(100);
                }
                check(((AbstractBox) registry.getCurrentScreen()).getId() == 0x10001, "left did not go back");
                check(registry.getObjectAt(5) != null, "the first screen's objects are not back");
                check(media.getPlayer() == null, "the second screen's playlist still plays on the first");
                // 403 is the code sent as the red key.
                press(entryPoint, new int[] {403});
                // Both conditions are needed: the Xlet is DESTROYED, and the thread named
                // EngineThread has ended.
                for (int i = 0; i < 100 && (app.getState() != AppProxy.DESTROYED || engineRuns()); i++) {
                    Thread.sleep(100);
                }
                check(app.getState() == AppProxy.DESTROYED, "the red key did not destroy the Xlet");
                check(!engineRuns(), "the engine thread still runs after the red key");
                System.out.println("QUIT OK");
                // The exit happens here because the Xlet has already destroyed itself, so
                // destroyXlet below is not called.
                System.exit(0);
            }
            // The "second" mode also reaches this point. It prints FIRST SCREEN OK after SECOND
            // SCREEN OK, and each test looks only for its own line.
            entryPoint.destroyXlet(true);
            check(!engineRuns(), "the engine thread still runs after destroyXlet");
            System.out.println("FIRST SCREEN OK");
            System.exit(0);
        }

        private static boolean engineRuns() {
            // The engine thread is found only by its name.
            Thread[] threads = (Thread[]) Thread.getAllStackTraces().keySet().toArray(new Thread[0]);
            for (int i = 0; i < threads.length; i++) {
                if ("EngineThread".equals(threads[i].getName())) {
                    return true;
                }
            }
            return false;
        }

        /** Remote keys as the player hands them to the scene's key listeners. */
        private static void press(EntryPoint entryPoint, int[] codes) throws Exception {
            KeyListener keys = (KeyListener) field(entryPoint.runtime, "keyRegistry");
            for (int i = 0; i < codes.length; i++) {
                // Each key is pressed and then released. The 500 ms pause lets the engine handle
                // it before the next key.
                keys.keyPressed(new KeyEvent(new Canvas(), KeyEvent.KEY_PRESSED, 0, 0, codes[i], KeyEvent.CHAR_UNDEFINED));
                keys.keyReleased(new KeyEvent(new Canvas(), KeyEvent.KEY_RELEASED, 0, 0, codes[i], KeyEvent.CHAR_UNDEFINED));
                Thread.sleep(500);
            }
        }

        private static void toSecondScreen(EntryPoint entryPoint, ObjectRegistry registry) throws Exception {
            ResourceManager resources = (ResourceManager) field(entryPoint.runtime, "resources");
            press(entryPoint, new int[] {KeyEvent.VK_RIGHT, KeyEvent.VK_ENTER});
            for (int i = 0; i < 100 && ((AbstractBox) registry.getCurrentScreen()).getId() != 0x20001; i++) {
                Thread.sleep(100);
            }
            check(((AbstractBox) registry.getCurrentScreen()).getId() == 0x20001, "the second screen is not shown");
            check(registry.getObjectAt(2) instanceof MediaTimeline, "the media box of the second screen is missing");
            for (int id = 3; id <= 5; id++) {
                check(registry.getObjectAt(id) == null, "object " + id + " of the first screen is still registered");
                // The first screen's objects 3 to 5 held file tags 4 to 6, that is id + 1.
                check(resources.lookup(new FileTag(id + 1)) == null, "file tag " + (id + 1) + " is still held");
            }
            System.out.println("SECOND SCREEN OK");
        }

        private static Object field(Object owner, String name) throws Exception {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        }

        /**
         * A failure exits with 1, so the parent's waitFor check fails and shows the log.
         */
        private static void check(boolean ok, String message) {
            if (!ok) {
                System.out.println("FAILED: " + message);
                System.exit(1);
            }
        }
    }
}
