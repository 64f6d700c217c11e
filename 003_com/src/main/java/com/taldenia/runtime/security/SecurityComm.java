/*
 * Sits between the runtime and an optional security module: it receives the Xlet lifecycle calls
 * and decides how media players are created and disposed of. SecurityLoader supplies either a
 * reflectively loaded implementation or DefaultSecurityComm.
 */
package com.taldenia.runtime.security;

import java.io.IOException;
import java.net.URL;

import javax.media.MediaLocator;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.media.protocol.DataSource;
import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;
import javax.tv.xlet.XletStateChangeException;

public interface SecurityComm {

    void initXlet(Xlet script, XletContext context) throws XletStateChangeException;

    void startXlet() throws XletStateChangeException;

    void pauseXlet() throws XletStateChangeException;

    void destroyXlet(boolean unconditional) throws XletStateChangeException;

    /*
     * Player creation from a DataSource, a MediaLocator or a URL.
     */
    Player createPlayer(DataSource source) throws NoPlayerException, IOException;
    Player createPlayer(MediaLocator locator) throws NoPlayerException, IOException;
    Player createPlayer(URL locator) throws NoPlayerException, IOException;

    /**
     * Paired with the createPlayer methods; the default implementation does nothing here.
     */
    void destroyPlayer(Player player);

    /*
     * Returns false when no security module is used.
     */
    boolean isAuthRequired();

}
