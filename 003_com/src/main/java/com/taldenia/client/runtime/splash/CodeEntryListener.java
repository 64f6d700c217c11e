/*
 * Shows or hides the splash screen from key presses. If the splash is visible, any key hides it
 * and clears the typed text. Otherwise digit keys build up typed text, and the splash is shown
 * once that text equals the fixed code string. Entry starts over when a key is not the next
 * expected digit, or when more than three seconds pass between keys. Each change of visibility
 * flushes the OSD updater.
 */
package com.taldenia.client.runtime.splash;

import com.taldenia.client.platform.ui.KeyHandler;
import com.taldenia.client.runtime.osd.OsdUpdater;

import java.awt.event.KeyEvent;

public class CodeEntryListener implements KeyHandler {
    private final SplashScreen splash;
    private final OsdUpdater listener;
    protected StringBuffer typed = new StringBuffer();
    private long lastKeyTime;

    public CodeEntryListener(SplashScreen splash, OsdUpdater listener) {
        this.splash = splash;
        this.listener = listener;
    }

    /**
     * The repeat flag is not used, so presses and software repeats are handled alike.
     */
    public void handleKey(KeyEvent event, boolean repeat) {
        handleKey(event.getKeyCode());
    }

    void handleKey(int keyCode) {
        if (splash.isVisible()) {
            splash.setVisible(false);
            listener.flush();
            typed = new StringBuffer();
        } else {
            startEntry(keyCode);
        }
    }

    private void startEntry(int keyCode) {
        // appendDigit has already appended a wrong digit when it returns false, so the text is
        // rebuilt from this key alone. For example, "53" followed by '9' becomes "539", which
        // fails the prefix check, so the typed text becomes "9".
        if (isEntryExpired() || !appendDigit(keyCode)) {
            typed = new StringBuffer();
            typed.append((char) keyCode);
        }
        // The time is updated on every key, so the three-second limit applies between consecutive
        // keys, not from the first key.
        lastKeyTime = System.currentTimeMillis();
    }

    private boolean isEntryExpired() {
        return System.currentTimeMillis() - lastKeyTime > 3000L;
    }

    boolean appendDigit(int keyCode) {
        if (isDigit(keyCode)) {
            typed.append((char) keyCode);
            if ("5318008".equals(typed.toString())) {
                splash.setVisible(true);
                listener.flush();
                return true;
            } else if (isCodePrefix()) {
                return true;
            }
        }
        return false;
    }

    private boolean isDigit(int keyCode) {
        return keyCode >= KeyEvent.VK_0 && keyCode <= KeyEvent.VK_9;
    }

    boolean isCodePrefix() {
        String keysEntered = typed.toString();
        // Compares the typed text with the same number of leading characters of the code.
        return String.valueOf("5318008").substring(0, keysEntered.length()).equals(keysEntered);
    }
}
