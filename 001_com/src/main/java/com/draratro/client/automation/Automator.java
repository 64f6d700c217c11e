/*
 * Runs automated playback tests on a Blu-ray player and shows their progress as a graphics
 * overlay. init reads test stages, state commands and a key map from automator.xml, playlist
 * reports from PlayListReport.xml, and the saved stage index and session id from state.txt. It
 * then registers the chosen stage with the automation server and starts a one-second poll. Each
 * poll takes a snapshot of the active player; when the playing playlist changes, the snapshot is
 * kept and the commands of the matching test state run once. saveState posts the kept snapshots to
 * the server, advances the stage index and rewrites state.txt, so the next init picks the
 * following stage.
 */
package com.draratro.client.automation;

import com.taldenia.client.bluray.BlurayConstants;
import com.taldenia.client.bluray.media.MediaPlayer;
import com.taldenia.client.platform.config.ApplicationConfig;
import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.events.EventDispatcher;
import com.taldenia.client.runtime.display.FrameSource;
import com.taldenia.client.runtime.display.Layer;
import com.taldenia.client.runtime.display.PlaneType;
import com.taldenia.client.runtime.display.render.RenderContext;
import com.taldenia.client.runtime.env.RuntimeEnvironment;
import com.taldenia.client.runtime.syscontrol.system.ErrorLog;
import com.taldenia.client.runtime.syscontrol.system.LanguageCodes;
import com.taldenia.client.runtime.syscontrol.system.StoragePaths;
import com.draratro.client.xml.XmlElement;
import com.draratro.client.xml.XmlReader;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Timer;

public class Automator extends Layer
{
    /**
     * Single instance, created and initialised by the first getInstance call.
     */
    private static Automator instance = null;
    
    /**
     * TestStage objects from automator.xml in file order; stageIndex selects the current one.
     */
    private final ArrayList stages = new ArrayList();
    
    /**
     * Id of the playlist in the latest playing snapshot; -1 until one is seen.
     */
    private int currentPlaylistId = -1;
    
    private String playlistName = "";
    
    /**
     * Playlist id at the last detected change; pollState compares it with currentPlaylistId to
     * spot a new playlist.
     */
    private int lastPlaylistId = -1;
    
    /**
     * Index into stages, persisted as the state key of state.txt.
     */
    private int stageIndex = -1;
    
    private TestStage currentStage = null;
    
    /**
     * Names from automator.xml map elements mapped to numeric strings, consulted first by
     * mapToInt.
     */
    private final HashMap keyMap = new HashMap();
    
    /**
     * CsvRecord entries keyed by the raw id attribute of the playlist metadata, looked up with
     * five-digit padded ids.
     */
    private final HashMap playlists = new HashMap();
    
    /**
     * One PlayerState per detected playlist change, posted to the server by saveState.
     */
    private final ArrayList playerStates = new ArrayList();
    
    /**
     * Names of frames whose upload returned without an exception.
     */
    private final ArrayList uploadedImages = new ArrayList();
    
    private boolean overlayEnabled = true;
    
    private boolean paused = false;
    
    private Timer timer = null;
    
    /**
     * Source of the media manager whose active player pollState samples.
     */
    ObjectStore player = null;
    
    /**
     * Supplies the automation server base URL and the playlist metadata file name.
     */
    private ApplicationConfig platformInfo = null;
    
    private RemoteKeyMapper stateListener = null;
    
    FrameSource frameSource = null;
    
    /**
     * PlaylistReport entries from PlayListReport.xml, searched by findPlaylistReport.
     */
    private final ArrayList playlistReports = new ArrayList();
    
    /**
     * Session id kept in state.txt or obtained from the server's /session endpoint.
     */
    private String sessionId = "";
    
    /**
     * Reply of the /stage post; it tags state reports and image uploads.
     */
    private String stageId = "";
    
    private Automator()
    {
    }
    
    /**
     * The first call also runs init, which reads files, posts to the server and starts the poll
     * timer before returning.
     */
    public static Automator getInstance()
    {
        if (instance == null)
        {
            instance = new Automator();
            instance.init();
        }
        return instance;
    }
    
    public String getMenuLanguage()
    {
        if (currentStage == null)
            return "";
        return currentStage.menuLanguage;
    }
    
