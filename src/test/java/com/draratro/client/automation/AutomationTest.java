/*
 * Builds a throwaway disc tree in a temp directory and points the player's root system properties
 * at it. It then starts a stub automation server that writes each post to a numbered file, and
 * loads the automation once for both tests. The first test checks the session and stage posts,
 * plays playlist 00001 through a real player and MediaTimeline, and polls for the state post, the
 * sent key, the GPR value and the saved state file. The second test checks the name map.
 */
package com.draratro.client.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldenia.client.bluray.media.BluRayMediaPlayer;
import com.taldenia.client.bluray.media.HdVideoScaleAndPosition;
import com.taldenia.client.bluray.media.monitor.PlaybackPoller;
import com.taldenia.client.bluray.media.playlist.PlaylistCatalog;
import com.taldenia.client.bluray.media.track.TrackDispatcher;
import com.taldenia.client.bluray.state.BluRayInfo;
import com.taldenia.client.platform.config.AppConfig;
import com.taldenia.client.platform.display.DisplayInfo;
import com.taldenia.client.runtime.dispatch.EventQueue;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.PlatformEventSender;
import com.taldenia.client.runtime.dispatch.playback.model.state.StateData;
import com.taldenia.client.runtime.messages.Message;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.messages.PositionMessage;
import com.taldenia.client.runtime.osd.OsdUpdater;
import com.taldenia.client.runtime.overlay.MediaTimeline;
import com.taldenia.client.runtime.resource.content.PlaylistRequest;
import com.taldenia.client.runtime.storage.StorageManager;
import com.taldenia.client.runtime.syscontrol.functions.Environment;
import com.taldenia.client.runtime.syscontrol.functions.PlayerRegisters;
import com.taldenia.runtime.security.DefaultSecurityComm;
import com.taldenia.util.ConfigProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.tv.xlet.XletContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.automation.AutomationServer;
import stubs.launcher.Playlists;
import stubs.launcher.Registers;
import stubs.launcher.XletHost;

/**
 * A QA run from automator.xml against the stand-in automation server: the session and the stage
 * are posted at start; when playlist 1 plays, its state sends a key, sets a GPR and saves, which
 * posts the recorded playback state.
 */
public class AutomationTest
{
    /**
     * System properties the test overrides. Values set before the run are kept in saved so endRun
     * can put them back; ones that were unset are cleared again.
     */
    private static final String[] PROPS = {"bluray.vfs.root", "bluray.bindingunit.root", "dvb.persistent.root"};
    private static final Properties saved = new Properties();
    /**
     * Collects each message the automation hands to the video source; the first test expects
     * exactly one.
     */
    private static final List keys = Collections.synchronizedList(new ArrayList());
    private static File root;
    private static File received;
    private static AutomationServer server;
    private static Automation automation;
    private static BluRayMediaPlayer player;

