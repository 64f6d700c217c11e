/* Stand-in for the Blu-ray player's platform (BD-J): scaling and position of the video. */
package javax.tv.media;

public interface AWTVideoSizeControl extends javax.media.Control {
    AWTVideoSize checkSize(AWTVideoSize size);
    boolean setSize(AWTVideoSize size);
}
