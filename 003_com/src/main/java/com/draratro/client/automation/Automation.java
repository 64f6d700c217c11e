/*
 * Drives automated playback tests. On first access it reads a session id, loads test stages from
 * automator.xml, reads a playlist report and the saved stage index, and then starts a timer that
 * polls the focused player every second. When the started playlist changes, the state is recorded,
 * and scripted commands bound to that playlist id in the current stage run once and are removed.
 * saveState posts the recorded states to the automation server, advances the stage index and
 * writes it with the session id to state.txt, which loadState reads on the next start. The object
 * also paints a yellow diagnostic overlay showing the current playlist and stage.
 */
package com.draratro.client.automation;

import com.taldenia.client.bluray.BlurayConstants;
import com.taldenia.client.bluray.media.BluRayMediaPlayer;
import com.taldenia.client.platform.config.AppConfig;
import com.taldenia.client.runtime.storage.StorageManager;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.osd.AbstractOsdObject;
import com.taldenia.client.runtime.osd.OsdLayer;
import com.taldenia.client.runtime.osd.OsdPlane;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.render2.Painter;
import com.taldenia.client.runtime.syscontrol.functions.Environment;
import com.taldenia.client.runtime.syscontrol.functions.Log;
import com.taldenia.client.runtime.syscontrol.functions.PlayerRegisters;
import com.draratro.client.xml.ConfigSource;
import com.draratro.client.xml.XmlParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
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

public class Automation extends AbstractOsdObject {
	/**
	 * Created lazily by getInstance and shared by every caller.
	 */
	private static Automation instance = null;
	/**
	 * Stages in automator.xml document order; stageIndex selects one of them.
	 */
	private final ArrayList stages = new ArrayList();
	/**
	 * Id of the most recently started playlist, or -1 before any playlist has started.
	 */
	private int currentStateId = -1;
	private String playlistName = "";
	/**
	 * Playlist id whose change was last handled; checkState acts only when currentStateId differs
	 * from it.
	 */
	private int lastStateId = -1;
	/**
	 * Position in stages, persisted in state.txt under the key "state".
	 */
	private int stageIndex = -1;
	private Stage currentStage = null;
	/**
	 * Alias-to-number strings from automator.xml map elements; toStateId checks this before
	 * parsing a name as an integer.
	 */
	private final HashMap keyMap = new HashMap();
	/**
	 * Playlist metadata keyed by the raw id attribute; lookups go through formatStateId, so only
	 * five-digit ids are found.
	 */
	private final HashMap playlists = new HashMap();
	/**
	 * One PlayerState per detected playlist change, posted later by saveState.
	 */
	private final ArrayList recordedStates = new ArrayList();
	private final ArrayList uploadedImages = new ArrayList();
	private boolean overlayEnabled = true;
	private boolean active = false;
	private Timer timer = null;
	ObjectRegistry player = null;
	private AppConfig platform = null;
	private RemoteKeyMapper videoSource = null;
	OsdPlane screen = null;
	/**
	 * ClipInfo entries from PlayListReport.xml, searched linearly by findPlaylistEntry.
	 */
	private final ArrayList playlistEntries = new ArrayList();
	/**
	 * Comes from state.txt or the /session response, and can be null if that request fails.
	 */
	private String sessionId = "";
	/**
	 * Response body of the last successful postStage, sent with playback states and screenshots.
	 */
	private String stageId = "";

	/**
	 * init runs after the field is assigned, so a getInstance call made during init returns this
	 * same instance.
	 */
	public static Automation getInstance() {
		if (instance == null) {
			instance = new Automation();
			instance.init();
		}
		return instance;
	}

	public String getMenuLanguage() {
		if (this.currentStage == null) {
			return "";
		}
		return this.currentStage.menuLanguage;
	}

	public String getAudioLanguage() {
		if (this.currentStage == null) {
			return "";
		}
		return this.currentStage.audioLanguage;
	}

	public String getSubtitleLanguage() {
		if (this.currentStage == null) {
			return "";
		}
		return this.currentStage.subtitleLanguage;
	}

