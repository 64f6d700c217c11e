package com.taldenia.client.runtime.resource.content;

import com.taldenia.client.runtime.resource.ResourceHandle2;
import com.taldenia.client.runtime.resource.model.Resource;

/**
 * A request to play a disc playlist in a media box, sent to the box with code 3085. The uri is a
 * Blu-ray locator such as "bd://PLAYLIST:00001.ITEM:0.V1:1".
 */
public class PlaylistRequest extends Resource {

    private final ResourceHandle2 handle;
    // Length of the media in milliseconds
    private final int runLength;
    // Frames per second
    private final float frameRate;
    private final String uri;

    public PlaylistRequest(ResourceHandle2 handle, int runLength, float frameRate, String uri) {
        super(uri);
        this.handle = handle;
        this.runLength = runLength;
        this.frameRate = frameRate;
        this.uri = uri;
    }

    public ResourceHandle2 getHandle() {
        return handle;
    }

    public String getLocator() {
        return uri;
    }

    public float getFrameRate() {
        return frameRate;
    }

    public float getRate() {
        return frameRate;
    }

    public int getRunLength() {
        return runLength;
    }

    /**
     * What the player's register view takes from the request: the frame rate that poll listeners
     * receive.
     */
    public float getPsrSettings() {
        return frameRate;
    }

    /**
     * The playlist number of the locator, or -1 when it names none.
     */
    public int getPlaylistId() {
        int start = uri.indexOf("PLAYLIST:");
        if (start < 0) {
            return -1;
        }
        start += 9;
        int end = start;
        while (end < uri.length() && Character.isDigit(uri.charAt(end))) {
            end++;
        }
        // No digits after the marker gives -1, while a digit run beyond the int range makes
        // parseInt throw NumberFormatException.
        return end > start ? Integer.parseInt(uri.substring(start, end)) : -1;
    }

    /**
     * Empty: disposing of this value releases nothing.
     */
    public void dispose() {
    }

    public String toString() {
        return "PlaylistRequest[" + uri + ", " + runLength + " ms, " + frameRate + " fps]";
    }
}
