package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.bluray.media.BluRayMediaPlayer;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.overlay.MediaTimeline;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.SysControl;

/**
 * GetCurrentPlayListId ( itemobjectid ) -> ( playlist id )
 *
 * itemobjectid - a Timeline objectid
 *
 * Returns the playlist id of the media being played by an item timeline,
 * -2 if the object is not a media timeline and -1 on error.
 */
public class GetCurrentPlayListId
    extends BaseSysControl {

    public GetCurrentPlayListId() {
        super(21, SysControl.intParamTypes);
    }

    public ScriptResult invoke(ObjectRegistry registry, Object[] args) {
        try {
            int objectId = ((Integer)args[0]).intValue();
            
            AbstractBox box = registry.getObjectAt(objectId);
            // Any object that is not a media timeline, including an absent one, gives -2, which
            // keeps it apart from the -1 of a failure during lookup.
            if (box != null && box instanceof MediaTimeline) {
                MediaTimeline timeline = (MediaTimeline) box;
                BluRayMediaPlayer media = (BluRayMediaPlayer) timeline.getPlayer();
                // A null anywhere in this chain throws and is reported as -1.
                int playListId = media.getPlayerControls().getPlayListChangeControl().getCurrentPlayList().getPlayListId();
                return new IntResult(playListId);
            }
            else {
                return new IntResult(-2);
            }
        }
        catch (Throwable ex) {
            return new IntResult(-1);
        }
    }
    
}
