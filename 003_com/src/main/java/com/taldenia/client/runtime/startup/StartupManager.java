package com.taldenia.client.runtime.startup;

import java.net.URL;

import javax.media.MediaLocator;
import javax.media.Player;
import javax.media.protocol.DataSource;

/**
 * Provides services to the active StartupModule.
 */
public interface StartupManager {

    /**
     * This method must be called by the startup module, once it has
     * finished.
     */
    void finished();
    
    /**
     * Retrieves a property from the XletContext.
     *
     * @param propertyName The name of the property to retrieve.
     * @return The value of the property or null if the
     *         property name is undefined.
     */
    String getXletProperty(final String propertyName);
    
    /**
     * Creates a Player for the specified DataSource.
     * 
     * @param dataSource The DataSource for which a Player is to be created.
     * @return The Player for dataSource, or <code>null</code> if an exception
     * occurred.
     */
    Player createPlayer(DataSource dataSource);
    
    /**
     * Creates a player for the specified MediaLocator.
     * 
     * @param locator The locator for which a player is to be created.
     * @return The player for the locator, or <code>null</code> if an exception
     * occurred.
     */
    Player createPlayer(MediaLocator locator);
    
    /**
     * Creates a player for the specified URL.
     * 
     * @param url The URL for which a player is to be created.
     * @return The player for the url, or <code>null</code> if an exception
     * occurred.
     */
    Player createPlayer(URL url);
    
    /**
     * Destroys the specified player, so it can be garbage collected.
     * 
     * @param player The player to destroy.
     */
    void destroyPlayer(Player player);
    
    /**
     * Jumps to the specified title.
     * 
     * @param titleToJumpTo The title to jump to.
     */
    void jumpTitle(int titleToJumpTo);
    
    /**
     * Logs the specified message.
     * 
     * @param message The message to log.
     */
    void log(String message);
    
}
