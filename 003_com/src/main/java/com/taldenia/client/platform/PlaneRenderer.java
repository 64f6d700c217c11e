/*
 * Collects change notifications from the volume controller and from a still image as numbered
 * dirty flags, then applies them together in render. Flag 0 applies mute and volume, 1 applies
 * volume only, 2 sets the image, 3 erases, 4 draws and 5 sends a time message. render does nothing
 * until markDirty has been called. After that it handles the set flags in ascending order, clears
 * them, applies pending geometry and repaints the canvas. After suspendRendering, render clears
 * the flags without acting on them.
 */
package com.taldenia.client.platform;

import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicBoolean;

import com.taldenia.client.platform.ui.Handle;
import com.taldenia.client.platform.ui.ImageSurface;
import com.taldenia.client.platform.ui.Marker;
import com.taldenia.client.platform.ui.MediaControl;
import com.taldenia.client.platform.ui.PlayerControl;
import com.taldenia.client.platform.ui.Surface;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.overlay.ImageLayer;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.messages.ResourceMessage;
import com.taldenia.util.logging.Logger;

import java.util.BitSet;

public class PlaneRenderer implements Handle {

    /**
     * Per instance, so each renderer keeps its own set of flags.
     */
    private final BitSet DIRTY_FLAGS = new BitSet(6);

    /**
     * Starts true; once suspendRendering sets it false, render discards flags instead of acting on
     * them, and nothing here sets it back to true.
     */
    private final AtomicBoolean throttle = new AtomicBoolean(true);

    protected final ImageSurface displayLayers;
    protected final PlayerControl volumeController;
    protected final Surface canvas;
    protected final MessageHandler messageSink;
    protected final ObjectRegistry timeSource;
    private MediaControl listener;
    private static final Logger LOG =
        Logger.getLogger(PlaneRenderer.class);

    private boolean pendingRefresh = false;
    private ImageLayer currentStill;

    public PlaneRenderer(
        PlayerControl volumeController,
        ImageSurface previewSurface,
        Surface canvas,
        MessageHandler messageSink,
        ObjectRegistry timeSource) {
        this.volumeController = volumeController;
        this.displayLayers = previewSurface;
        this.canvas = canvas;
        this.messageSink = messageSink;
        this.timeSource = timeSource;
    }

    /**
     * Registers this renderer with the volume controller, so mute and volume changes arrive here
     * as onMuteChanged and onVolumeChanged.
     */
    public void register() {
        volumeController.setListener(this);
    }

    public final void onVolumeChanged() {
        DIRTY_FLAGS.set(1);
    }

    public final void onMuteChanged() {
        DIRTY_FLAGS.set(0);
    }

    public void markDirty() {
        pendingRefresh = true;
    }

    /**
     * Installing the same still twice in a row throws. Any other still sets flags 2 to 5, so the
     * next render sets the image, erases, draws and sends the time message.
     */
    public final void setStill(ImageLayer still) {
        if (currentStill == still) {
            throw new IllegalStateException("Same VideoStill added twice!");
        }
        currentStill = still;
        DIRTY_FLAGS.set(2);
        DIRTY_FLAGS.set(3);
        DIRTY_FLAGS.set(4);
        DIRTY_FLAGS.set(5);
    }

    /**
     * Only the current still may report. A visible still marks a draw (flag 4) and a hidden one an
     * erase (flag 3), and both mark the time message (flag 5).
     */
    public final void onStillVisibilityChanged(ImageLayer still) {
        if (currentStill != still) {
            throw new IllegalStateException("Notified that a VideoStill's " +
                "visibility was changed, but it wasn't previously known.");
        }

        if (still.isVisible()) {
            DIRTY_FLAGS.set(4);
        } else {
            DIRTY_FLAGS.set(3);
        }

        DIRTY_FLAGS.set(5);
    }

    public final void onStillUpdated(ImageLayer still) {
        if (currentStill != still) {
            throw new IllegalStateException("Notified that a VideoStill was " +
                "changed, but it wasn't previously known.");
        }
        
        DIRTY_FLAGS.set(2);
        DIRTY_FLAGS.set(3);
        DIRTY_FLAGS.set(4);
        DIRTY_FLAGS.set(5);
    }

    /**
     * With currentStill cleared, flag 2 passes a null view to the display, followed by an erase
     * and the time message; flag 4 stays unset, so nothing is drawn.
     */
    public void onStillRemoved(ImageLayer still) {
        if (currentStill != still) {
            throw new IllegalStateException("Notified that a VideoStill was " +
                "removed, but it wasn't previously known.");
        }

        currentStill = null;

        DIRTY_FLAGS.set(2);
        DIRTY_FLAGS.set(3);
        DIRTY_FLAGS.set(5);
    }

    /**
     * Synchronized, so two render calls cannot run their flag handling at the same time.
     */
    public final synchronized void render() {
        if (!pendingRefresh) {
            return;
        }

        // Flags are handled in ascending order, so after setStill the image is set, erased, drawn
        // and only then is the time message sent.
        for (int i = 0; i < 6; i++) {
            // While suspended, each flag is cleared without its action, so changes made during
            // suspension are dropped rather than kept for later.
            if (!throttle.get()) {
                DIRTY_FLAGS.clear(i);
                continue;
            }

            if (!DIRTY_FLAGS.get(i)) {
                continue;
            }

            switch (i) {
                case 0:
                    volumeController.applyMuteAndVolume();
                    break;
                case 1:
                    volumeController.applyVolume();
                    break;
                case 2:
                    final Marker view;

                    if (currentStill != null) {
                        view = currentStill.getView();
                    } else {
                        view = null;
                    }

                    displayLayers.setImage(view);
                    break;
                case 3:
                    displayLayers.erase();
                    break;
                case 4:
                    displayLayers.draw(false);
                    break;
                case 5:
                    sendTimeMessage();
                    break;
            }

            // A flag is cleared only after its action returns; if an action throws, that flag and
            // any higher ones stay set for the next render.
            DIRTY_FLAGS.clear(i);
        }

        // Geometry and the repaint run on every render after markDirty, even when no flag was set
        // or rendering is suspended.
        if (listener != null) {
            listener.applyPendingGeometry();
        }
        canvas.paint();
    }

    private void sendTimeMessage() {
        // Sends the registry's root object, wrapped in a resource message, to the message sink.
        messageSink.handle(new ResourceMessage(timeSource.getRoot()));
    }

    public void suspendRendering() {
        throttle.set(false);
    }

    public void setListener(MediaControl listener) {
        this.listener = listener;
    }
}
