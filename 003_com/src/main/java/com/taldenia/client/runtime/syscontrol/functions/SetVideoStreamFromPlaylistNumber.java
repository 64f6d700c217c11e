/*
 * Script control that builds the BD locator for a playlist number and scans the resource
 * directory's file table for video-stream entries with that name. Each match is wrapped in a
 * PlaylistRequest with its data length and scale and delivered to the focused object.
 * PlaylistExists uses the same padding, locator form and scan without posting, so the two controls
 * agree on which numbers exist.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.resource.ResourceHandle2;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.resource.content.PlaylistRequest;
import com.taldenia.client.runtime.resdir.FileTableEntry;
import com.taldenia.client.runtime.resdir.ParsedResdir;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

/**
 * SetVideoStreamFromPlaylist
 *
 * Posts every video stream whose locator names the given playlist number.
 * Returns 0 if one was found, -1 otherwise.
 */
public class SetVideoStreamFromPlaylistNumber
    extends BaseSysControl {

    private ResourceManager resourceManager;

    public SetVideoStreamFromPlaylistNumber(ResourceManager resourceManager) {
        // result type, argument types
        super(21,
              new int[]{ 21 });

        this.resourceManager = resourceManager;
    }

    public ScriptResult invoke(ObjectRegistry registry,
                               Object[] args) {
        try {
            String pnum = ((Integer) args[0]).toString();
            int pnsize = pnum.length();
            for (int n = 0; n < (5 - pnsize); n++) {
                pnum = "0" + pnum;
            }

            String locator = "bd://PLAYLIST:"+pnum+".ITEM:0.V1:1";

            ParsedResdir rd = this.resourceManager.getSource();

            FileTableEntry[] entries = rd.getFileTable();
            boolean foundVideo = false;
            // The loop does not stop at the first match, so every matching entry is posted in
            // table order.
            for (int n = 0; n < entries.length; n++) {
                if (entries[n].getType() == 0x40) {
                    // File tags are one-based, so table entry n is tag n + 1.
                    FileTag ft = new FileTag(n + 1);
                    ResourceHandle2 handle = this.resourceManager.getHandle(ft);
                    String resloc = handle.getName();
                    if (resloc.equals(locator)) {
                        // The data length and scale are read for the handle's type tag, not for
                        // ft.
                        FileTag rdid = handle.getType();
                        int cbsize = rd.getDataLength(rdid);
                        float diff = rd.getScale(rdid);
                        PlaylistRequest play = new PlaylistRequest(handle, cbsize, diff, resloc);
                        // If a later iteration throws after this post, the post stays in place and
                        // the method still returns -1.
                        registry.getFocus().onDataChanged(play, 3085);
                        foundVideo = true;
                    }
                }
            }

            if (foundVideo) {
                return new IntResult(0);
            }
            else {
                Log.logError("SetVideoStreamFromPlaylist(" + pnum + "): " +
                             "video stream FileTag not found");
                return new IntResult(-1);
            }
        }
        catch (Throwable ex) {
            ex.printStackTrace();
            return new IntResult(-1);
        }
    }
}