    public String getAudioLanguage()
    {
        if (currentStage == null)
            return "";
        return currentStage.audioLanguage;
    }
    
    public String getSubtitleLanguage()
    {
        if (currentStage == null)
            return "";
        return currentStage.subtitleLanguage;
    }
    
    /**
     * Without a stage the region defaults to 1; a value that can't be mapped or parsed gives -1
     * through mapToInt.
     */
    public int getRegion()
    {
        if (currentStage == null)
            return 1;
        return mapToInt(currentStage.region);
    }
    
    /**
     * Same rule as getRegion: 1 without a stage, -1 when the parental value can't be mapped or
     * parsed.
     */
    public int getParentalLevel()
    {
        if (currentStage == null)
            return 1;
        return mapToInt(currentStage.parental);
    }
    
    public void setPlayer(ObjectStore player)
    {
        this.player = player;
    }
    
    public void setFrameSource(FrameSource frameSource)
    {
        this.frameSource = frameSource;
    }
    
    /**
     * Wraps the dispatcher in a new RemoteKeyMapper on each call, replacing any earlier one.
     */
    public void setStateListener(EventDispatcher listener)
    {
        stateListener = new RemoteKeyMapper(listener);
    }
    
    public RemoteKeyMapper getStateListener()
    {
        return stateListener;
    }
    
    public HashMap getKeyMap()
    {
        return keyMap;
    }
    
    public ObjectStore getPlayer()
    {
        return player;
    }
    
    /**
     * Stops the poll timer; start calls this first, so a restart does not leave two timers
     * polling.
     */
    public void cancelTimer()
    {
        if (timer != null)
            timer.cancel();
    }
    
    /**
     * Posts one snapshot to /state, combining the stage id, the playlist record found by padded
     * id, the parsed .mpls file for its uopMask and the matching PlaylistReport for mode, duration
     * and video path. A missing report or parse result makes it return without posting; any
     * exception is logged.
     */
    public void reportState(PlayerState state)
    {
        CsvRecord playlist = getPlaylist
        (
            padStateId(state.playListId)
        );
        
        PlaylistParser parser = loadPlaylistFile(state.playListId);
        PlaylistReport report = findPlaylistReport(state.playListId);
        
        if ((report == null) || (parser == null) || (parser.playlistInfo == null))
            return;
        
        File file = new File(report.videoFile);
        
        if (file == null)
            return;
        
        try
        {
            KeyValuePair[] data = new KeyValuePair[]
            {
                new KeyValuePair("stage_id", stageId),
                new KeyValuePair("playlist_name", playlist.name),
                new KeyValuePair("audio_language", playlist.getAudioLanguage(state.audioStreamNumber)),
                new KeyValuePair("audio_stream_number", Integer.toString(state.audioStreamNumber)),
                new KeyValuePair("subtitle_language", playlist.getSubtitleLanguage(state.subtitleStreamNumber)),
                new KeyValuePair("subtitle_stream_number", Integer.toString(state.subtitleStreamNumber)),
                new KeyValuePair("subtitle_on", state.subtitleOn ? "1" : "0"),
                new KeyValuePair("playlist_mode", report.mode),
                new KeyValuePair
                (
                    "playlist_file_path",
                    "file:///" + encodeSpaces(file.getParent()) + ">" + file.getName()
                ),
                new KeyValuePair("playlist_duration", report.duration),
                new KeyValuePair("uop_mask", String.valueOf(parser.playlistInfo.uopMask))
            };
            
            String body = HttpUtil.encodeForm(data);
            // The server's reply is only printed to standard output.
            System.out.println(HttpUtil.post(platformInfo.getAutomationServer() + "/state", body));
        }
        catch (Throwable e)
        {
            ErrorLog.error(e.getMessage());
        }
    }
    