	/**
	 * With no stage this returns 1; otherwise the stage text goes through toStateId, so a mapped
	 * alias or a plain number works, and unparsable text gives -1.
	 */
	public int getRegion() {
		if (this.currentStage == null) {
			return 1;
		}
		return toStateId(this.currentStage.region);
	}

	public int getParental() {
		if (this.currentStage == null) {
			return 1;
		}
		return toStateId(this.currentStage.parental);
	}

	public void setPlayer(final ObjectRegistry p) {
		this.player = p;
	}

	public void setScreen(final OsdPlane s) {
		this.screen = s;
	}

	/**
	 * Each call wraps the sink in a new RemoteKeyMapper and replaces the previous one.
	 */
	public void setVideoSource(final MessageHandler sink) {
		this.videoSource = new RemoteKeyMapper(sink);
	}

	public RemoteKeyMapper getVideoSource() {
		return this.videoSource;
	}

	public HashMap getKeyMap() {
		return this.keyMap;
	}

	private Automation() {

	}

	public ObjectRegistry getPlayer() {
		return this.player;
	}

	/**
	 * The cancelled Timer stays in the field until startTimer replaces it.
	 */
	public void stopTimer() {
		if (this.timer != null) {
			this.timer.cancel();
		}
	}

	/**
	 * Combines the metadata record, the report entry and the parsed .mpls UO mask into an 11-field
	 * form and posts it to the /state endpoint; any exception is logged and nothing is posted.
	 */
	public void postPlaybackState(final PlayerState state) {
		final CsvRecord rec = this.getPlaylist(this.formatStateId(state.playlistId));
		final ClipInfo clip = this.findPlaylistEntry(state.playlistId);
		final PlaylistParser parser = this.loadPlaylistFile(state.playlistId);
		// Without a report entry, a parsed playlist or its mask, several fields cannot be filled,
		// so the state is skipped.
		if (clip == null || parser == null || parser.uoMask == null) {
			return; // sanity check
		}
		final File f = new File(clip.path);
		if (f == null) {
			return;
		}

		try {
			KeyValue keyVals[] = new KeyValue[11];
			keyVals[0] = new KeyValue("stage_id", this.stageId);
			keyVals[1] = new KeyValue("playlist_name", rec.name);
			keyVals[2] = new KeyValue("audio_language", rec.getAudioLanguage(state.audioStreamIndex));
			keyVals[3] = new KeyValue("audio_stream_number", Integer.toString(state.audioStreamIndex));
			keyVals[4] = new KeyValue("subtitle_language", rec.getSubtitleLanguage(state.subtitleStreamIndex));
			keyVals[5] = new KeyValue("subtitle_stream_number", Integer.toString(state.subtitleStreamIndex));
			keyVals[6] = new KeyValue("subtitle_on", state.subtitlesOn ? "1" : "0");
			keyVals[7] = new KeyValue("playlist_mode", clip.mode);
			String path = "file:///" + this.escapeSpaces(f.getParent()) + ">" + f.getName();
			keyVals[8] = new KeyValue("playlist_file_path", path);
			keyVals[9] = new KeyValue("playlist_duration", clip.duration);
			keyVals[10] = new KeyValue("uop_mask", String.valueOf(parser.uoMask.mask));
			final String url = this.platform.getAutomationServer() + "/state";
			final String data = HttpHelper.encodeForm(keyVals);
			// The server reply is only printed, not checked.
			System.out.println(HttpHelper.post(url, data));
		} catch (final Throwable ex) {
			Log.logError(ex.getMessage());
		}
	}

