/*
 * Listens for AWT key events on one component and passes them to dispatchKey, sometimes adding its
 * own repeats for held keys. Three yes/no system properties, read at construction, choose the
 * mode. The filter runs its own repeat only when release and hold-and-release are on and
 * repeat-on-hold is off. In that mode, presses are ignored while a repeat is pending, and a Timer
 * re-sends the first event until a release, a focus gain or dispose cancels it. In every other
 * case, each press is dispatched once.
 */
package com.taldenia.client.bluray;

import com.taldenia.client.platform.InputHandlerBase;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Timer;

public class RemoteKeyFilter extends InputHandlerBase implements KeyListener {

    /**
     * Both are in milliseconds: the first repeat comes 1300 ms after scheduling and then one every
     * 333 ms.
     */
    private int         initialDelay = 1300;
    private int         repeatPeriod = 333;
    private final Component      component;
    /**
     * new Timer() starts a non-daemon background thread at once; dispose is what cancels it.
     */
    private Timer                repeatTimer = new Timer();
    private KeyRepeatTask        pendingRepeat = null;

    /**
     * These defaults hold only until the constructor calls readReleaseProperties, which always
     * sets all three again; a property that is not set reads as false.
     */
    private boolean releaseEnabled = true;
    private boolean holdAndRelease = true;
    private boolean repeatOnHold = false;
    
    /**
     * Set on the first release of a repeatable key and never cleared; scheduleRepeat does nothing
     * until it is true.
     */
    private boolean released = false;


    public RemoteKeyFilter( final Component component ) {
        super();
        readReleaseProperties();
        this.component = component;
        // Properties are read before the listener is attached, so the mode is fixed before any
        // event can arrive.
        this.component.addKeyListener(this);
        this.component.requestFocus();

    }

    public final void dispose() {
        // The listener is removed first so no new press can schedule a task; then the pending task
        // and the timer thread are stopped.
        this.component.removeKeyListener(this);
        cancelRepeat();
        if (repeatTimer != null) {
            repeatTimer.cancel();
            repeatTimer = null;
        }
        super.dispose();
    }

    
    boolean isPropertyYes(String propName) {
        // Accepts YES in any case, with or without surrounding double quotes; for example
        // "\"yes\"" gives true, while null or any other text gives false.
        String value = stripQuotes(System.getProperty(propName));
        return "YES".equalsIgnoreCase(value);
    }

    /**
     * Removes at most one leading and one trailing quote, each on its own. A lone "\"" becomes an
     * empty string, and null is returned unchanged.
     */
    String stripQuotes(final String value) {
        String v = value;
        if (v != null) {
            if (v.startsWith("\"")) {
                v = v.substring(1);
            }
            if (v.endsWith("\"")) {
                v = v.substring(0,v.length()-1);
            }
        }
        return v;
    }


    private final void readReleaseProperties() {
        try {
            releaseEnabled = isPropertyYes("bluray.rccapability.release");
            holdAndRelease = isPropertyYes("bluray.rccapability.holdandrelease");
            repeatOnHold = isPropertyYes("bluray.rccapability.repeatonhold");
        } catch (Throwable thr) {
            // Fall back to defaults when the properties cannot be read
            releaseEnabled = true;
            holdAndRelease = false;
            repeatOnHold = true;
        }
    }

    public void onFocusChanged( final boolean                     hasFocus ) {

    	super.onFocusChanged( hasFocus );
    	if ( hasFocus ) {
    		// Gaining focus drops any pending repeat, while losing focus leaves it running.
    		cancelRepeat();
    	}

    }


   public void keyPressed( final KeyEvent                       event ) {

	   if (ignoreKeys) {
	      return;
	   }
       if (releaseEnabled && holdAndRelease && !repeatOnHold) {
           // With no repeat pending, the press is sent once, and for arrows or Enter a repeat of
           // this same event is scheduled.
           if (pendingRepeat==null) {
               dispatchKey(event, false);
               final int code = event.getKeyCode();
               if (isRepeatableKey(code)) {
                   // Initial repeat delay
                   scheduleRepeat(event);
               }
           } else {
               if (pendingRepeat.getEvent().getKeyCode() == event.getKeyCode()) {
                   /*
                    * Duplicated keypress.  Ignore.
                    */
               } else {
                   /*
                    * A different key was pressed while repeating. Ignore.
                    */
               }
           }
       } else {
           dispatchKey(event, false);
       }
    
   }

   private boolean isRepeatableKey(int keyCode) {
       // Only the four arrow keys and Enter take part in repeats and set the released flag.
       switch (keyCode) {
          case KeyEvent.VK_DOWN:
          case KeyEvent.VK_UP:
          case KeyEvent.VK_LEFT:
          case KeyEvent.VK_RIGHT:
          case KeyEvent.VK_ENTER:
              return true;
          default:
              break;
       }
       return false;
   }
   
   
   public void keyReleased( final KeyEvent                      event ) {

       // released is recorded before the ignoreKeys check, so it is set even while keys are
       // ignored, though the cancel below is then skipped.
       if (isRepeatableKey(event.getKeyCode())) {
           released = true;
       }

       if (ignoreKeys) {
          return;
       }

       cancelRepeat();

   }

   public void keyTyped( final KeyEvent                         event ) {
   }

   private final void scheduleRepeat(final KeyEvent event) {
       if (!released) {
           return;
       }
       // Cancelling first keeps at most one repeat task pending at a time.
       cancelRepeat();
       pendingRepeat = new KeyRepeatTask(this, event);
       // The event is sent again after initialDelay and then every repeatPeriod, each time flagged
       // as a repeat through KeyRepeatTask.
       repeatTimer.schedule(pendingRepeat, initialDelay, repeatPeriod);
   }

   private final void cancelRepeat() {

       if (pendingRepeat!=null) {
           // TimerTask.cancel stops future runs; a run already in progress still finishes.
           pendingRepeat.cancel(); 
           pendingRepeat = null;
       }
       
   }

}
