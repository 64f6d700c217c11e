package com.taldenia.client.runtime.syscontrol;

import com.taldenia.client.bluray.media.monitor.PlaybackPoller;
import com.taldenia.client.runtime.messages.DataMessage;
import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.syscontrol.mapstore.ControlRegistry;
import com.taldenia.client.runtime.syscontrol.mapstore.MapPersistence;
import com.taldenia.client.runtime.syscontrol.mapstore.MapStore;
import com.taldenia.util.logging.Level;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;

import static com.taldenia.client.runtime.syscontrol.SysControlDispatcherTest.Fixture.i;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * One script call per group, each through SysControlDispatcher.
 */
public class SysControlGroupsTest {

    private SysControlDispatcherTest.Fixture f;

    @Before
    public void setUp() throws Exception {
        f = new SysControlDispatcherTest.Fixture(null);
    }

    @Test
    public void fileWrittenToAdaIsReadBack() {
        // Last argument 0 writes "hello" and 1 appends " you". The read gives "hello you", length
        // 9, a listing of a.txt, and -200 for a missing file.
        assertEquals(i(0), f.call(103, 21, new Object[] {"file:///ADA/notes/a.txt", "hello", i(0), i(0)}));
        assertEquals(i(0), f.call(103, 21, new Object[] {"file:///ADA/notes/a.txt", " you", i(0), i(1)}));
        assertEquals("hello you", f.call(102, 22, new Object[] {"file:///ADA/notes/a.txt"}));
        assertEquals(i(9), f.call(107, 21, new Object[] {"file:///ADA/notes/a.txt"}));
        assertEquals("a.txt", f.call(110, 22, new Object[] {"file:///ADA/notes"}));
        assertEquals(i(-200), f.call(101, 21, new Object[] {"file:///ADA/missing.txt"}));
    }

    @Test
    public void stringConversions() {
        assertEquals("ff", f.call(200, 22, new Object[] {i(255)}));
        // A space becomes + and & becomes %26; control 202 reverses it.
        assertEquals("a+b%26c", f.call(201, 22, new Object[] {"a b&c"}));
        assertEquals("a b&c", f.call(202, 22, new Object[] {"a+b%26c"}));
        // Decodes base64 "aGk=" into the file, which then reads as "hi"; control 204 encodes the
        // file back.
        assertEquals(i(0), f.call(205, 21, new Object[] {"aGk=", "file:///ADA/b64.txt"}));
        assertEquals("hi", f.call(102, 22, new Object[] {"file:///ADA/b64.txt"}));
        assertEquals("aGk=", f.call(204, 22, new Object[] {"file:///ADA/b64.txt"}));
    }

    @Test
    public void shaDigestOfKnownString() {
        Object handle = f.call(1250, 21, new Object[0]);
        assertEquals(i(0), f.call(1254, 21, new Object[] {handle, "abc"}));
        // The standard SHA-1 of "abc". An unknown handle such as 9999 gives the string
        // "#E_INVALID_SHA_ID", not an exception.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", f.call(1256, 22, new Object[] {handle}));
        assertEquals("#E_INVALID_SHA_ID", f.call(1256, 22, new Object[] {i(9999)}));
    }

    @Test
    public void shaHandleKeptByExistsCheck() {
        Object handle = f.call(1250, 21, new Object[0]);
        // The exists check returns 0 and leaves the handle usable for the update and digest after
        // it.
        assertEquals(i(0), f.call(1251, 21, new Object[] {handle}));
        assertEquals(i(0), f.call(1254, 21, new Object[] {handle, "abc"}));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", f.call(1256, 22, new Object[] {handle}));
    }

    @Test
    public void crLfAcrossReadBlocksEndsOneLine() {
        StringBuffer text = new StringBuffer();
        // 1023 'a's put the \r at index 1023 and the \n at 1024, so the pair falls across the
        // 1024-byte boundary.
        while (text.length() < 1023) {
            text.append('a');
        }
        text.append("\r\nb");
        assertEquals(i(0), f.call(103, 21, new Object[] {"file:///ADA/lines.txt", text.toString(), i(0), i(0)}));
        f.call(16046, 22, new Object[] {"file:///ADA/lines.txt"});
        // After the line of 'a's, the next read gives "b#EOF", not an empty line, so \r and \n
        // together end one line.
        assertEquals("b#EOF", f.call(16046, 22, new Object[] {"file:///ADA/lines.txt"}));
    }

    @Test
    public void zipExtractedAndClimbingEntryRefused() throws Exception {
        // Control 114 on the output folder, before any zip is extracted into it.
        f.call(114, 21, new Object[] {"file:///ADA/out"});
        write(new File(f.root, "ada/org/app/good.zip"), "dir/x.txt", "zipped");
        assertEquals(i(0), f.call(1300, 21, new Object[] {"file:///ADA/good.zip", "file:///ADA/out", i(0)}));
        assertEquals("zipped", f.call(102, 22, new Object[] {"file:///ADA/out/dir/x.txt"}));

        write(new File(f.root, "ada/org/app/bad.zip"), "../../evil.txt", "x");
        // Extracting into ada/org/app/out, "../../evil.txt" would land at ada/org/evil.txt. The
        // call returns -100 and that file must not exist.
        assertEquals(i(-100), f.call(1300, 21, new Object[] {"file:///ADA/bad.zip", "file:///ADA/out", i(0)}));
        assertFalse(new File(f.root, "ada/org/evil.txt").exists());
    }