    @BeforeClass
    public static void startRun() throws Exception
    {
        // createTempFile reserves a unique name, and deleting the file frees that name to become
        // the directory tree built by the mkdirs calls below.
        root = File.createTempFile("automation", "");
        root.delete();
        File jar = new File(root, "vfs/BDMV/JAR");
        new File(root, "vfs/BDMV/PLAYLIST").mkdirs();
        new File(jar, "00000").mkdirs();
        // The stage's attributes come back in the stage post. The map ties names to numbers: state
        // "menu" is 1, key "enter" is 10, GPR "score" is 7 and region "regionB" is 2. The tests
        // check these through toStateId, getRegion and GPR 7.
        write(new File(jar, "automator.xml"), "<automator>\n"
              + " <stage name=\"English\" menu=\"eng\" audio=\"eng\" sub=\"fra\" region=\"regionB\" parental=\"8\" country=\"us\">\n"
              + "  <state name=\"menu\">\n"
              + "   <command name=\"key\" value=\"enter\"/>\n"
              + "   <setgpr name=\"score\" value=\"42\"/>\n"
              + "   <command name=\"save_state\" value=\"\"/>\n"
              + "  </state>\n"
              + " </stage>\n"
              + " <map><string key=\"menu\" value=\"1\"/><string key=\"enter\" value=\"10\"/>"
              + "<string key=\"score\" value=\"7\"/><string key=\"regionB\" value=\"2\"/></map>\n"
              + "</automator>\n");
        // Gives playlist 00001 its video file, a duration of 60 and mode Movie, which come back as
        // playlist_duration and playlist_mode in the state post.
        write(new File(jar, "PlayListReport.xml"), "<PlayListReport><PlaylistID VideoFile=\"BDMV/STREAM/00001.m2ts\""
              + " Duration=\"60\" Mode=\"Movie\">00001</PlaylistID></PlayListReport>");
        // Gives 00001 the name intro, posted as playlist_name; AppConfig.create below is passed
        // this file's URL.
        write(new File(jar, "00000/playlists.xml"), "<playlists><playlist id=\"00001\" name=\"intro\" aud=\"eng,fra\""
              + " sub=\"fra,deu\" presentation=\"2D\"/></playlists>");
        FileOutputStream out = new FileOutputStream(new File(root, "vfs/BDMV/PLAYLIST/00001.mpls"));
        // Built with PlaylistParserTest's helper so that a playlist file for 00001 exists under
        // PLAYLIST.
        out.write(PlaylistParserTest.mpls("MPLS0200", 0x4000000000000000L, new int[] {2}));
        out.close();

        for(int i = 0; i < PROPS.length; i++)
        {
            // Only properties that are set are saved, so a missing entry in saved later means the
            // property must be cleared.
            if(System.getProperty(PROPS[i]) != null)
            {
                saved.setProperty(PROPS[i], System.getProperty(PROPS[i]));
            }
        }
        System.setProperty("bluray.vfs.root", new File(root, "vfs").getPath());
        System.setProperty("bluray.bindingunit.root", new File(root, "buda").getPath());
        System.setProperty("dvb.persistent.root", new File(root, "ada").getPath());
        // This disc id is the one the session post carries.
        XletHost.setDisc("0000000000000000000000000000abcd", new int[] {1});
        Environment.init(new XletContext()
        {
            public void notifyDestroyed()
            {
            }

            public Object getXletProperty(String key)
            {
                // dvb.org.id gives "7"; every other key gives "4001".
                return "dvb.org.id".equals(key) ? "7" : "4001";
            }
        }, new ConfigProperties());
        received = new File(root, "server");
        server = new AutomationServer(received, 0);
        server.start();
        ConfigProperties config = new ConfigProperties();
        config.setProperty("automation.server", server.getUrl());
        AppConfig.create(config, "", "", "", "file:///VFS/BDMV/JAR/00000/playlists.xml");
        // Cleared first so that 42 in GPR 7 after the run can only come from the state's setgpr
        // command, with score mapped to 7.
        PlayerRegisters.setGpr(7, 0);
        // audio stream 1, subtitle stream 1 (not shown)
        Registers.setPSR(1, 1);
        Registers.setPSR(2, 1);

        automation = Automation.getInstance();
        automation.setVideoSource(new MessageHandler()
        {
            public void handle(Message message)
            {
                keys.add(message);
            }
        });
        // The first test reads the session and stage posts without waiting, so it relies on both
        // being written by the time this setup returns.
        automation.loadPlaylists(new StorageManager(info(root)));
    }

    @AfterClass
    public static void endRun()
    {
        automation.stopTimer();
        server.stop();
        // player is only set once the first test gets that far, so it may still be null here.
        if(player != null)
        {
            player.close();
        }
        for(int i = 0; i < PROPS.length; i++)
        {
            if(saved.getProperty(PROPS[i]) == null)
            {
                System.clearProperty(PROPS[i]);
            }
            else
            {
                System.setProperty(PROPS[i], saved.getProperty(PROPS[i]));
            }
        }
    }

