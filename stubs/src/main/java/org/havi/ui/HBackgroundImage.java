/* Stand-in for the Blu-ray player's platform (BD-J): an image for the background plane, from a file or from bytes
   (PNG or JPEG). load() decodes it on its own thread and tells the listener. */
package org.havi.ui;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.havi.ui.event.HBackgroundImageEvent;
import org.havi.ui.event.HBackgroundImageListener;

/**
 * Unlike the HAVi class, this stub has no URL constructor and no getWidth or getHeight methods.
 */
public class HBackgroundImage {
    private final String filename;
    private final byte[] pixels;
    private BufferedImage image;

    public HBackgroundImage(String filename) {
        this.filename = filename;
        this.pixels = null;
    }

    public HBackgroundImage(byte[] pixels) {
        this.filename = null;
        this.pixels = pixels;
    }

    public void load(final HBackgroundImageListener l) {
        new Thread("HBackgroundImage.load") {
            public void run() {
                int id = HBackgroundImageEvent.BACKGROUNDIMAGE_LOADED;
                try {
                    decode();
                } catch (FileNotFoundException e) {
                    id = HBackgroundImageEvent.BACKGROUNDIMAGE_FILE_NOT_FOUND;
                } catch (IOException e) {
                    id = e.getMessage() == null ? HBackgroundImageEvent.BACKGROUNDIMAGE_IOERROR
                            : HBackgroundImageEvent.BACKGROUNDIMAGE_INVALID;
                }
                HBackgroundImageEvent e = new HBackgroundImageEvent(HBackgroundImage.this, id);
                if (id == HBackgroundImageEvent.BACKGROUNDIMAGE_LOADED) {
                    l.imageLoaded(e);
                } else {
                    l.imageLoadFailed(e);
                }
            }
        }.start();
    }

    synchronized void decode() throws IOException {
        if (image != null) {
            return;
        }
        BufferedImage img;
        if (filename != null) {
            File f = new File(filename);
            if (!f.isFile()) {
                throw new FileNotFoundException(filename);
            }
            img = ImageIO.read(f);
        } else {
            img = ImageIO.read(new ByteArrayInputStream(pixels));
        }
        if (img == null) {
            throw new IOException("not a PNG or JPEG image");
        }
        image = img;
    }

    synchronized BufferedImage getImage() {
        return image;
    }

    public synchronized void flush() {
        image = null;
    }
}