	/**
	 * Posts the current stage's settings with the session id; if currentStage is null the
	 * exception is logged and stageId keeps its old value.
	 */
	public void postStage() {
		try {
			KeyValue attribs[] = new KeyValue[8];
			attribs[0] = new KeyValue("session_id", this.sessionId);
			attribs[1] = new KeyValue("name", this.currentStage.name);
			attribs[2] = new KeyValue("menu_language", this.currentStage.menuLanguage);
			attribs[3] = new KeyValue("audio_language", this.currentStage.audioLanguage);
			attribs[4] = new KeyValue("subtitle_language", this.currentStage.subtitleLanguage);
			attribs[5] = new KeyValue("country_code", this.currentStage.countryCode);
			attribs[6] = new KeyValue("region", this.currentStage.region);
			attribs[7] = new KeyValue("parental", this.currentStage.parental);
			final String url = this.platform.getAutomationServer() + "/stage";
			final String data = HttpHelper.encodeForm(attribs);
			// get the stage id from response
			this.stageId = HttpHelper.post(url, data);
		} catch (final Throwable ex) {
			Log.logError(ex.getMessage());
		}
	}

	/**
	 * Sends the persistent subpath as disc_id and returns the raw response body, or null on any
	 * failure.
	 */
	private String requestSessionId() {
		try {
			// request sessionid from server
			KeyValue keyVals[] = new KeyValue[1];
			keyVals[0] = new KeyValue("disc_id", PlayerRegisters.getPersistentSubpath());
			final String data = HttpHelper.encodeForm(keyVals);
			final String url = this.platform.getAutomationServer() + "/session";
			final String resp = HttpHelper.post(url, data);
			return resp;
		} catch (final Throwable ex) {
			Log.logError(ex.getMessage());
			return null;
		}
	}

	/**
	 * Order matters: the session is needed by postStage inside loadState, stages must exist before
	 * loadState indexes them, and the timer starts last so polling sees loaded data.
	 */
	private void init() {
		this.platform = AppConfig.getInstance();
		this.loadSession();
		Log.logDefault("Session ID obtain: " + this.sessionId);
		this.ensureOutputFiles();
		this.deletePersistentStore();
		this.loadTestStages();
		this.loadPlaylistReport();
		this.loadState();
		this.startTimer();
	}

	/**
	 * The directory and file steps have separate try blocks, so a failure creating the directory
	 * is logged and file creation is still attempted.
	 */
	void ensureOutputFiles() {
		try {
			final File outputDir = new File(this.getStateDirectory());
			if (!outputDir.exists()) {
				outputDir.mkdirs();
			}
		} catch (final Throwable ex) {
			Log.logError(ex.getMessage());
		}
		final File outHtml = new File(this.getStateDirectory() + "output.html");
		final File outTxt = new File(this.getStateDirectory() + "output.txt");
		try {
			// create files if they don't exist
			if (!outHtml.exists()) {
				outHtml.createNewFile();
			}
			if (!outTxt.exists()) {
				outTxt.createNewFile();
			}
		} catch (final Throwable ex) {
			Log.logError(ex.getMessage());
		}
	}

	public void startTimer() {
		Log.logDefault("Automation Starting....");
		// Cancelling first means repeated calls leave only one polling timer.
		this.stopTimer();
		this.timer = new Timer();
		// The first RefreshTask runs after one second, then every second.
		this.timer.schedule(new RefreshTask(this), 1000, 1000);
	}

	/**
	 * Polled once a second; a state is recorded once per playlist change, e.g. polls seeing ids 5,
	 * 5, 7 record 5 and 7 and skip the second 5.
	 */
	public void checkState() {
		try {
			// Assumes the focused player is a BluRayMediaPlayer; a failed cast is caught and
			// logged below.
			final PlayerState state = PlayerState.create((BluRayMediaPlayer) this.player.getFocus().getPlayer());
			if (state != null) {
				if (state.isStarted()) {
					this.currentStateId = state.playlistId;
					this.updatePlaylistName();
					state.description = this.playlistName;
				}
			}
			// A non-started state leaves currentStateId unchanged, so it is ignored here as well.
			if (state == null || this.currentStateId == this.lastStateId) {
				return;
			}
			try {
				this.recordedStates.add(state);
			} catch (final Throwable ex) {
				Log.logError(ex.getMessage());
			}
			this.runStateCommands(this.currentStateId);
			this.lastStateId = this.currentStateId;
		} catch (final Throwable ex) {
			Log.logError(ex.getMessage());
		}
	}

