/* Stand-in for the Blu-ray player's platform (BD-J): selects the angle of a multi-angle playlist. */
package org.bluray.media;

public interface AngleControl extends javax.media.Control {
    int getCurrentAngle();

    void selectAngle(int angle) throws InvalidAngleException;

    void selectDefaultAngle();

    void addAngleChangeListener(AngleChangeListener listener);
}