    /**
     * Posts the current stage's settings with the session id to /stage and keeps the reply as
     * stageId; it reads currentStage, so it must run only after a stage is chosen, as loadState
     * does.
     */
    public void registerStage()
    {
        try
        {
            KeyValuePair[] data = new KeyValuePair[]
            {
                new KeyValuePair("session_id", sessionId),
                new KeyValuePair("name", currentStage.name),
                new KeyValuePair("menu_language", currentStage.menuLanguage),
                new KeyValuePair("audio_language", currentStage.audioLanguage),
                new KeyValuePair("subtitle_language", currentStage.subtitleLanguage),
                new KeyValuePair("country_code", currentStage.country),
                new KeyValuePair("region", currentStage.region),
                new KeyValuePair("parental", currentStage.parental),
            };
            
            String body = HttpUtil.encodeForm(data);
            stageId = HttpUtil.post(platformInfo.getAutomationServer() + "/stage", body);
        }
        catch (Throwable e)
        {
            ErrorLog.error(e.getMessage());
        }
    }
    
    /**
     * Posts the disc id to /session and returns the reply, or null if the request throws.
     */
    private String requestSession()
    {
        try
        {
            KeyValuePair[] data = new KeyValuePair[]
            {
                new KeyValuePair("disc_id", LanguageCodes.getDiscId())
            };
            
            String body = HttpUtil.encodeForm(data);
            return HttpUtil.post(platformInfo.getAutomationServer() + "/session", body);
        }
        catch (Throwable e)
        {
            ErrorLog.error(e.getMessage());
            return null;
        }
    }
    
    /**
     * Order matters: the config supplies the server URL for the session request, stages must be
     * loaded before loadState picks one by index and registers it, and polling starts last.
     * Playlists are not read here; loadPlaylists needs a RuntimeEnvironment argument.
     */
    private void init()
    {
        platformInfo = ApplicationConfig.getInstance();
        loadSession();
        
        ErrorLog.info("Session ID obtain: " + sessionId);
        
        ensureOutputFiles();
        deletePersistentStore();
        
        loadStages();
        loadPlaylistReports();
        loadState();
        
        start();
    }
    
    /**
     * Creates the state directory and empty output.html and output.txt; the two steps have
     * separate try blocks, so a failed mkdirs still lets file creation be attempted.
     */
    void ensureOutputFiles()
    {
        try
        {
            File folder = new File(getStateDirectory());
            
            if (!folder.exists())
                folder.mkdirs();
        }
        catch (Throwable e)
        {
            ErrorLog.error(e.getMessage());
        }

        File f1 = new File(getStateDirectory() + "output.html");
        File f2 = new File(getStateDirectory() + "output.txt");
        
        try
        {
            if (!f1.exists())
                f1.createNewFile();
            
            if (!f2.exists())
                f2.createNewFile();
        }
        catch (Throwable e)
        {
            ErrorLog.error(e.getMessage());
        }
    }
    
    public void start()
    {
        ErrorLog.info("Automation Starting....");
        
        cancelTimer();
        
        timer = new Timer();
        // A delay and period of 1000 ms run the first poll after one second and then one per
        // second on the timer's own thread.
        timer.schedule(new PollTask(this), 1000, 1000);
    }
    
    /**
     * Samples the active player once per tick. A change is detected only right after a playing
     * snapshot moves currentPlaylistId, since non-playing snapshots leave it equal to
     * lastPlaylistId; then the snapshot is kept and the matching state's commands run.
     */
    public void pollState()
    {
        try
        {
            PlayerState state = PlayerState.create
            (
                (MediaPlayer) player.getMediaManager().getActivePlayer()
            );
            
            if ((state != null) && (state.isPlaying()))
            {
                currentPlaylistId = state.playListId;
                updatePlaylistName();
                state.playlistName = playlistName;
            }
            
            if ((state != null) && (currentPlaylistId != lastPlaylistId))
            {
                try
                {
                    playerStates.add(state);
                }
                catch (Throwable e)
                {
                    ErrorLog.error(e.getMessage());
                }
                
                runStateCommands(currentPlaylistId);
                lastPlaylistId = currentPlaylistId;
            }
        }
        catch (Throwable e)
        {
            ErrorLog.error(e.getMessage());
        }
    }
    
    /**
     * Finds the first TestState whose name, through mapToInt, equals the playlist id, runs its
     * commands and removes it so it fires once per stage; returning right after the removal stops
     * the loop from walking the shifted list.
     */
    private void runStateCommands(int id)
    {
        if (currentStage == null)
            return;
        
        for (int i = 0; i < currentStage.states.size(); i++)
        {
            TestState s = (TestState) currentStage.states.get(i);
            int stateId = mapToInt(s.name);
            
            if (id == stateId)
            {
                ErrorLog.info("Running Commands For Test State: " + s.name);
                runCommands(s);
                currentStage.states.remove(s);
                return;
            }
        }
    }
    
