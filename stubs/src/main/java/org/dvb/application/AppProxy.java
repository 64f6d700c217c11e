/* Stand-in for the Blu-ray player's platform (BD-J): controls the life of one application. */
package org.dvb.application;

public interface AppProxy {
    int STARTED = 0;
    int DESTROYED = 1;
    int NOT_LOADED = 2;
    int PAUSED = 3;

    int getState();

    void start();

    void stop(boolean forced);
}
