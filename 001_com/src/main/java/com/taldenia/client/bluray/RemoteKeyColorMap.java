/*
 * Fills the key table of KeyHandlerBase for remote control input. The constructor maps a fixed set
 * of key codes through mapKey, each with two further values. It then maps the four colour keys by
 * asking HAVi which colour the platform shows for each code and picking the pair for red, green,
 * yellow or blue. A key whose representation or colour cannot be found is logged and left
 * unmapped.
 */
package com.taldenia.client.bluray;

import com.taldenia.client.platform.KeyHandlerBase;
import com.taldenia.client.runtime.a.command.CommandListener;
import com.taldenia.client.runtime.core.context.RuntimeServices;
import com.taldenia.util.logging.Logger;

import java.awt.Color;

import org.havi.ui.event.HEventRepresentation;
import org.havi.ui.event.HRcCapabilities;

public class RemoteKeyColorMap extends KeyHandlerBase {

    private final static Logger LOG = Logger.getLogger( RemoteKeyColorMap.class );

    public RemoteKeyColorMap( final RuntimeServices runtimeContext, final CommandListener cmdListener, final int eventMask ) {
   		
		super( runtimeContext, cmdListener, eventMask );
        mapKey( 10,  31, 13 );
        mapKey( 37,  29, 8  );
        mapKey( 39,  30, 9  );
        mapKey( 38,  27, 11 );
        mapKey( 40,  28, 10 );

        mapKey( 48,  17, '0' );
        mapKey( 49,  18, '1' );
        mapKey( 50,  19, '2' );
        mapKey( 51,  20, '3' );
        mapKey( 52,  21, '4' );
        mapKey( 53,  22, '5' );
        mapKey( 54,  23, '6' );
        mapKey( 55,  24, '7' );
        mapKey( 56,  25, '8' );
        mapKey( 57,  26, '9' );

        mapKey( 461, 48, 5006 );
        mapKey( 415, 49, 5008 );
        mapKey( 19,  50, 5009 );
        mapKey( 413, 51, 5007 );
        mapKey( 417, 52, 5010 );
        mapKey( 412, 53, 5011 );
        mapKey( 425, 54, 5012 );
        mapKey( 424, 55, 5013 );


        // colored keys are mapped by the color the platform reports for them
        handleColorKey( 403 );
        handleColorKey( 404 );
        handleColorKey( 405 );
        handleColorKey( 406 );

    }

    /**
     * Returns false only when no colour could be found. A colour that is none of the four still
     * returns true, yet maps nothing.
     */
    final boolean handleColorKey(final int keyCode) {
        final Color color = colorForKey(keyCode);
        if (color == null) {
            LOG.warn("Error obtaining Color for key code = " + keyCode);
            return false;
        }
        // Color.equals compares the full RGB and alpha value, so only exact matches of the AWT
        // constants count; a slightly different shade falls through and maps nothing.
        if (Color.red.equals(color)) {
            mapKey(keyCode,44,28);
        } else if (Color.green.equals(color)) {
            mapKey(keyCode,45,29);
        } else if (Color.yellow.equals(color)) {
            mapKey(keyCode,47,31);
        } else if (Color.blue.equals(color)) {
            mapKey(keyCode,46,30);
        }

        return true;
    }

    /**
     * handleColorKey depends on this method alone, and the constructor calls it, so an override
     * runs before any subclass fields are initialised.
     */
    protected Color colorForKey( final int                                keyCode ) {

        final HEventRepresentation rep = HRcCapabilities.getRepresentation( keyCode );
        // A null representation means the platform gives nothing for this code; the caller then
        // logs a second warning and skips the key.
        if ( rep != null ) {
            return rep.getColor();
        } else {

          LOG.warn( "Error obtaining representation for key code = " + keyCode );
          return null;
        }

    }

}