	/**
	 * Runs only the first stage entry whose name resolves to stateId and removes it, so each entry
	 * fires at most once per run.
	 */
	private void runStateCommands(final int stateId) {
		if (this.currentStage == null) {
			return;
		}
		for (int i = 0; i < this.currentStage.states.size(); i++) {
			final PendingCommand cmds = (PendingCommand) this.currentStage.states.get(i);
			if (stateId == this.toStateId(cmds.name)) {
				Log.logDefault("Running Commands For Test State: " + cmds.name);
				Automation.executeCommands(cmds);
				this.currentStage.states.remove(cmds);
				return;
			}
		}
	}

	/**
	 * Each command runs even if an earlier one threw; errors are only logged.
	 */
	private static void executeCommands(final PendingCommand cmds) {
		if (cmds == null) {
			return;
		}
		for (int i = 0; i < cmds.values.size(); i++) {
			final Configurable cmd = (Configurable) cmds.values.get(i);
			try {
				cmd.execute();
			} catch (final Throwable ex) {
				Log.logError(ex.getMessage());
			}
		}
	}

	private void updatePlaylistName() {
		try {
			final String str = this.formatStateId(this.currentStateId);
			if (this.playlists.containsKey(str)) {
				this.playlistName = ((CsvRecord) this.playlists.get(str)).name;
			}
		} catch (final Throwable ex) {
			Log.logError(ex.getMessage());
		}
	}

	/**
	 * Returns -1 for any failure, such as null or unmapped non-numeric text; e.g. a map of "menu"
	 * to "800" gives 800, and "12" gives 12.
	 */
	public int toStateId(final String name) {
		try {

			if (this.keyMap.containsKey(name)) {
				return Integer.parseInt((String) this.keyMap.get(name));
			}
			return Integer.parseInt(name);
		} catch (final Throwable ex) {
			return -1;
		}
	}

	/**
	 * Pads to five digits, e.g. 42 has length 2, prefix[2] is "000", giving "00042"; negatives
	 * become "00000", and ids of five or more digits are returned unchanged.
	 */
	private String formatStateId(int stateId) {
		final String prefix[] = { "00000", "0000", "000", "00", "0", "" };
		if (stateId < 0) {
			stateId = 0;
		}
		String key = Integer.toString(stateId);
		if (key.length() < 5) {
			key = prefix[key.length()] + key;
		}
		return key;
	}

	/**
	 * Only command and setgpr children become commands, kept in document order; other elements are
	 * ignored.
	 */
	private void parseCommands(final PendingCommand state, final ConfigSource config) {
		for (int i = 0; i < config.getChildCount(); i++) {
			Configurable cfg = null;
			final ConfigSource node = config.getChild(i);
			if (node.getName().equalsIgnoreCase("command")) {
				cfg = new ScriptCommand();
			} else if (node.getName().equalsIgnoreCase("setgpr")) {
				cfg = new ParameterCommand();
			}
			if (cfg != null) {
				cfg.configure(node);
				state.values.add(cfg);
			}
		}
	}

	private void parseStates(final Stage stage, final ConfigSource config) {
		for (int i = 0; i < config.getChildCount(); i++) {
			final ConfigSource node = config.getChild(i);
			if (node.getName().equalsIgnoreCase("state")) {
				final PendingCommand state = new PendingCommand(this);
				// The name stays text and is resolved through toStateId at check time, so map
				// elements may appear anywhere in the file.
				state.name = node.getAttribute("name");
				stage.states.add(state);
				this.parseCommands(state, node);
			}
		}
	}

	private void parseKeyMap(final ConfigSource config) {
		for (int i = 0; i < config.getChildCount(); i++) {
			final ConfigSource node = config.getChild(i);
			if (node.getName().equalsIgnoreCase("string")) {
				final String key = node.getAttribute("key");
				final String val = node.getAttribute("value");
				Log.logDefault("KEY_MAP: " + key + " -> " + val);
				// A repeated key overwrites the earlier value.
				this.keyMap.put(key, val);
			}
		}
	}

