/*
 * Plays a playlist through BluRayMediaPlayer inside a MediaTimeline box and checks timing, pause,
 * seek, rate, audio stream reports and video geometry. setUp installs a fake disc (playlist 1:
 * 60000 long, marks at 0, 800 and 40000, 3 audio streams) and wires the player to an EventQueue. A
 * daemon thread drains that queue into amounts, and an HdVideoScaleAndPosition subclass records
 * the last bounds it is asked to apply. Tests start playback, then poll amounts or applied from
 * the test thread, so both are written and read across threads. Results are compared with small
 * tolerances because playback runs on its own clock.
 */
package com.taldenia.client.bluray.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldenia.client.bluray.media.monitor.PlaybackPoller;
import com.taldenia.client.bluray.media.playlist.PlaylistCatalog;
import com.taldenia.client.bluray.media.track.TrackDispatcher;
import com.taldenia.client.platform.config.AppConfig;
import com.taldenia.client.platform.display.DisplayInfo;
import com.taldenia.client.runtime.dispatch.DisplaySink;
import com.taldenia.client.runtime.dispatch.EventQueue;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.PlatformEventSender;
import com.taldenia.client.runtime.dispatch.playback.model.state.StateData;
import com.taldenia.client.runtime.messages.AmountMessage;
import com.taldenia.client.runtime.osd.OsdUpdater;
import com.taldenia.client.runtime.overlay.MediaTimeline;
import com.taldenia.client.runtime.resource.content.PlaylistRequest;
import com.taldenia.runtime.security.DefaultSecurityComm;
import com.taldenia.util.ConfigProperties;

import java.awt.Rectangle;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.media.Controller;
import javax.media.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.launcher.Playlists;

/**
 * A playlist loaded in a media box plays, pauses, seeks and reports its marks to the script.
 */
public class BluRayMediaPlayerTest
{
    private EventQueue queue;
    /**
     * Written by the drain thread and read by the test thread, hence the synchronized wrapper.
     * Each entry is an int pair {amount, bonus}.
     */
    private final List amounts = Collections.synchronizedList(new ArrayList());
    private Thread drain;
    private BluRayMediaPlayer player;
    private MediaTimeline box;
    /**
     * Set from whichever thread applies geometry and polled by the test thread; volatile makes
     * each new value visible to the poll loops.
     */
    private volatile Rectangle applied;

    @Before
    public void setUp()
    {
        Properties disc = new Properties();
        disc.setProperty("playlist.1.length", "60000");
        disc.setProperty("playlist.1.marks", "0,800,40000");
        disc.setProperty("playlist.1.audio", "3");
        Playlists.setDisc(disc);
        AppConfig.create(new ConfigProperties(), "", "", "", "");
        queue = new EventQueue();
        drain = new Thread()
        {
            public void run()
            {
                try
                {
                    // Runs until tearDown interrupts it. The InterruptedException from take() is
                    // what ends the loop.
                    while(true)
                    {
                        Object item = queue.take();
                        // Only AmountMessage items are recorded; anything else taken from the
                        // queue is dropped.
                        if(item instanceof AmountMessage)
                        {
                            AmountMessage m = (AmountMessage)item;
                            amounts.add(new int[] {m.getAmount(), m.getBonus()});
                        }
                    }
                }
                catch(InterruptedException e)
                {
                }
            }
        };
        // Daemon, so a drain thread that is never interrupted cannot keep the JVM alive.
        drain.setDaemon(true);
        drain.start();
        DisplayInfo redraw = new DisplayInfo()
        {
            public void register()
            {
            }
        };
        player = new BluRayMediaPlayer(AppConfig.getInstance(), new PlatformEventSender(queue, 7), new TrackDispatcher(queue),
                                       new OsdUpdater(null, queue), redraw, new PlaybackPoller(),
                                       new HdVideoScaleAndPosition(new PlaylistCatalog(Collections.EMPTY_MAP))
                                       {
                                           public boolean resizeVideo2(Player jmf, Rectangle bounds)
                                           {
                                               // Records the bounds and still calls the real
                                               // resize, so playback behaves as it would without
                                               // the recording.
                                               applied = bounds;
                                               return super.resizeVideo2(jmf, bounds);
                                           }
                                       },
                                       new DefaultSecurityComm());
        // attach() runs before any box is built on this player.
        player.attach();
        StateData state = new StateData();
        // Full size (percent of the video) at the top left corner
        state.width = 100;
        state.height = 100;
        box = new MediaTimeline(state, 7, player, null, null);
    }

