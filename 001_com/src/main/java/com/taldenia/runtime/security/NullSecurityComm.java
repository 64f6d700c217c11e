/*
 * Implements SecurityComm with no authentication: the xlet life-cycle hooks do nothing, players
 * are created straight from the JMF Manager, and destroyPlayer leaves the player untouched.
 */
package com.taldenia.runtime.security;

import java.net.URL;

import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.media.protocol.DataSource;
import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;
import javax.tv.xlet.XletStateChangeException;

public class NullSecurityComm implements SecurityComm {
    // -----------------------------------------------------------------------
    // Life cycle Methods
    // -----------------------------------------------------------------------

    public void initXlet(Xlet xlet, XletContext ctx) {
    }

    public void startXlet() throws XletStateChangeException {
    }

    public void pauseXlet() throws XletStateChangeException {
    }

    public void destroyXlet(boolean flag) throws XletStateChangeException {
    }

    // -----------------------------------------------------------------------
    // Player Methods
    // -----------------------------------------------------------------------
    public Player createPlayer(DataSource source) throws NoPlayerException, java.io.IOException {
        // Player creation errors from Manager propagate unchanged to the caller.
        return Manager.createPlayer(source);
    }

    public Player createPlayer(MediaLocator locator) throws NoPlayerException, java.io.IOException {
        return Manager.createPlayer(locator);
    }

    public Player createPlayer(URL url) throws NoPlayerException, java.io.IOException {
        return Manager.createPlayer(url);
    }

    /**
     * Nothing is stopped or deallocated here; any cleanup is left to the caller.
     */
    public void destroyPlayer(Player player) {
    }

    public boolean isAuthRequired() {
        // Always false, so callers see no authentication step for this implementation.
        return false;
    }
}