	public void loadPlaylists(final StorageManager sm) {
		try {
			Log.logDefault("Loading Playlist.xml...");
			// load playlists from meta file
			final XmlParser parser = new XmlParser(sm.getFile(this.platform.getPlaylistMetaFile()));
			final ConfigSource rootNode = parser.parse().getRoot();
			for (int i = 0; i < rootNode.getChildCount(); i++) {
				final ConfigSource node = rootNode.getChild(i);
				if (node.getName().equalsIgnoreCase("playlist")) {
					final String playlist_id = node.getAttribute("id");
					final String playlist_name = node.getAttribute("name");
					final String audio = node.getAttribute("aud");
					final String subtitle = node.getAttribute("sub");
					final String type = node.getAttribute("presentation");
					final CsvRecord rec = new CsvRecord(playlist_name, playlist_id, type, audio, subtitle);
					// On duplicate ids the first record is kept.
					if (!this.playlists.containsKey(playlist_id)) {
						this.playlists.put(playlist_id, rec);
					}
				}
			}
		} catch (final Throwable ex) {
			Log.logError(ex.getMessage());
		}
	}

	/**
	 * Both XML files are read from the JAR directory under the BDMV path.
	 */
	private File getAutomatorFile() {
		return new File(PlayerRegisters.getBdmvPath() + "JAR" + File.separator + "automator.xml");
	}

	private File getPlaylistReportFile() {
		return new File(PlayerRegisters.getBdmvPath() + "JAR" + File.separator + "PlayListReport.xml");
	}

	private void loadPlaylistReport() {
		try {
			// load playlist report file
			final XmlParser parser = new XmlParser(this.getPlaylistReportFile());
			final ConfigSource rootNode = parser.parse().getRoot();
			for (int i = 0; i < rootNode.getChildCount(); i++) {
				Log.logDefault("XML ROOT: " + rootNode.getName());
				final ConfigSource node = rootNode.getChild(i);
				// Element text is the playlist id; attributes give the video file, duration and
				// mode used by postPlaybackState.
				if (node.getName().equalsIgnoreCase("PlaylistID")) {
					final ClipInfo info = new ClipInfo(this);
					info.name = node.getText();
					info.path = node.getAttribute("VideoFile");
					info.duration = node.getAttribute("Duration");
					info.mode = node.getAttribute("Mode");
					this.playlistEntries.add(info);
				}
			}
		} catch (final Throwable ex) {
			// Parse failures are logged at default level, leaving playlistEntries empty or partly
			// filled.
			Log.logDefault(ex.getMessage());
		}
	}

	/**
	 * Returns the first entry whose name resolves to stateId, or null.
	 */
	private ClipInfo findPlaylistEntry(final int stateId) {
		for (int i = 0; i < this.playlistEntries.size(); i++) {
			final ClipInfo c = (ClipInfo) this.playlistEntries.get(i);
			if (stateId == this.toStateId(c.name)) {
				return c;
			}
		}
		return null;
	}

	private void loadTestStages() {
		Log.logDefault("Loading Automator Test Stages...");
		try {
			final XmlParser parser = new XmlParser(this.getAutomatorFile());
			final ConfigSource rootNode = parser.parse().getRoot();
			for (int i = 0; i < rootNode.getChildCount(); i++) {
				Log.logDefault("XML ROOT: " + rootNode.getName());
				final ConfigSource node = rootNode.getChild(i);
				if (node.getName().equalsIgnoreCase("stage")) {
					final Stage stage = new Stage();
					stage.name = node.getAttribute("name");
					stage.menuLanguage = node.getAttribute("menu");
					stage.audioLanguage = node.getAttribute("audio");
					stage.subtitleLanguage = node.getAttribute("sub");
					stage.region = node.getAttribute("region");
					stage.parental = node.getAttribute("parental");
					stage.countryCode = node.getAttribute("country");
					Log.logDefault("STAGE: " + stage.name);
					this.stages.add(stage);
					this.parseStates(stage, node);
				} else if (node.getName().equalsIgnoreCase("map")) {
					this.parseKeyMap(node);
				}
			}
		} catch (final Throwable ex) {
			final String m = "Automation.loadTestStages(): " + ex.getMessage();
			Log.logError(m);
		}
	}

