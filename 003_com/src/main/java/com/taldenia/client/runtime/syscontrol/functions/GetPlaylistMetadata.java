/*
 * Script control that returns a metadata string for a numbered playlist entry from the focused
 * player's playlist catalog.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.bluray.media.BluRayMediaPlayer;
import com.taldenia.client.bluray.media.playlist.PlaylistCatalog;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

/**
 * GetPlaylistMetadata ( number, "str" ) -> ( "value" )
 *
 * Looks up playlist metadata of the focused player; "" on error.
 */
public class GetPlaylistMetadata
    extends BaseSysControl {

    public GetPlaylistMetadata() {
        // result type, argument types
        super(22,
              new int[]{ 21, 22 });
    }

    public ScriptResult invoke(ObjectRegistry registry,
                               Object[] args) {
        
        try {
            // Unboxing and the casts throw on null or wrongly typed arguments, and the catch below
            // turns that into "".
            Integer number = (Integer) args[0];
            String type = (String) args[1];

            // Reaches the catalog through the focused object's player, which must be a
            // BluRayMediaPlayer; any other player type fails the cast and ends in the catch.
            PlaylistCatalog pc = ((BluRayMediaPlayer)
                registry.getFocus().getPlayer()).getScaleController().getPlaylistMetadata();

            return new StringResult(pc.getMetadata(number.intValue(), type));
        }
        catch (Throwable ex) {
            return new StringResult("");
        }


    }
    
}
