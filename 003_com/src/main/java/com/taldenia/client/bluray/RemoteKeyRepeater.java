package com.taldenia.client.bluray;

import com.taldenia.client.platform.AbstractKeyDispatcher;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Timer;

/**
 * Bluray way of processing remote keys. We implement a key repeat handler.
 * Enabling key capture via {@link #setKeyCapture(boolean)} cancels any pending repeat.
 */
public class RemoteKeyRepeater extends AbstractKeyDispatcher implements KeyListener {
    /** wait period before repeating. */
    private int initialDelay = 1300;
    /**
     * Interval in milliseconds between repeats once the initial delay of 1300 ms has passed, so a
     * held key repeats about three times a second.
     */
    private int repeatPeriod = 333;

    /**
     * Set to null by clearKeyHandlers, so scheduling a repeat after that point would throw.
     */
    private Timer repeatTimer = new Timer();
    /**
     * Non-null only while a repeat is scheduled; keyPressed uses it to decide whether a press is
     * the first one.
     */
    private KeyRepeatTask repeatTask = null;

    private final Component component;

    /** remote reports key releases, see loadCapabilities(). */
    private boolean releaseCapable = true;

    /** remote supports hold and release, see loadCapabilities(). */
    private boolean holdAndRelease = true;

    /** remote sends repeated key presses while a key is held, see loadCapabilities(). */
    private boolean repeatOnHold = false;

    /** set once a repeat key has been released */
    private boolean arrowReleased = false;

    public RemoteKeyRepeater( Component component ) {
        // Runs before the listener is attached, so the capability flags are set before any key
        // event can arrive.
        loadCapabilities();
        this.component = component;
        this.component.addKeyListener( this );
        this.component.requestFocus();
    }

    public final void clearKeyHandlers() {
        component.removeKeyListener( this );
        cancelRepeat();
        if ( repeatTimer != null  ) {
            repeatTimer.cancel();
            repeatTimer = null;
        }
        super.clearKeyHandlers();
    }

    boolean readFlagProperty( String key ) {
        // Only a value of YES, in any case and with optional surrounding quotes, counts as true;
        // an unset property gives null and reads as false.
        return "YES".equalsIgnoreCase( stripQuotes( System.getProperty( key ) ) );
    }

    String stripQuotes( String value) {
        // Strips at most one leading and one trailing quote; a lone quote becomes an empty string.
        String result = value;
        if ( result != null ) {
            if ( result.startsWith( "\"" ) ) {
                result = result.substring( 1 );
            }
            if ( result.endsWith( "\"" ) ) {
                result = result.substring( 0, result.length() - 1 );
            }
        }
        return result;
    }

    /**
     * Load remote control capabilities from the system properties.
     */
    private final void loadCapabilities() {
        try {
            releaseCapable = readFlagProperty( "bluray.rccapability.release" );
            holdAndRelease = readFlagProperty( "bluray.rccapability.holdandrelease" );
            repeatOnHold = readFlagProperty( "bluray.rccapability.repeatonhold" );
        }
        catch ( Throwable e ) {
            releaseCapable = true;
            holdAndRelease = false;
            repeatOnHold = true;
        }
    }

    public void setKeyCapture( boolean flag ) {
        super.setKeyCapture( flag );
        if ( flag ) {
            cancelRepeat();
        }
    }

    public void keyPressed( KeyEvent event ) {
        // While key capture is on, presses are not handled here.
        if ( keyCapture ) {
            return;
        }
        // Software repeat is used only when the remote reports releases, supports hold and
        // release, and does not repeat on its own; otherwise the remote's own repeats are passed
        // through unchanged.
        if ( releaseCapable && holdAndRelease && !repeatOnHold ) {
            if ( repeatTask == null ) {
                // dispatch the first press
                dispatchKeyEvent( event, false );
                if ( isRepeatKey( event.getKeyCode() ) ) {
                    scheduleRepeat( event );
                }
            }
            else if ( repeatTask.getEvent().getKeyCode() != event.getKeyCode() ) {
                // a different key while repeating is ignored
            }
        }
        else {
            // otherwise every press is dispatched
            dispatchKeyEvent( event, false );
        }
    }

    private boolean isRepeatKey( final int keyCode ) {
        switch ( keyCode ) {
            case KeyEvent.VK_ENTER:
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_UP:
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_DOWN:
                return true;
            default:
                return false;
        }
    }

    public void keyReleased( KeyEvent event ) {
        // Recorded before the key capture check so a release is noted even while capture is on.
        if ( isRepeatKey( event.getKeyCode() ) ) {
            arrowReleased = true;
        }

        if ( keyCapture ) {
            return;
        }
        // Any release stops the repeat, including the release of a key other than the one
        // repeating.
        cancelRepeat();
    }

    public void keyTyped( KeyEvent event ) {
        // ignore
    }

    private final void scheduleRepeat( KeyEvent event ) {
        // No repeat is scheduled until a repeat key has been released at least once, so a key
        // already held when the listener was attached does not start repeating.
        if (!arrowReleased){
        	return;
        }
        // Cancels any earlier task so only one repeat task runs at a time.
        cancelRepeat();
        repeatTask = new KeyRepeatTask( this, event );
        repeatTimer.schedule( repeatTask, initialDelay, repeatPeriod );
    }

    private final void cancelRepeat() {
        if ( repeatTask != null ) {
            repeatTask.cancel();
            repeatTask = null;
        }
    }

}