	/**
	 * A session id saved in state.txt is reused; if none is found or reading fails, a new one is
	 * requested from the server.
	 */
	private void loadSession() {
		try {
			final File fp = new File(this.getStateDirectory() + "state.txt");
			if (fp.exists()) {
				final Properties p = new Properties();
				p.load(new FileInputStream(fp));
				// read session id from state.txt
				if (p.containsKey("session")) {
					this.sessionId = p.getProperty("session");
				}
				p.clear();
			}
			if (this.sessionId.equals("")) {
				this.sessionId = this.requestSessionId();
			}
		} catch (final Throwable ex) {
			Log.logDefault(ex.getMessage());
			if (this.sessionId.equals("")) {
				this.sessionId = this.requestSessionId();
			}
		}
	}

	private void loadState() {
		// Defaults to the first stage when state.txt is absent or lacks the key.
		this.stageIndex = 0;
		try {
			final File fp = new File(this.getStateDirectory() + "state.txt");
			if (fp.exists()) {
				final Properties p = new Properties();
				p.load(new FileInputStream(fp));
				// read state index
				if (p.containsKey("state")) {
					this.stageIndex = Integer.parseInt(p.getProperty("state"));
				}
				p.clear();
			}
		} catch (final Throwable ex) {
			Log.logDefault(ex.getMessage());
		}
		// select the current stage and report it to the server
		if (this.stageIndex < this.stages.size() && this.stageIndex > -1) {
			this.currentStage = (Stage) this.stages.get(this.stageIndex);
			this.postStage();
		}
	}

	private PlaylistParser loadPlaylistFile(final int playlistId) {
		try {
			// For example, id 7 loads "00007.mpls" from the player's playlist path.
			final String playListFile = this.formatStateId(playlistId) + ".mpls";
			Log.logDefault("LOADING PLAYLIST FILE '" + playListFile + "'");
			final String absolutplaylistPath = PlayerRegisters.getPlaylistPath() + playListFile;
			Log.logDefault("PLAYLIST PATH '" + absolutplaylistPath + "'");
			final PlaylistParser parser = new PlaylistParser(new File(absolutplaylistPath));
			parser.parse();
			return parser;
		} catch (final Throwable ex) {
			Log.logError(ex.getMessage());
		}
		return null;
	}

	/**
	 * Deletes each entry directly under the on-Q folder of the persistent path; a failure on one
	 * entry does not stop the loop.
	 */
	public void deletePersistentStore() {
		try {
			final File path = new File(PlayerRegisters.getPersistentPath() + "on-Q");
			final File files[] = path.listFiles();
			for (int i = 0; i < files.length; i++) {
				try {
					final File f = files[i];
					Log.logWarning("#### Deleting Persistant Store! " + f.getPath());
					f.delete();
				} catch (final Throwable ex) {
					Log.logError(ex.getMessage());
				}
			}
		} catch (final Throwable ex) {
			Log.logError(ex.getMessage());
		}
	}

	/**
	 * For example, "a b" becomes "a%20b"; every other character is copied as is.
	 */
	public String escapeSpaces(final String val) {
		String escaped = new String();
		for (int i = 0; i < val.length(); i++) {
			final char ch = val.charAt(i);
			if (ch == ' ') {
				escaped = escaped + "%20";
			} else {
				escaped = escaped + val.charAt(i);
			}
		}
		return escaped;
	}

	public CsvRecord getPlaylist(final String id) {
		if (this.playlists.containsKey(id)) {
			return (CsvRecord) this.playlists.get(id);
		}
		return null;
	}

