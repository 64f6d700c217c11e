/* Stand-in for the Blu-ray player's platform (BD-J): the disc's playlists in their plainest form, from bdj.properties:
   playlist.<n>.length=<ms>, .marks=<ms,...> (chapter marks), .items=<ms,...> (play item starts), .audio, .subtitles,
   .angles, .pip (stream counts, default 1, 1, 1, 0); a sound (bd://SOUND:<id>): sound.<id in lower-case hex, no
   leading zeros>.length=<ms>. A playlist or sound exists when its length is given. Methods take
   the key "playlist.<n>" or "sound.<hex id>" (keyOf). */
package stubs.launcher;

import java.util.Properties;
import java.util.StringTokenizer;

import org.bluray.net.BDLocator;

public class Playlists {
    private static Properties disc = new Properties();

    private Playlists() {
    }

    public static synchronized void setDisc(Properties p) {
        disc = p;
    }

    /** The key of what a locator plays: its playlist, else its sound. */
    public static String keyOf(BDLocator l) {
        return l.getPlayListId() >= 0 ? "playlist." + l.getPlayListId()
                : "sound." + Integer.toHexString(l.getSoundId());
    }

    private static synchronized String get(String item, String key) {
        return disc.getProperty(item + "." + key);
    }

    public static boolean exists(String playlist) {
        return get(playlist, "length") != null;
    }

    /** Length in milliseconds. */
    public static long length(String playlist) {
        return Long.parseLong(get(playlist, "length").trim());
    }

    /** Times in milliseconds of the marks (key "marks") or of the play item starts (key "items"), ascending. */
    public static long[] times(String playlist, String key) {
        String v = get(playlist, key);
        StringTokenizer st = new StringTokenizer(v == null ? "0" : v, ", ");
        long[] t = new long[st.countTokens()];
        for (int i = 0; i < t.length; i++) {
            t[i] = Long.parseLong(st.nextToken());
        }
        return t;
    }

    /** Number of audio, subtitles, angles or pip streams. */
    public static int count(String playlist, String key) {
        String v = get(playlist, key);
        return v == null ? ("pip".equals(key) ? 0 : 1) : Integer.parseInt(v.trim());
    }
}
