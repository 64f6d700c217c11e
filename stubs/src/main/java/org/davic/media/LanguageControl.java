/* Stand-in for the Blu-ray player's platform (BD-J): selects a stream by language. */
package org.davic.media;

public interface LanguageControl extends javax.media.Control {
    String selectDefaultLanguage() throws NotAuthorizedException;
}
