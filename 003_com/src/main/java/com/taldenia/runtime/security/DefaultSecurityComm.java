/*
 * Implements SecurityComm with no checks. Every Xlet lifecycle method returns immediately and each
 * createPlayer overload forwards its argument to the matching Manager.createPlayer, so
 * NoPlayerException and IOException reach the caller unchanged. Authentication is reported as not
 * required.
 */
package com.taldenia.runtime.security;

import java.io.IOException;
import java.net.URL;

import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.media.protocol.DataSource;
import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;
import javax.tv.xlet.XletStateChangeException;

// Fallback used when no security module is loaded; players come straight from Manager
public class DefaultSecurityComm implements SecurityComm {

    public void initXlet(Xlet script, XletContext context) {
        return;
    }

    public void startXlet() throws XletStateChangeException {
        return;
    }

    public void pauseXlet() throws XletStateChangeException {
        return;
    }

    public void destroyXlet(boolean unconditional)
            throws XletStateChangeException {
        return;
    }

    public Player createPlayer(DataSource source) throws NoPlayerException, IOException {
        return Manager.createPlayer(source);
    }

    public Player createPlayer(MediaLocator locator) throws NoPlayerException, IOException {
        return Manager.createPlayer(locator);
    }

    public Player createPlayer(URL locator) throws NoPlayerException, IOException {
        return Manager.createPlayer(locator);
    }

    /**
     * Leaves the player untouched, so a caller that wants it stopped or closed must do that
     * itself.
     */
    public void destroyPlayer(Player p) {
        return;
    }

    public boolean isAuthRequired() {
        return false;
    }

}