	public void appendOutput(final String html) {
		try {
			// Opens in append mode, so earlier output is kept.
			final FileWriter writer = new FileWriter(this.getStateDirectory() + "output.html", true);
			writer.write(html);
			writer.close();
		} catch (final Throwable ex) {
			Log.logError(ex.getMessage());
		}
	}

	/**
	 * Uploads the screen back buffer as fileName.bmp at 1920x1080, tagged with stageId; the name
	 * is recorded only if upload returns normally.
	 */
	public void uploadScreenshot(final String fileName) {
		try {
			// get screen graphics
			final Image img = this.screen.getBackBuffer().getImage();
			// bmp uploader
			final BitmapUploader bu = new BitmapUploader();
			// post screen shot to server
			final String url = this.platform.getAutomationServer() + "/image/upload";
			bu.upload(url, this.stageId, fileName + ".bmp", img, 1920, 1080);
			this.uploadedImages.add(fileName + ".bmp");
		} catch (final Throwable ex) {
			Log.logError(ex.getMessage());
		}
	}

	/**
	 * Appends the register value as bare decimal text with no separator to output.html.
	 */
	public void logValue(final String alias, final int regNum) {
		final int val = PlayerRegisters.getPsr(regNum);
		this.appendOutput(Integer.toString(val));
	}

	/**
	 * Requires currentStage to be non-null; recorded states are posted only while the stage still
	 * has unrun entries.
	 */
	public void saveState() {
		if (!this.currentStage.states.isEmpty()) {
			try {
				for (int i = 0; i < this.recordedStates.size(); i++) {
					final PlayerState s = (PlayerState) this.recordedStates.get(i);
					this.postPlaybackState(s);
				}
			} catch (final Throwable ex) {
				Log.logError(ex.getMessage());
			}
		}
		// The index stops at the last stage; with 3 stages, index 2 stays 2.
		if (this.stageIndex + 1 < this.stages.size()) {
			this.stageIndex++;
		}
		try {
			final File d = new File(this.getStateDirectory());
			if (!d.exists()) {
				d.mkdirs();
			}
			final Properties p = new Properties();
			p.setProperty("state", Integer.toString(this.stageIndex));
			if (this.sessionId != null) {
				p.setProperty("session", this.sessionId);
			}
			// Writes both keys that loadSession and loadState read on the next start.
			p.store(new FileOutputStream(this.getStateDirectory() + "state.txt"), "state");
		} catch (final Throwable ex) {
			Log.logError(ex.getMessage());
		}
	}

	public String getStateDirectory() {
		// Ends with a separator, so callers append file names directly.
		return Environment.getBindingUnitPath() + Environment.getOrgId() + File.separator + Environment.getAppId() + File.separator;
	}

	public OsdLayer getLayer() {
		return OsdLayer.DIAGNOSTIC_LAYER;
	}

	/**
	 * Draws at x=50: the playlist at y=150, the stage at 190, and the three language lines at 210,
	 * 230 and 250 only while the stage has unrun entries.
	 */
	public void paint(final Graphics2D g, final Painter painter, final Rectangle clip) {
		final int x = 50;
		int y = 150;
		g.setColor(Color.yellow);
		g.drawString("Playlist: " + this.playlistName, x, y);
		if (this.currentStage != null) {
			y += 40;
			g.drawString("Test Name: " + this.currentStage.name + "(" + this.stageIndex + ")", x, y);
			if (!this.currentStage.states.isEmpty()) {
				y += 20;
				g.drawString("Test menuLang: " + this.currentStage.menuLanguage, x, y);
				y += 20;
				g.drawString("Test audioLang: " + this.currentStage.audioLanguage, x, y);
				y += 20;
				g.drawString("Test subLang: " + this.currentStage.subtitleLanguage, x, y);
			}
		}
	}

	public void collectRects(final List rects) {
		// While the overlay is enabled, the full HD area is reported as this object's area.
		if (this.overlayEnabled) {
			rects.add(new Rectangle(BlurayConstants.HD_SIZE));
		}
	}

	public void hide() {
	}

}