    /**
     * Runs commands in list order; a failing command is logged and the rest still run.
     */
    private static void runCommands(TestState state)
    {
        if (state == null)
            return;
        
        for (int i = 0; i < state.commands.size(); i++)
        {
            Command c = (Command) state.commands.get(i);
            
            try
            {
                c.execute();
            }
            catch (Throwable e)
            {
                ErrorLog.error(e.getMessage());
            }
        }
    }
    
    /**
     * Leaves playlistName unchanged when the padded id has no entry, so the overlay keeps showing
     * the previous name.
     */
    private void updatePlaylistName()
    {
        try
        {
            String id = padStateId(currentPlaylistId);
            if (playlists.containsKey(id))
                playlistName = ((CsvRecord) playlists.get(id)).name;
        }
        catch (Throwable e)
        {
            ErrorLog.error(e.getMessage());
        }
    }
    
    /**
     * Resolves a name through keyMap first, so a key from automator.xml stands in for a number:
     * with intro mapped to 800, mapToInt("intro") is 800, mapToInt("42") is 42, and an unmapped
     * non-number or null gives -1.
     */
    public int mapToInt(String s)
    {
        try
        {
            if (keyMap.containsKey(s))
                return Integer.parseInt((String) keyMap.get(s));
            else
                return Integer.parseInt(s);
        }
        catch (Throwable e)
        {
            return -1;
        }
    }
    
    // Left-pads the id with zeros to five digits.
    private String padStateId(int id)
    {
        String[] zeros = new String[]
        {
            "00000", "0000", "000", "00", "0", ""
        };
        
        String s = "";
        
        // Negative ids, such as the initial -1, become "00000".
        if (id < 0)
            id = 0;
        
        s = Integer.toString(id);
        
        // zeros[len] holds 5 - len zeros: 42 becomes "00042"; ids of five or more digits, like
        // 123456, stay unchanged.
        if (s.length() < 5)
            s = zeros[s.length()] + s;
        
        return s;
    }
    
    /**
     * Only command and setgpr children, matched case-insensitively, become commands, as
     * CommandAction and FormField; other children are skipped, and the commands keep document
     * order.
     */
    private void loadCommands(TestState state, XmlElement element)
    {
        for (int i = 0; i < element.getChildCount(); i++)
        {
            XmlElement e = element.getChild(i);
            
            Command command = null;
            
            if (e.getName().equalsIgnoreCase("command"))
                command = new CommandAction();
            else if (e.getName().equalsIgnoreCase("setgpr"))
                command = new FormField();
            
            if (command != null)
            {
                command.load(e);
                state.commands.add(command);
            }
        }
    }
    
    /**
     * Each state child becomes a TestState named by its name attribute, with its own children
     * loaded as commands.
     */
    private void loadStates(TestStage stage, XmlElement element)
    {
        for (int i = 0; i < element.getChildCount(); i++)
        {
            XmlElement e = element.getChild(i);
            
            if (e.getName().equalsIgnoreCase("state"))
            {
                TestState t = new TestState(this, null);
                t.name = e.getAttribute("name");
                stage.states.add(t);
                loadCommands(t, e);
            }
        }
    }
    
    /**
     * Each string child maps key to value; a repeated key replaces the earlier value.
     */
    private void loadKeyMap(XmlElement element)
    {
        for (int i = 0; i < element.getChildCount(); i++)
        {
            XmlElement e = element.getChild(i);
            
            if (e.getName().equalsIgnoreCase("string"))
            {
                String k = e.getAttribute("key");
                String v = e.getAttribute("value");
                
                ErrorLog.info("KEY_MAP: " + k + " -> " + v);
                keyMap.put(k, v);
            }
        }
    }
    
