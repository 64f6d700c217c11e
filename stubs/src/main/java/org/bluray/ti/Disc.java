/* Stand-in for the Blu-ray player's platform (BD-J): the disc in the player. */
package org.bluray.ti;

public interface Disc {
    String getId();
}
