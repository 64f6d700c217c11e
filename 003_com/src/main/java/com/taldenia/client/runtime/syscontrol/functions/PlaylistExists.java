package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.resource.ResourceHandle2;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.resdir.FileTableEntry;
import com.taldenia.client.runtime.resdir.ParsedResdir;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

/**
 * PlaylistExists
 *
 * Returns 0 if a video stream resource names the given playlist number,
 * -1 otherwise.
 */
public class PlaylistExists
    extends BaseSysControl {

    // the resourcemanager instance
    private ResourceManager resourceManager;

    public PlaylistExists(ResourceManager resourceManager) {
        // result type, argument types
        super(21,
              new int[]{ 21 });

        this.resourceManager = resourceManager;
    }

    public ScriptResult invoke(ObjectRegistry registry,
                               Object[] args) {
        try {
            // Same five-digit zero padding and locator form as SetVideoStreamFromPlaylistNumber, so
            // both controls agree on which playlists exist.
            String pnum = ((Integer) args[0]).toString();
            // padding 0 left
            int pnsize = pnum.length();
            for (int n = 0; n < (5 - pnsize); n++) {
                pnum = "0" + pnum;
            }

            String locator = "bd://PLAYLIST:"+pnum+".ITEM:0.V1:1";

            // search into our the catalog of playlists
            ParsedResdir rd = this.resourceManager.getSource();
            FileTableEntry[] entries = rd.getFileTable();
            boolean foundPlaylistFiletag = false;
            // The loop keeps scanning after a match; the result only depends on whether any entry
            // matched.
            for (int n = 0; n < entries.length; n++) {
                if (entries[n].getType() == 0x40) { // check video streams (any)
                    // Table slot n holds file tag n + 1.
                    FileTag ft = new FileTag(n + 1);
                    ResourceHandle2 handle = this.resourceManager.getHandle(ft);
                    String resloc = handle.getName();
                    if (resloc.equals(locator)) {
                        // filetag found
                        foundPlaylistFiletag = true;
                    }
                }
            }
            if (foundPlaylistFiletag) {
                return new IntResult(0);
            }
            else {
                return new IntResult(-1);
            }
        }
        catch (Throwable ex) {
            // A null handle or locator throws and is reported like a missing playlist, as -1.
            ex.printStackTrace();
            return new IntResult(-1);
        }
    }
}
