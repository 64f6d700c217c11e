/*
 * Loads AWT images from a file or a byte array through the default Toolkit and blocks until each
 * one has finished loading. Each load registers the image with the wrapped MediaTracker under a
 * fresh id, waits on that id and checks its status. Ids come from one static counter, so every
 * wrapper instance in the process draws from the same sequence.
 */
package com.taldenia.client.platform.media;

import com.taldenia.client.platform.image.ImageException;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;

public class MediaTrackerWrapper {
    private final MediaTracker tracker;
    /**
     * Shared by all instances and only advanced inside the synchronized allocateId, so two threads
     * never receive the same id.
     */
    private static int nextId = 1;

    public MediaTrackerWrapper(MediaTracker tracker) {
        this.tracker = tracker;
    }

    public Image loadFile(File imageFile) throws ImageException {
        // Checked first so that a missing path fails with a clear message instead of a tracker
        // status from waitForLoad.
        if (!imageFile.exists()) {
            throw new ImageException("No such file: " + imageFile);
        } else {
            Image img = createImage2(imageFile.getAbsolutePath());
            waitForLoad(img, imageFile.getAbsolutePath());
            return img;
        }
    }

    public Image loadBytes(byte[] bytes, String identifier) throws ImageException {
        Image img = createImageFromBytes(bytes);
        waitForLoad(img, identifier);
        return img;
    }

    /**
     * Blocks the calling thread until the tracker finishes with the image. Any status other than
     * COMPLETE, such as ERRORED or ABORTED, becomes an ImageException naming the identifier.
     */
    void waitForLoad(Image img, String identifier) throws ImageException {
        int currentId = allocateId();
        try {
            tracker.addImage(img, currentId);

            tracker.waitForID(currentId);

            // Passing false only reads the status and does not start a new load; waitForID has
            // already driven the load.
            int status = tracker.statusID(currentId, false);

            if (status != MediaTracker.COMPLETE) {
                throw new ImageException(
                        "Error loading image " + identifier + "(status = " + status + ")");
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so that callers further up can still see the
            // interruption after it is turned into an ImageException.
            Thread.currentThread().interrupt();
            throw new ImageException("Interrupted while loading image " + identifier);
        } finally {
            // Runs on success, failure and interrupt alike, so the tracker does not keep a
            // reference to every image it has loaded.
            tracker.removeImage(img, currentId);
        }
    }

    /**
     * Allocate a unique ID to track load status of an image
     * @return ID to use in MediaTracker
     */
    private static synchronized int allocateId() {
        return nextId++;
    }

    /**
     * Package-private and non-final, so a subclass in this package can replace how images are
     * created without changing the load-and-wait logic.
     */
    Image createImage2(String absolutePath) {
        return Toolkit.getDefaultToolkit().createImage(absolutePath);
    }

    Image createImageFromBytes(byte[] bytes)
    {
        return Toolkit.getDefaultToolkit().createImage(bytes);
    }
}