    @After
    public void tearDown()
    {
        // Closes the player before stopping the drain, so messages sent while closing can still be
        // taken.
        player.close();
        drain.interrupt();
    }

    @Test
    public void playsPausesSeeksAndReportsMarks() throws Exception
    {
        // A 60000-long playlist at 24 fps. Media time reads in milliseconds here: 480 frames below
        // give 20000.
        box.onDataChanged(new PlaylistRequest(null, 60000, 24f, "bd://PLAYLIST:00001.ITEM:0.V1:1"), 3085);
        box.play();
        // Mark 1 is the one at 800 in the disc's marks list. It must be reported as 1020 with
        // bonus 1 within 5 s of play.
        assertTrue("mark 1 reaches the script", awaitAmount(1020, 1, 5000));
        assertTrue(box.isPlaying());
        int t1 = box.getSelectedIndex();
        Thread.sleep(300);
        // The selected index is the frame position, and it must grow over 300 ms of playback.
        assertTrue("time advances", box.getSelectedIndex() > t1);

        box.pause();
        Thread.sleep(200);
        // The 200 ms wait gives the pause time to reach the player before its rate is read.
        assertEquals(0f, player.getRate(), 0f);
        int paused = box.getSelectedIndex();
        Thread.sleep(300);
        // A one-frame tolerance allows for a frame already in flight when the pause landed.
        assertEquals(paused, box.getSelectedIndex(), 1);

        // 480 frames at 24 fps: 20 s
        box.setLeftPosition(480);
        Thread.sleep(300);
        // 480 frames at 24 fps is 20000 ms, checked within 50 ms.
        assertEquals(20000, player.getMediaTime(), 50);
        assertEquals(480, box.getSelectedIndex(), 1);

        box.play();
        Thread.sleep(400);
        // 400 ms after resuming from 20000, the time must lie between 20100 and 21500: it moved
        // forward, and it started from the seek point, not from where playback was paused.
        assertTrue("resumes where it was", player.getMediaTime() > 20100 && player.getMediaTime() < 21500);
    }

    @Test
    public void selectedAudioStreamIsReported() throws Exception
    {
        box.onDataChanged(new PlaylistRequest(null, 60000, 24f, "bd://PLAYLIST:00001.ITEM:0.V1:1"), 3085);
        box.play();
        assertTrue(awaitAmount(1020, 1, 5000));
        player.getPlayerControls().setPrimaryAudioStream(2);
        // Switching to audio stream 2 must be reported as 1000 with bonus 2.
        assertTrue("audio change reaches the script", awaitAmount(1000, 2, 2000));
    }

    /**
     * A media box's x and y place the video's top left corner, its width and height scale the video in percent.
     */
    @Test
    public void placesTheVideoAtTheBoxCornerInTheBoxSize() throws Exception
    {
        StateData state = new StateData();
        state.x = 480;
        state.y = 270;
        state.width = 50;
        state.height = 50;
        MediaTimeline half = new MediaTimeline(state, 8, player, null, null);
        half.onDataChanged(new PlaylistRequest(null, 60000, 24f, "bd://PLAYLIST:00001.ITEM:0.V1:1"), 3085);
        half.play();
        // Polls for up to 50 × 100 ms = 5 s until the scaler has applied some bounds.
        for(int i = 0; i < 50 && applied == null; i++)
        {
            Thread.sleep(100);
        }
        // At 50 percent of a 1920×1080 frame the size is 960×540, with the corner placed at the
        // box's x and y.
        assertEquals(new Rectangle(480, 270, 960, 540), applied);
    }

