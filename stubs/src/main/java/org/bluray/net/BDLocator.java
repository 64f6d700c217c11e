/* Stand-in for the Blu-ray player's platform (BD-J): the "bd://" locator, e.g. bd://1.PLAYLIST:00001.ITEM:0.MARK:2
   (disc id of 32 hex digits, title number in hex, playlist/item/mark in decimal, SOUND id in hex; JAR and stream
   tags such as A1:1, V1:1, S:2 are taken as they are). */
package org.bluray.net;

import java.util.StringTokenizer;

import org.davic.net.InvalidLocatorException;

public class BDLocator extends org.davic.net.Locator {
    private int title = -1;
    private int playList = -1;
    private int playItem = -1;
    private int mark = -1;
    private int sound = -1;

    public BDLocator(String url) throws InvalidLocatorException {
        super(url);
        if (url == null || !url.startsWith("bd://")) {
            throw new InvalidLocatorException("not a bd:// locator: " + url);
        }
        StringTokenizer st = new StringTokenizer(url.substring(5), ".");
        try {
            for (int i = 0; st.hasMoreTokens(); i++) {
                String tok = st.nextToken();
                int c = tok.indexOf(':');
                if (c < 0) {
                    if (i > 0 || tok.length() != 32) {
                        title = Integer.parseInt(tok, 16);
                    }
                    continue;
                }
                String key = tok.substring(0, c);
                String val = tok.substring(c + 1);
                // Only the PLAYLIST, ITEM, MARK and SOUND keys are kept here; JAR and stream tags
                // such as A1:1 pass without being stored, so this stub has no getters for them,
                // unlike the platform class, which reports the JAR and the stream numbers of a
                // locator.
                if (key.equals("PLAYLIST")) {
                    playList = Integer.parseInt(val);
                } else if (key.equals("ITEM")) {
                    playItem = Integer.parseInt(val);
                } else if (key.equals("MARK")) {
                    mark = Integer.parseInt(val);
                } else if (key.equals("SOUND")) {
                    sound = Integer.parseInt(val, 16);
                }
            }
        } catch (NumberFormatException e) {
            throw new InvalidLocatorException("bad number in " + url);
        }
    }

    public BDLocator(String discId, int titleNum, int playListId) throws InvalidLocatorException {
        this(discId, titleNum, playListId, -1, -1, null);
    }

    public BDLocator(String discId, int titleNum, int playListId, int playItemId, int markId, String[] componentTags)
            throws InvalidLocatorException {
        this(format(discId, titleNum, playListId, playItemId, markId, componentTags));
    }

    private static String format(String discId, int titleNum, int playListId, int playItemId, int markId,
            String[] tags) {
        StringBuffer sb = new StringBuffer();
        if (discId != null) {
            sb.append('.').append(discId);
        }
        if (titleNum >= 0) {
            sb.append('.').append(Integer.toHexString(titleNum));
        }
        if (playListId >= 0) {
            String n = "0000" + playListId;
            sb.append(".PLAYLIST:").append(n.substring(n.length() - 5));
        }
        if (playListId >= 0 && playItemId >= 0) {
            sb.append(".ITEM:").append(playItemId);
        }
        if (playListId >= 0 && markId >= 0) {
            sb.append(".MARK:").append(markId);
        }
        for (int i = 0; tags != null && i < tags.length; i++) {
            sb.append('.').append(tags[i]);
        }
        return "bd://" + (sb.length() > 0 ? sb.substring(1) : "");
    }

    public int getTitleNumber() {
        return title;
    }

    public int getPlayListId() {
        return playList;
    }

    public int getPlayItemId() {
        return playItem;
    }

    public int getMarkId() {
        return mark;
    }

    public int getSoundId() {
        return sound;
    }
}
