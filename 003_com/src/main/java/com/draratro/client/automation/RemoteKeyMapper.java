/*
 * Turns remote-control key codes into PositionMessage events for a MessageHandler. The constructor
 * fills two maps keyed by key code, one with a position number and one with a mask value, and
 * dispatchKey looks both up and sends one message per press or release. The four colored keys are
 * mapped only when HAVi reports a representation for the code, and their position then depends on
 * the reported color, not on the code.
 */
package com.draratro.client.automation;

import com.taldenia.client.runtime.messages.PositionMessage;
import com.taldenia.client.runtime.messages.MessageHandler;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import org.havi.ui.event.HEventRepresentation;
import org.havi.ui.event.HRcCapabilities;

public class RemoteKeyMapper
{
    /**
     * keyMap and colorMap always hold the same keys, since mapKey is their only writer.
     */
    private final Map keyMap = new HashMap();
    private final Map colorMap = new HashMap();
    private final MessageHandler player;

    public RemoteKeyMapper( MessageHandler player )
    {
        this.player = player;

        // Enter and arrow keys
        mapKey( 10, 31, 13 );        
        // Left, right, up and down, in that order.
        mapKey( 37, 29, 8 );
        mapKey( 39, 30, 9 );
        mapKey( 38, 27, 11 );
        mapKey( 40, 28, 10 );

        // Digit keys 0-9
        mapKey( 48, 17, 48 );
        mapKey( 49, 18, 49 );
        mapKey( 50, 19, 50 );
        mapKey( 51, 20, 51 );
        mapKey( 52, 21, 52 );
        mapKey( 53, 22, 53 );
        mapKey( 54, 23, 54 );
        mapKey( 55, 24, 55 );
        mapKey( 56, 25, 56 );
        mapKey( 57, 26, 57 );
        
        // Playback and menu keys
        mapKey( 461, 48, 5006 );
        mapKey( 415, 49, 5008 );
        mapKey( 19, 50, 5009 );
        mapKey( 413, 51, 5007 );
        mapKey( 417, 52, 5010 );
        mapKey( 412, 53, 5011 );
        mapKey( 425, 54, 5012 );
        mapKey( 424, 55, 5013 );

        // Colored keys
        handleColorKey( 403 );
        handleColorKey( 404 );
        handleColorKey( 405 );
        handleColorKey( 406 );
    }

    /**
     * Unmapped codes are ignored. Because mapKey fills both maps, a mapped code also has a mask,
     * so every mapped key sends a message on both press and release.
     */
    public void dispatchKey(int code, boolean pressed)
    {
        Integer key = new Integer( code );
        Integer mappedKey = (Integer)keyMap.get( key );
        if ( mappedKey == null )
        {
            return;
        }

        Integer mask = (Integer)colorMap.get( key );
        if ( mask != null )
        {
            player.handle( new PositionMessage( mappedKey.intValue(), mask.intValue(), pressed ) );
        }
    }

    private void mapKey( int keyCode, int position, int colorMask )
    {
        Integer key = new Integer( keyCode );
        keyMap.put( key, new Integer( position ) );
        colorMap.put( key, new Integer( colorMask ) );
    }

    /**
     * Returns false when no representation exists for the code. A color other than the four
     * standard ones is left unmapped yet still returns true; e.g. if code 403 reports Color.green
     * it gets position 45 and mask 29. Color.equals compares exact RGB values, so a different
     * shade is not mapped.
     */
    private boolean handleColorKey( int code )
    {
        Color color = getKeyColor( code );
        if ( color == null )
        {
            return false;
        }
        if ( Color.red.equals( color ) )
        {
            mapKey( code, 44, 28 );
        }
        else if ( Color.green.equals( color ) )
        {
            mapKey( code, 45, 29 );
        }
        else if ( Color.yellow.equals( color ) )
        {
            mapKey( code, 47, 31 );
        }
        else if ( Color.blue.equals( color ) )
        {
            mapKey( code, 46, 30 );
        }
        return true;
    }
    
    /**
     * A null representation yields null, which makes handleColorKey skip the key.
     */
    private Color getKeyColor( int code ) 
    {
        HEventRepresentation rep = HRcCapabilities.getRepresentation( code );
        if ( rep != null )
        {
            return rep.getColor();
        }
        return null;
    }

}
