/*
 * Loads events from a tab-separated timecode file and checks when TimecodeObserver reports them.
 * Each test writes events.txt under a fresh BDMV folder and points the bluray.vfs.root system
 * property there while LoadTimecodeEventsFunction reads it, then restores the property. A
 * PlatformEventSender whose handler records each AmountMessage as "amount/bonus" in events stands
 * in for the script, and plane updates are fed by hand. Loaded events live in static state,
 * TimecodeEvents and TimecodeTable, so every test clears both at its end or the next test would
 * see its events.
 */
package com.draratro.client.timecode;

import static org.junit.Assert.assertEquals;

import com.taldenia.client.bluray.media.BluRayMediaPlayer;
import com.taldenia.client.bluray.media.monitor.PlaybackPoller;
import com.taldenia.client.bluray.media.playback.PlaybackState;
import com.taldenia.client.platform.config.AppConfig;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.PlatformEventSender;
import com.taldenia.client.runtime.dispatch.playback.model.state.StateData;
import com.taldenia.client.runtime.messages.AmountMessage;
import com.taldenia.client.runtime.messages.Message;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.overlay.MediaTimeline;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Events loaded from a tab separated timecode file fire 1024 at their start and 1025 after their end.
 */
public class TimecodeObserverTest
{
    /**
     * Filled by the handler built in observer() with one "amount/bonus" string per message, so the
     * whole run can be compared through toString().
     */
    private final List events = new ArrayList();

    @Test
    public void eventFiresAtItsTime() throws Exception
    {
        File root = new File(System.getProperty("java.io.tmpdir"), "tc" + System.nanoTime());
        File bdmv = new File(root, "BDMV");
        bdmv.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(bdmv, "events.txt"));
        // Three lines, the middle one only a tab. Going by the updates fed below, event 0 spans
        // 1000 to 2000 and event 1 starts at 5500, which is 5 s plus 12 frames at 24 fps.
        out.write("00:00:01:00\t00:00:02:00\r\n\t\r\n00:00:05:12\t00:00:06:00\r\n".getBytes("UTF-8"));
        out.close();
        String vfsRoot = System.getProperty("bluray.vfs.root");
        System.setProperty("bluray.vfs.root", root.getPath());
        Object[] args = {"events.txt", "", new Integer(-1), new Integer(-1), new Integer(-1), new Integer(-1),
                         new Integer(-1), new Integer(0)};
        try
        {
            // The result code is the number of events loaded: two, so the tab-only line does not
            // count as an event.
            assertEquals(2, new LoadTimecodeEventsFunction().invoke(null, args).getResultCode());
        }
        finally
        {
            // System.setProperty throws on a null value, so a property that was absent before is
            // cleared rather than set back.
            if(vfsRoot == null)
            {
                System.clearProperty("bluray.vfs.root");
            }
            else
            {
                System.setProperty("bluray.vfs.root", vfsRoot);
            }
        }

        TimecodeObserver observer = observer();
        // 900 lies before the first start, so nothing fires.
        observer.onPlaneUpdate(900, 0, -1, 24f, PlaybackState.PLAYING_NORMAL);
        assertEquals("[]", events.toString());
        observer.onPlaneUpdate(1000, 0, -1, 24f, PlaybackState.PLAYING_NORMAL);
        // 1500 is still inside event 0, and 1024/0 appears only once, so the start fires once per
        // event and not on each update.
        observer.onPlaneUpdate(1500, 0, -1, 24f, PlaybackState.PLAYING_NORMAL);
        assertEquals("[1024/0]", events.toString());
        observer.onPlaneUpdate(2100, 0, -1, 24f, PlaybackState.PLAYING_NORMAL);
        // 2100 is past event 0's end of 2000, giving 1025/0. 5500 reaches event 1's start, giving
        // 1024/1, so the bonus carries the event's index.
        observer.onPlaneUpdate(5500, 0, -1, 24f, PlaybackState.PLAYING_NORMAL);
        assertEquals("[1024/0, 1025/0, 1024/1]", events.toString());
        TimecodeEvents.clearEvents();
        TimecodeTable.reset();
    }

    @Test
    public void eventAfterAnUnreadableStartStillFires() throws Exception
    {
        // The first line has only three time fields, yet the count is 2 and the later event still
        // fires with bonus 1. The unreadable line keeps slot 0 and does not shift the index of
        // what follows.
        assertEquals(2, load("00:00:01\t\r\n00:00:05:12\t00:00:06:00\r\n"));
        TimecodeObserver observer = observer();
        observer.onPlaneUpdate(5500, 0, -1, 24f, PlaybackState.PLAYING_NORMAL);
        assertEquals("[1024/1]", events.toString());
        TimecodeEvents.clearEvents();
        TimecodeTable.reset();
    }

    /** An event without an end time ends its default duration (1000 frames) after its start. */
    @Test
    public void endIndexCountsTheDefaultDurationOfAnEventWithoutEnd() throws Exception
    {
        assertEquals(1, load("00:00:00:10\t\r\n"));
        ObjectRegistry objects = new ObjectRegistry();
        // TimecodeEndIndexFunction is given a registry whose focus is a media box; most of the
        // player's collaborators are left null.
        objects.setFocus(new MediaTimeline(new StateData(), 7, new BluRayMediaPlayer(AppConfig.getInstance(), null, null,
            null, null, new PlaybackPoller(), null, null), null, null));
        // At 500 no event has ended yet, giving -1. At 2000 event 0, which has only a start time,
        // counts as ended through its default duration.
        assertEquals(-1, new TimecodeEndIndexFunction().invoke(objects, new Object[] {new Integer(500)}).getResultCode());
        assertEquals(0, new TimecodeEndIndexFunction().invoke(objects, new Object[] {new Integer(2000)}).getResultCode());
        TimecodeEvents.clearEvents();
        TimecodeTable.reset();
    }

    private TimecodeObserver observer()
    {
        return new TimecodeObserver(new PlatformEventSender(new MessageHandler()
        {
            public void handle(Message message)
            {
                // The cast assumes the observer only sends AmountMessage; any other message would
                // throw ClassCastException inside the handler.
                AmountMessage m = (AmountMessage)message;
                events.add(m.getAmount() + "/" + m.getBonus());
            }
        }, 3));
    }

    /**
     * Same setup as the first test. The nanoTime suffix gives each call its own directory, so
     * files from earlier calls are never read again.
     */
    private static int load(String text) throws Exception
    {
        File root = new File(System.getProperty("java.io.tmpdir"), "tc" + System.nanoTime());
        File bdmv = new File(root, "BDMV");
        bdmv.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(bdmv, "events.txt"));
        out.write(text.getBytes("UTF-8"));
        out.close();
        String vfsRoot = System.getProperty("bluray.vfs.root");
        System.setProperty("bluray.vfs.root", root.getPath());
        Object[] args = {"events.txt", "", new Integer(-1), new Integer(-1), new Integer(-1), new Integer(-1),
                         new Integer(-1), new Integer(0)};
        try
        {
            return new LoadTimecodeEventsFunction().invoke(null, args).getResultCode();
        }
        finally
        {
            if(vfsRoot == null)
            {
                System.clearProperty("bluray.vfs.root");
            }
            else
            {
                System.setProperty("bluray.vfs.root", vfsRoot);
            }
        }
    }
}