    /**
     * Fills playlists from the playlist metadata resource; for a repeated id the first entry
     * stays. Lookups pad ids to five digits, so only entries whose id attribute is written that
     * way, such as 00042, are found.
     */
    public void loadPlaylists(RuntimeEnvironment env)
    {
        try
        {
            ErrorLog.info("Loading Playlist.xml...");
            
            XmlReader reader = new XmlReader(env.getResource(platformInfo.getPlaylistMetaFile()));
            XmlElement element = reader.parse().getRootElement();
            
            for (int i = 0; i < element.getChildCount(); i++)
            {
                XmlElement e = element.getChild(i);
                
                if (e.getName().equalsIgnoreCase("playlist"))
                {
                    String id = e.getAttribute("id");
                    String name = e.getAttribute("name");
                    String a = e.getAttribute("aud");
                    String s = e.getAttribute("sub");
                    String r = e.getAttribute("presentation");
                    
                    CsvRecord p = new CsvRecord(name, id, r, a, s);
                    
                    if (!playlists.containsKey(id))
                        playlists.put(id, p);
                }
            }
        }
        catch (Throwable e)
        {
            ErrorLog.error(e.getMessage());
        }
    }
    
    /**
     * automator.xml sits in the JAR folder under the root path, next to PlayListReport.xml.
     */
    private File automatorXmlFile()
    {
        return new File
        (
            LanguageCodes.getRootPath() +
            "JAR" +
            File.separator +
            "automator.xml"
        );
    }
    
    private File playlistReportFile()
    {
        return new File
        (
            LanguageCodes.getRootPath() +
            "JAR" +
            File.separator +
            "PlayListReport.xml"
        );
    }
    
    /**
     * Reads PlaylistID elements: the element text is the id, and the VideoFile, Duration and Mode
     * attributes feed reportState. A missing or unreadable file leaves the list empty and is
     * logged only at info level.
     */
    private void loadPlaylistReports()
    {
        try
        {
            XmlReader reader = new XmlReader(playlistReportFile());
            XmlElement element = reader.parse().getRootElement();

            for (int i = 0; i < element.getChildCount(); i++)
            {
                ErrorLog.info("XML ROOT: " + element.getName());

                XmlElement e = element.getChild(i);
                
                if (e.getName().equalsIgnoreCase("PlaylistID"))
                {
                    PlaylistReport r = new PlaylistReport(this, null);
                    r.id = e.getText();
                    r.videoFile = e.getAttribute("VideoFile");
                    r.duration = e.getAttribute("Duration");
                    r.mode = e.getAttribute("Mode");
                    
                    playlistReports.add(r);
                }
            }
        }
        catch (Throwable e)
        {
            ErrorLog.info(e.getMessage());
        }
    }
    
    /**
     * Linear search comparing ids through mapToInt, so "00042" and 42 match; the first match wins.
     */
    private PlaylistReport findPlaylistReport(int id)
    {
        for (int i = 0; i < playlistReports.size(); i++)
        {
            PlaylistReport r = (PlaylistReport) playlistReports.get(i);
            
            if (id == mapToInt(r.id))
                return r;
        }
        
        return null;
    }

    /**
     * Stage children append TestStage objects in order with their states; map children fill
     * keyMap. A failure partway through keeps whatever was added before it.
     */
    private void loadStages()
    {
        ErrorLog.info("Loading Automator Test Stages...");
        
        try
        {
            XmlReader reader = new XmlReader(automatorXmlFile());
            XmlElement element = reader.parse().getRootElement();
            
            for (int i = 0; i < element.getChildCount(); i++)
            {
                ErrorLog.info("XML ROOT: " + element.getName());
                
                XmlElement e = element.getChild(i);
                
                if (e.getName().equalsIgnoreCase("stage"))
                {
                    TestStage stage = new TestStage(this, null);
                    stage.name = e.getAttribute("name");
                    stage.menuLanguage = e.getAttribute("menu");
                    stage.audioLanguage = e.getAttribute("audio");
                    stage.subtitleLanguage = e.getAttribute("sub");
                    stage.region = e.getAttribute("region");
                    stage.parental = e.getAttribute("parental");
                    stage.country = e.getAttribute("country");
                    
                    ErrorLog.info("STAGE: " + stage.name);
                    
                    stages.add(stage);
                    loadStates(stage, e);
                }
                else if (e.getName().equalsIgnoreCase("map"))
                    loadKeyMap(e);
            }
        }
        catch (Throwable e)
        {
            ErrorLog.error
            (
                "Automation.loadTestStages(): " +
                e.getMessage()
            );
        }
    }
    