    @Test
    public void eventPostedToQueue() {
        int first = ((Integer) f.call(120, 21, new Object[0])).intValue();
        // Each call to control 120 returns one more than the previous call.
        assertEquals(i(first + 1), f.call(120, 21, new Object[0]));
        assertEquals(i(0), f.call(121, 21, new Object[] {i(7), i(2), i(3), "data"}));
        DataMessage m = (DataMessage) f.messages.get(0);
        assertEquals("data", m.getPayload());
        // The posted message carries the control number 121 as its index, 7 as its kind and "data"
        // as its payload; 2 and 3 are not checked.
        assertEquals(121, m.getIndex());
        assertEquals(7, m.getKind());
    }

    @Test
    public void persistentMapSavedAndLoadedByNextStart() {
        assertEquals("", f.call(15640, 22, new Object[] {"prefs", "lang", "de"}));
        assertEquals(i(0), f.call(15643, 21, new Object[] {"prefs", i(1)}));
        // Saving writes prefs.map, the map that control 15643 was given with flag 1.
        f.persistence.saveAll();
        assertTrue(new File(f.root, "ada/org/app/on-Q/prefs.map").isFile());

        // A new persistence and store, filled from disk, stand for the next start; control 15641
        // must find "de" there.
        MapPersistence persistence = new MapPersistence(f.storage, "");
        MapStore store = new MapStore(persistence);
        persistence.populate(store);
        SysControl get = new ControlRegistry(null, store).lookup(15641);
        assertEquals("de", get.invoke(null, new Object[] {"prefs", "lang"}).getMessage());
        // A key never set gives "#E_OBJECTNOTFOUND".
        assertEquals("#E_OBJECTNOTFOUND", f.call(15641, 22, new Object[] {"prefs", "none"}));
    }

    @Test
    public void trackingMovedToAnotherMapRemovesOnlyTheOldKey() {
        MapStore store = new MapStore(new MapPersistence(f.storage, ""));
        SysControl track = new ControlRegistry(new PlaybackPoller(), store).lookup(15647);
        store.putValue("b", "pos", "kept");
        // Tracking "a"/"pos" and then "b"/"time" removes only a/pos; b/pos, set directly, keeps
        // its value.
        track.invoke(null, new Object[] {"a", "pos"});
        track.invoke(null, new Object[] {"b", "time"});
        assertEquals("kept", store.getValue("b", "pos"));
        assertNull(store.getValue("a", "pos"));
    }

    @Test
    public void graphicsControlOnMissingObject() {
        // No object 77 is registered, so the call returns -6.
        assertEquals(i(-6), f.call(1063, 21, new Object[] {i(77)}));
    }

    @Test
    public void debugSwitchesStatsOnAndOff() {
        assertEquals(i(0), f.call(162, 21, new Object[] {i(5)}));
        assertTrue(f.statsOverlay.isStatsVisible());
        assertEquals(i(0), f.call(162, 21, new Object[] {i(0)}));
        assertFalse(f.statsOverlay.isStatsVisible());
    }

    /** The log lines shown stay shown when the stats are painted on another graphics context. */
    @Test
    public void statsLogKeepsItsLinesOnAnotherGraphicsContext() {
        assertEquals(i(0), f.call(162, 21, new Object[] {i(5)}));
        f.statsOverlay.logEntry("test", Level.INFO, 0, "a log line");
        Rectangle screen = new Rectangle(0, 0, 1920, 1080);
        f.statsOverlay.paint(new BufferedImage(1920, 1080, BufferedImage.TYPE_INT_ARGB).createGraphics(), screen);
        BufferedImage again = new BufferedImage(1920, 1080, BufferedImage.TYPE_INT_ARGB);
        f.statsOverlay.paint(again.createGraphics(), screen);
        int line = again.createGraphics().getFontMetrics(new Font("SansSerif", Font.PLAIN, 18)).getHeight();
        // After a second paint on a new image, the pixel where the first log line's background
        // sits, 24 + 1.5 lines down, must not be fully transparent.
        assertTrue((again.getRGB(100, 24 + line + line / 2) >>> 24) > 0);   // the first log line's background
        assertEquals(i(0), f.call(162, 21, new Object[] {i(0)}));
    }

    @Test
    public void resourceTagRemapped() {
        // Tag 2 exists and is remapped; tag 9 is not in the fixture's table and gives -982.
        assertEquals(i(0), f.call(1152, 21, new Object[] {i(2), "app/C.PNG"}));
        assertEquals("app/C.PNG", f.resdir.getPath(new FileTag(2)));
        assertEquals(i(-982), f.call(1152, 21, new Object[] {i(9), "app/D.PNG"}));
    }

    @Test
    public void systemPropertyRead() {
        // The property is left set after the test.
        System.setProperty("sc.test.key", "v1");
        assertEquals("v1", f.call(15070, 22, new Object[] {"sc.test.key"}));
    }

    private static void write(File zip, String entry, String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        out.putNextEntry(new ZipEntry(entry));
        out.write(text.getBytes("US-ASCII"));
        // Closing the zip stream finishes the archive before its bytes are taken, so the file
        // written below is complete.
        out.close();
        java.io.FileOutputStream file = new java.io.FileOutputStream(zip);
        file.write(bytes.toByteArray());
        file.close();
    }
}
