/*
 * Holds an HBackgroundImage and shows it through the player's still-image background configuration
 * when rendered. A dirty flag lets an unchanged visible image skip redisplay unless the draw is
 * forced. A Lifecycle listener, when set, is started after each successful display and stopped by
 * clear. Opacity and level are not supported and throw.
 */
package com.taldenia.client.platform.image;

import com.taldenia.client.bluray.StillImageBackground;
import com.taldenia.client.platform.ui.Marker;
import com.taldenia.client.platform.api.Lifecycle;
import com.taldenia.util.logging.Logger;

import org.havi.ui.HBackgroundImage;

/**
 * Marker for the background image.
 * Wraps up a HBackgroundImage
 *
 */
public class BackgroundImage implements Marker {
    private static final Logger logger = Logger.getLogger(BackgroundImage.class);
    private final StillImageBackground player;
    private boolean visible;
    /**
     * Starts true so the first render with an image displays it.
     */
    private boolean dirty = true;
    private HBackgroundImage background;
    private Lifecycle listener;

    public BackgroundImage(StillImageBackground player, boolean visible) {
        this.player = player;
        this.visible = visible;
    }


    private void releaseImage() {
        if (background != null) {
            // Flushing frees the image's pixel resources before the reference is dropped.
            background.flush();
            background = null;
        }
    }

    private void clearListener() {
        setListener((Lifecycle) null);
    }

    /**
     *
     *Clear associated background image and clear listeners
     */
    public void release() {
        releaseImage();
        clearListener();
    }

    public void setListener(Lifecycle listener) {
        this.listener = listener;
    }

    public void setOpacity(int opacity) {
        throw new UnsupportedOperationException("Not supported in Blu-ray");
    }

    public int getOpacity() {
        throw new UnsupportedOperationException("Not supported in Blu-ray");
    }

    public void setLevel(int depth) {
        throw new UnsupportedOperationException("Not supported in Blu-ray");
    }

    public int getLevel() {
        throw new UnsupportedOperationException("Not supported in Blu-ray");
    }

    public void setBackgroundImage(HBackgroundImage image) {
        // Null only releases the image without marking dirty; render then returns false until a
        // new image is set.
        if (image == null) {
            releaseImage();
        } else {
            background = image;
            dirty = true;
        }
    }

    public void setVisible(boolean visible) {
        // Only a hidden-to-visible change forces a redraw; hiding leaves dirty as it is.
        if (!this.visible && visible)
        {
            dirty = true;
        }
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void clear() {
        if (listener != null) {
            listener.stop();
        }
    }

    public boolean render(boolean forceDraw) {
        if (visible &&
                background != null) {
            // Nothing changed and no force, so success is reported without redisplaying.
            if(!dirty && !forceDraw){
                // don't need to redraw if nothing has changed
                return true;
            }
            try {
                player.getConfiguration().displayImage(background);
                if (listener != null) {
                    listener.start();
                }
                return true;
            } catch (Exception e) {
                logger.error("BackgroundImage draw exception", e);
            }finally {
                dirty = false;
            }
        }
        // Reached when hidden, when no image is set, or after a display exception.
        return false;
    }
}
