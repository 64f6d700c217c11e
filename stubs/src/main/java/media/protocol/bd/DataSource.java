/* Stand-in for the Blu-ray player's platform (BD-J): JMF's source for "bd://" locators. JMF finds it by the empty
   package prefix it tries first (media.protocol.<protocol>.DataSource). connect() accepts a playlist of the disc
   (playlist.<n>.length in bdj.properties, see stubs.launcher.Playlists) or a sound (sound.<hex id>.length). */
package media.protocol.bd;

import java.io.IOException;

import javax.media.Time;

import org.bluray.net.BDLocator;

import stubs.launcher.Playlists;

public class DataSource extends javax.media.protocol.DataSource {
    private BDLocator locator;

    public DataSource() {
    }

    public String getContentType() {
        return "video/x-bd";
    }

    public void connect() throws IOException {
        try {
            locator = new BDLocator(getLocator().toExternalForm());
        } catch (org.davic.net.InvalidLocatorException e) {
            throw new IOException(e.getMessage());
        }
        if (!Playlists.exists(Playlists.keyOf(locator))) {
            throw new IOException("not on the disc: " + locator);
        }
    }

    public BDLocator getBDLocator() {
        return locator;
    }

    public void disconnect() {
    }

    public void start() {
    }

    public void stop() {
    }

    public Object getControl(String type) {
        return null;
    }

    public Object[] getControls() {
        return new Object[0];
    }

    public Time getDuration() {
        return DURATION_UNKNOWN;
    }
}
