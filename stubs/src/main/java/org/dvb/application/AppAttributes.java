/* Stand-in for the Blu-ray player's platform (BD-J): what the player knows of an application. */
package org.dvb.application;

public interface AppAttributes {
    String getName();
}