    @Test
    public void playlistStateSendsKeySetsGprAndPostsState() throws Exception
    {
        // Each post body is stored as a URL-encoded form, and the stage fields mirror the stage
        // attributes of automator.xml.
        assertEquals("disc_id=0000000000000000000000000000abcd", read(new File(received, "001-session.txt")));
        assertEquals("session_id=1&name=English&menu_language=eng&audio_language=eng&subtitle_language=fra"
                     + "&country_code=us&region=regionB&parental=8", read(new File(received, "002-stage.txt")));

        // Gives playlist 1 a length of 60000, the same value the PlaylistRequest below carries.
        Properties disc = new Properties();
        disc.setProperty("playlist.1.length", "60000");
        Playlists.setDisc(disc);
        EventQueue queue = new EventQueue();
        player = new BluRayMediaPlayer(AppConfig.getInstance(), new PlatformEventSender(queue, 7), new TrackDispatcher(queue),
                                       new OsdUpdater(null, queue), new DisplayInfo()
                                       {
                                           public void register()
                                           {
                                           }
                                       }, new PlaybackPoller(),
                                       new HdVideoScaleAndPosition(new PlaylistCatalog(Collections.EMPTY_MAP)),
                                       new DefaultSecurityComm());
        player.attach();
        StateData state = new StateData();
        state.x = 100;
        state.y = 100;
        // The timeline, at 100,100, is registered in the ObjectRegistry that setPlayer hands to
        // the automation.
        MediaTimeline box = new MediaTimeline(state, 7, player, null, null);
        ObjectRegistry objects = new ObjectRegistry();
        objects.add(box);
        automation.setPlayer(objects);
        // Requests item 0 of playlist 00001. The test expects playing it to run state menu, which
        // the map resolves from "00001" as well as from "menu".
        box.onDataChanged(new PlaylistRequest(null, 60000, 24f, "bd://PLAYLIST:00001.ITEM:0.V1:1"), 3085);
        box.play();

        File posted = new File(received, "003-state.txt");
        // Polls every 100 ms for about ten seconds; if the post never comes, read fails on the
        // missing file.
        for(int i = 0; i < 100 && !posted.exists(); i++)
        {
            Thread.sleep(100);
        }
        assertEquals("stage_id=1&playlist_name=intro&audio_language=eng&audio_stream_number=1&subtitle_language=fra"
                     + "&subtitle_stream_number=1&subtitle_on=0&playlist_mode=Movie"
                     + "&playlist_file_path=file%3A%2F%2F%2FBDMV%2FSTREAM%3E00001.m2ts&playlist_duration=60&uop_mask=2",
                     read(posted));
        // The key command of state menu yields exactly one PositionMessage.
        assertEquals(1, keys.size());
        PositionMessage key = (PositionMessage)keys.get(0);
        assertEquals(31, key.getX());
        assertEquals(13, key.getY());
        // setgpr score=42 lands in GPR 7 because the map sends score to 7.
        assertEquals(42, PlayerRegisters.getGpr(7));
        // save_state keeps the session for the next start, once the post has returned
        File stateFile = new File(automation.getStateDirectory(), "state.txt");
        Properties next = new Properties();
        // Reloads the file on each pass until it holds a session entry, for at most 50 passes of
        // 100 ms, about five seconds.
        for(int i = 0; i < 50 && next.getProperty("session") == null; i++)
        {
            Thread.sleep(100);
            if(stateFile.exists())
            {
                FileInputStream in = new FileInputStream(stateFile);
                next.load(in);
                in.close();
            }
        }
        // Session 1 matches session_id=1 of the stage post.
        assertEquals("1", next.getProperty("session"));
        assertEquals("0", next.getProperty("state"));
    }

    @Test
    public void aliasesOfTheMapResolve()
    {
        // State names resolve through the map, playlist id 00001 resolves to the same state, and
        // an unknown name gives -1.
        assertEquals(1, automation.toStateId("menu"));
        assertEquals(1, automation.toStateId("00001"));
        assertEquals(-1, automation.toStateId("nosuch"));
        // regionB maps to 2, and parental 8 comes straight from the stage attribute.
        assertEquals(2, automation.getRegion());
        assertEquals(8, automation.getParental());
    }

    private static BluRayInfo info(final File dir)
    {
        // A proxy stands in for BluRayInfo: getVfsRoot returns the temp vfs directory, methods
        // returning long get 0, and all others get null. So a method with another primitive return
        // type would fail when called.
        return (BluRayInfo)Proxy.newProxyInstance(BluRayInfo.class.getClassLoader(), new Class[] {BluRayInfo.class},
                                                  new InvocationHandler()
        {
            public Object invoke(Object proxy, Method m, Object[] args)
            {
                if(m.getName().equals("getVfsRoot"))
                {
                    return new File(dir, "vfs").getPath();
                }
                return m.getReturnType() == Long.TYPE ? (Object)Long.valueOf(0) : null;
            }
        });
    }

    private static void write(File f, String text) throws IOException
    {
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    private static String read(File f) throws IOException
    {
        byte[] data = new byte[(int)f.length()];
        FileInputStream in = new FileInputStream(f);
        in.read(data);
        in.close();
        return new String(data, "UTF-8");
    }
}