    /**
     * The screen's timeline keys reach the focused media box: 8 and 9 the forward and reverse rate in thousandths, 6 and
     * 7 the video's corner.
     */
    @Test
    public void screenKeysSetTheRateAndMoveTheVideo() throws Exception
    {
        ObjectRegistry registry = new ObjectRegistry();
        registry.setFocus(box);
        DisplaySink sink = new DisplaySink(registry, null, null, null, null);
        box.onDataChanged(new PlaylistRequest(null, 60000, 24f, "bd://PLAYLIST:00001.ITEM:0.V1:1"), 3085);
        box.play();
        assertTrue(awaitAmount(1020, 1, 5000));
        // 2000 thousandths gives rate 2.0. Key 9 with 1000 gives -1.0, the same magnitude in
        // reverse.
        sink.setInt(1, 8, 2000);
        assertEquals(2f, player.getRate(), 0f);
        sink.setInt(1, 9, 1000);
        assertEquals(-1f, player.getRate(), 0f);

        // Cleared so the loop below waits for bounds from keys 6 and 7, not for those applied when
        // play started.
        applied = null;
        sink.setInt(1, 6, 480);
        sink.setInt(1, 7, 270);
        // as each repaint does
        for(int i = 0; i < 50 && applied == null; i++)
        {
            player.applyPendingGeometry();
            Thread.sleep(100);
        }
        // The box is at 100 percent, so the size stays 1920×1080 and only the corner moves to
        // 480,270.
        assertEquals(new Rectangle(480, 270, 1920, 1080), applied);
    }

    /**
     * A resize that the player refuses is tried again at the next apply, not taken as done.
     */
    @Test
    public void refusedResizeIsTriedAgain() throws Exception
    {
        final int[] tries = new int[1];
        HdVideoScaleAndPosition scale = new HdVideoScaleAndPosition(new PlaylistCatalog(Collections.EMPTY_MAP))
        {
            public boolean resizeVideo2(Player jmf, Rectangle bounds)
            {
                // The first call refuses (tries becomes 1), and every later call accepts.
                return ++tries[0] > 1;
            }
        };
        scale.configureDisplay(1);
        scale.setHorizontalScale(50);
        // The first apply reports false, as the resize was refused. The second tries again and
        // succeeds, so exactly two resizes are made.
        assertFalse(scale.applyScaleAndPosition(startedPlayer(), null));
        assertTrue(scale.applyScaleAndPosition(startedPlayer(), null));
        assertEquals(2, tries[0]);
    }

    /** A JMF player that reports itself started. */
    public static Player startedPlayer()
    {
        // Every method on the proxy returns Integer Controller.Started. That suits getState and
        // void methods, but a method returning any other type would fail with ClassCastException.
        return (Player)Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] {Player.class},
            new InvocationHandler()
            {
                public Object invoke(Object proxy, Method method, Object[] args)
                {
                    return new Integer(Controller.Started);
                }
            });
    }

    /**
     * Scans every recorded pair each 20 ms until the deadline. The list is never cleared, so a
     * match recorded earlier in the test also counts.
     */
    private boolean awaitAmount(int code, int value, long timeoutMillis) throws InterruptedException
    {
        long end = System.currentTimeMillis() + timeoutMillis;
        while(System.currentTimeMillis() < end)
        {
            // Iterating a synchronized list needs its lock held, or the drain thread's add could
            // break the loop.
            synchronized(amounts)
            {
                for(int i = 0; i < amounts.size(); i++)
                {
                    int[] a = (int[])amounts.get(i);
                    if(a[0] == code && a[1] == value)
                    {
                        return true;
                    }
                }
            }
            Thread.sleep(20);
        }
        return false;
    }
}