    /**
     * Reads the session key from state.txt; when it is absent or empty, asks the server for a new
     * one, also after a read failure.
     */
    private void loadSession()
    {
        try
        {
            File file = new File
                (
                    getStateDirectory() +
                    "state.txt"
                );
                
                if (file.exists())
                {
                    Properties p = new Properties();
                p.load(new FileInputStream(file));
                
                if (p.containsKey("session"))
                    sessionId = p.getProperty("session");
                
                p.clear();
                }
                
                if (sessionId.equals(""))
                sessionId = requestSession();
        }
        catch (Throwable e)
        {
            ErrorLog.info(e.getMessage());
            
            if (sessionId.equals(""))
                sessionId = requestSession();
        }
    }
    
    /**
     * Starts from stage 0 and takes the saved index from state.txt; only an index inside stages
     * selects currentStage and registers it, otherwise no stage runs.
     */
    private void loadState()
    {
        stageIndex = 0;
        
        try
        {
            File file = new File(getStateDirectory() + "state.txt");
            
            if (file.exists())
            {
                Properties p = new Properties();
                p.load(new FileInputStream(file));
                
                if (p.containsKey("state"))
                    stageIndex = Integer.parseInt(p.getProperty("state"));
                
                p.clear();
            }
        }
        catch (Throwable e)
        {
            ErrorLog.info(e.getMessage());
        }
        
        if (stageIndex < stages.size() && stageIndex > -1)
        {
            currentStage = (TestStage) stages.get(stageIndex);
            registerStage();
        }
    }
    
    /**
     * Loads the .mpls file named by the padded id, e.g. id 7 reads 00007.mpls from the playlist
     * path; returns null when parsing throws.
     */
    private PlaylistParser loadPlaylistFile(int id)
    {
        try
        {
            String n = padStateId(id);
            String fileName = n + ".mpls";
            ErrorLog.info("LOADING PLAYLIST FILE '" + fileName +"'");
            String p = LanguageCodes.getPlaylistPath() + fileName;
            ErrorLog.info("PLAYLIST PATH '" + p + "'");
            PlaylistParser playlistParser = new PlaylistParser(new File(p));
            playlistParser.parse();
            return playlistParser;
        }
        catch (Throwable e)
        {
            ErrorLog.error(e.getMessage());
            return null;
        }
    }
    
    /**
     * Deletes each entry directly inside the on-Q folder under the storage path, each in its own
     * try so one failure does not stop the rest; File.delete leaves non-empty subdirectories in
     * place.
     */
    public void deletePersistentStore()
    {
        try
        {
            
            File dir = new File(LanguageCodes.getStoragePath() + "on-Q");
            File[] files = dir.listFiles();
            
            for (int i = 0; i < files.length; i++)
            {
                try
                {
                    File file = files[i];
                    ErrorLog.warn("#### Deleting Persistant Store! " + file.getPath());
                    file.delete();
                }
                catch (Throwable e)
                {
                    ErrorLog.error(e.getMessage());
                }
            }
        }
        catch (Throwable e)
        {
            ErrorLog.error(e.getMessage());
        }
    }
    
    /**
     * Replaces only spaces with %20, e.g. "A B" becomes "A%20B"; other characters pass through
     * unchanged.
     */
    public String encodeSpaces(String s)
    {
        String r = new String();
        
        for (int i = 0; i < s.length(); i++)
        {
            if (s.charAt(i) == ' ')
                r += "%20";
            else
                r += s.charAt(i);
        }
        
        return r;
    }
    
    /**
     * Expects the five-digit padded id and returns null when there is no entry.
     */
    public CsvRecord getPlaylist(String id)
    {
        if (playlists.containsKey(id))
            return (CsvRecord) playlists.get(id);
        else
            return null;
    }
    
    /**
     * Opens output.html in append mode for each call and closes it, so text from earlier calls and
     * earlier runs is kept.
     */
    public void appendOutput(String s)
    {
        try
        {
            FileWriter writer = new FileWriter(getStateDirectory() + "output.html", true);
            writer.write(s);
            writer.close();
        }
        catch (Throwable e)
        {
            ErrorLog.error(e.getMessage());
        }
    }
    
