/*
 * Holds the parsed playlist entries keyed by Integer id and answers per-id queries about
 * resolution, aspect ratio, presentation, name, metadata and dynamic range. Each query goes
 * through findPlaylist, so an id with no entry gets a shared default entry instead of null.
 */
package com.taldenia.client.bluray.media.playlist;

import com.taldenia.client.bluray.BlurayConstants;
import com.taldenia.client.bluray.media.AspectRatio;
import com.taldenia.client.bluray.media.StereoMode;

import java.awt.Dimension;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PlaylistCatalog {

    /**
     * Both defaults are 16:9 and two-dimensional, with empty metadata and the SDR dynamic range of
     * the five-argument constructor; only their sizes differ.
     */
    private static final PlaylistEntry defaultPlaylist = new PlaylistEntry("default_playlist", BlurayConstants.HD_SIZE,
            AspectRatio.SIXTEEN_BY_NINE, StereoMode.TWO_D, new HashMap());

    private static final PlaylistEntry defaultHdrPlaylist = new PlaylistEntry("default_playlist",
            BlurayConstants.UHD_SIZE, AspectRatio.SIXTEEN_BY_NINE, StereoMode.TWO_D, new HashMap());
    private final Map playlists;

    private boolean hdr = false;

    public PlaylistCatalog(Map playlistEntries, boolean hdr) {
        // The map is copied before wrapping, so later changes to the caller's map do not reach the
        // catalog.
        playlists = Collections.unmodifiableMap(new HashMap(playlistEntries));
        this.hdr = hdr;
    }

    public PlaylistCatalog(Map playlistEntries) {
        playlists = Collections.unmodifiableMap(new HashMap(playlistEntries));
    }

    public Dimension getDimension(int id) {
        return findPlaylist(id).getResolution();
    }
    
    public int size() {
        return playlists.size();
    }
    
    public AspectRatio getAspectRatio(int id) {
        return findPlaylist(id).getAspectRatio();
    }

    public StereoMode getPresentation(int id) {
        return findPlaylist(id).getPresentation();
    }
    
    /**
     * Always 1, whatever the id.
     */
    public int getLayerCount(int id) {
        return 1;
    }
    
    public String getName(int id) {
        return findPlaylist(id).getName();
    }
    
    public String getMetadata(int id, String key) {
        return findPlaylist(id).getMetadata(key);
    }
    
    public Map getPlaylists() {
        return playlists;
    }

    public String getDynamicRange(int id) {
        return findPlaylist(id).getDynamicRange();
    }
    
    private PlaylistEntry findPlaylist(int id) {
        // Unknown ids fall back to a default entry
        PlaylistEntry playlist = (PlaylistEntry)playlists.get(new Integer(id));

        if (playlist == null) {
            playlist = hdr ? defaultHdrPlaylist : defaultPlaylist;
        }
        return playlist;
    }
}