    /**
     * Captures the current frame from frameSource and uploads it to /image/upload under stageId as
     * name.bmp; the name is recorded only if the upload does not throw.
     */
    public void uploadImage(String imageName)
    {
        try
        {
            java.awt.Image image = frameSource.getFrame().getImage();
            ImageUploader uploader = new ImageUploader();
            
            uploader.upload
            (
                platformInfo.getAutomationServer() + "/image/upload",
                stageId,
                imageName + ".bmp",
                image, 1920, 1080
            );
            
            uploadedImages.add(imageName + ".bmp");
        }
        catch (Throwable e)
        {
            ErrorLog.error(e.getMessage());
        }
    }
    
    /**
     * Appends the decoded value as decimal text to output.html, with no separator.
     */
    public void writeValue(String name, int value)
    {
        appendOutput(Integer.toString(LanguageCodes.decodeValue(value)));
    }
    
    /**
     * Posts every kept snapshot only while the current stage still has unrun states, then advances
     * stageIndex and writes it with the session id to state.txt for the next init. The index stops
     * at the last stage: with three stages it goes 0, 1, 2 and then stays 2.
     */
    public void saveState()
    {
        if (!currentStage.states.isEmpty())
        {
            try
            {
                for (int i = 0; i < playerStates.size(); i++)
                    reportState((PlayerState) playerStates.get(i));
            }
            catch (Throwable e)
            {
                ErrorLog.error(e.getMessage());
            }
        }
        
        if ((stageIndex + 1) < stages.size())
            stageIndex++;

        try
        {
            
            File folder = new File(getStateDirectory());
            
            if (!folder.exists())
                folder.mkdirs();
            
            Properties p = new Properties();
            p.setProperty("state", Integer.toString(stageIndex));
            // requestSession returns null on failure and Properties rejects null values, so the
            // session key is written only when an id exists.
            if (sessionId != null)
                p.setProperty("session", sessionId);
            p.store(new FileOutputStream(getStateDirectory() + "state.txt"), "state");
        }
        catch (Throwable e)
        {
            ErrorLog.error(e.getMessage());
        }
    }
    
    /**
     * Ends with a separator so callers can append file names directly.
     */
    public String getStateDirectory()
    {
        return
            StoragePaths.getBasePath() +
            StoragePaths.getApplicationFolder() +
            File.separator +
            StoragePaths.getStateFolder() +
            File.separator;
    }
    
    public PlaneType getPlaneType()
    {
        return PlaneType.GRAPHICS;
    }
    
    /**
     * Draws the playlist name at (50, 150) and the stage name with its index 40 pixels lower;
     * while states remain, i becomes 1 and the three language lines go at y 210, 230 and 250, one
     * line height h = 20 apart.
     */
    public void drawOverlay
    (
        Graphics2D g, RenderContext context,
        Rectangle bounds
    )
    {
        int x = 50;
        int y = 150;
        int h = 20;
        int i = 0;
        
        g.setColor(Color.yellow);
        g.drawString("Playlist: " + playlistName, x, y + 0);
        
        if (currentStage != null)
        {
            g.drawString
            (
                "Test Name: " + currentStage.name + "(" + stageIndex + ")",
                x, y + 40
            );
            
            if (!currentStage.states.isEmpty())
            {
                i++;
                
                g.drawString
                (
                    "Test menuLang: " + currentStage.menuLanguage,
                    x, y + (i * h) + 40
                );
                
                g.drawString
                (
                    "Test audioLang: " + currentStage.audioLanguage,
                    x, y + (i * h) + 60
                );
                
                g.drawString
                (
                    "Test subLang: " + currentStage.subtitleLanguage,
                    x, y + (i * h) + 80
                );
            }
        }
    }
    
    /**
     * Adds a rectangle of BlurayConstants.SIZE_1080P only while overlayEnabled is set.
     */
    public void addOverlayRegions(List regions)
    {
        if (overlayEnabled)
            regions.add(new Rectangle(BlurayConstants.SIZE_1080P));
    }

    public void dispose()
    {
    }
}
