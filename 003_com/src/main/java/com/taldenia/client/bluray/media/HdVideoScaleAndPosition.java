/*
 * Tracks the requested scale and offset of the primary video and pushes them to a JMF player as
 * destination bounds. The setters write percentages and pixel offsets into scaleAndOffset.
 * applyScaleAndPosition compares that against committedScale, the last geometry treated as done,
 * and resizes through AWTVideoSizeControl only for 1920x1080 video, giving up after repeated
 * failures. configureDisplay loads the playlist's size, aspect and stereo mode from the catalog
 * and hands them to the video driver. resetScaleAndPosition puts back the sentinel committed scale
 * and recomputes centred default bounds; all of this is shared mutable state with no locking.
 */
package com.taldenia.client.bluray.media;

import com.taldenia.client.bluray.BlurayConstants;
import com.taldenia.client.bluray.media.playlist.PlaylistCatalog;
import com.taldenia.client.runtime.dispatch.layout.ResourceFit;
import com.taldenia.util.logging.Logger;
import com.draratro.client.runtime.drivers.DriverRegistry;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.media.Controller;
import javax.media.Player;
import javax.tv.media.AWTVideoSize;
import javax.tv.media.AWTVideoSizeControl;

/**
 * Not thread safe
 */
public class HdVideoScaleAndPosition implements VideoScaleAndPosition {
    private static final Logger log = Logger.getLogger(HdVideoScaleAndPosition.class);
    /**
     * Committed value after a reset: origin offset with infinite scales, which the int-percentage
     * setters can never produce.
     */
    private static final PlaneGeometry defaultScale = new PlaneGeometry(new Point(), Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);

    private final PlaylistCatalog playlistMetadata;
    /**
     * Requested geometry, written by the setters; scales are stored as fractions, so 100 becomes
     * 1.0.
     */
    private final PlaneGeometry scaleAndOffset = new PlaneGeometry();

    private Dimension videoSize = new Dimension();
    private AspectRatio aspectMode = AspectRatio.UNKNOWN;
    private StereoMode stereoMode = StereoMode.UNKNOWN;

    /**
     * Bounds last applied or configured, starting as the full 1920x1080 frame;
     * applyScaleAndPosition compares against these to skip resizes that would change nothing.
     */
    private final Rectangle videoBounds = new Rectangle(0, 0, 1920, 1080);

    /**
     * Counts failed resizes; it is set back to 0 only when applyScaleAndPosition gives up, not
     * after a success.
     */
    private int resizeFailures = 0;

    /**
     * Geometry last treated as applied; scaleAndOffset differing from it means a change is
     * pending.
     */
    private PlaneGeometry committedScale = defaultScale;

    /**
     * resourceFit is the requested fit; appliedResourceFit is copied from it in configureDisplay
     * and is what resetScaleAndPosition uses.
     */
    private ResourceFit resourceFit = ResourceFit.DEFAULT;
    private ResourceFit appliedResourceFit = ResourceFit.DEFAULT;

    public HdVideoScaleAndPosition(PlaylistCatalog playlistMetadata) {
        this.playlistMetadata = playlistMetadata;
    }

    public PlaylistCatalog getPlaylistMetadata() {
        return this.playlistMetadata;
    }

    /**
     * Only video of exactly this size is resized by applyScaleAndPosition; any other size is
     * committed without touching the player.
     */
    private boolean isFullHd() {
        return videoSize.width == 1920 && videoSize.height == 1080;
    }

    @Override
    public void configureDisplay(int playlist) {
        // Source size, aspect and stereo mode all come from the catalog entry for this playlist
        // and replace the previous values.
        videoSize.setSize(this.playlistMetadata.getDimension(playlist));
        this.aspectMode = this.playlistMetadata.getAspectRatio(playlist);
        this.stereoMode = this.playlistMetadata.getPresentation(playlist);

        int x = scaleAndOffset.getLocation().x;
        int y = scaleAndOffset.getLocation().y;
        // Scale times source size, truncated by the cast: a 0.5 scale on 1920x1080 at offset
        // (100,50) gives 960x540 at (100,50).
        int width = (int) (scaleAndOffset.getHorizontalScale() * videoSize.width);
        int height = (int) (scaleAndOffset.getVerticalScale() * videoSize.height);

        Rectangle bounds = new Rectangle(x, y, width, height);
        // Recording the bounds here lets a later apply with the same geometry commit without
        // resizing.
        videoBounds.setBounds(bounds);

        DriverRegistry.getVideoDriver().configureDisplay(this.stereoMode, isDefaultResourceFit(this.resourceFit), videoSize, bounds);

        this.appliedResourceFit = this.resourceFit;
    }

    /**
     * @return true if there are changes to the scale and geometry that can be handled by setting the source bounds.
     */
    @Override
    public boolean pendingScaleAndPosition() {
        return !scaleAndOffset.equals(committedScale);
    }

    /**
     * Asks the size control for the closest supported mapping of the whole source frame onto
     * bounds and sets it. Returns false when there is no control, the source size is zero or
     * negative, setSize refuses, or anything is thrown.
     */
    public boolean resizeVideo2(final Player player, final Rectangle bounds) {
        try {
            final int x = bounds.x;
            final int y = bounds.y;
            final int width = bounds.width;
            final int height = bounds.height;

            final AWTVideoSizeControl videoSizeControl = (AWTVideoSizeControl) ((Controller) player).getControl("javax.tv.media.AWTVideoSizeControl");
            if (videoSizeControl == null) {
                return false;
            }

            final int srcW = videoSize.width;
            final int srcH = videoSize.height;

            if (srcW <= 0 || srcH <= 0) {
                log.debug("VideoScaleAndPositionHD: resizeVideo(): invalid src size");
                return false;
            }

            // checkSize may return a destination different from bounds, and that returned size is
            // the one actually set.
            AWTVideoSize size = videoSizeControl.checkSize(new AWTVideoSize(new Rectangle(0, 0, srcW, srcH), new Rectangle(x, y, width, height)));
            log.debug("VideoScaleAndPositionHD: resizeVideo(): Closest: " + size.getDestination());

            if (!videoSizeControl.setSize(size)) {
                log.debug("VideoScaleAndPositionHD: resizeVideo(): failed.");
                return false;
            }

            return true;
        } catch (Throwable throwable) {
            log.debug("VideoScaleAndPositionHD: resizeVideo(): " + throwable.getMessage());
            return false;
        }
    }

    /**
     * Returns true when nothing more is needed (applied, unchanged or given up). Returns false
     * while the player is before Prefetched or while a resize has failed and is still under the
     * limit.
     */
    @Override
    public boolean applyScaleAndPosition(Player player, MediaControls controls) {
        if (!isStarted(player)) {
            return false;
        }

        // Is there a deviation between observed position/scale and that applied to screen?
        if (scaleAndOffset.equals(committedScale)) {
            return true;
        }

        if (!isFullHd()) {
            commitScale();
            return true;
        }

        int x = scaleAndOffset.getLocation().x;
        int y = scaleAndOffset.getLocation().y;
        int width = (int) (scaleAndOffset.getHorizontalScale() * videoSize.width);
        int height = (int) (scaleAndOffset.getVerticalScale() * videoSize.height);

        Rectangle bounds = new Rectangle(x, y, width, height);
        if (videoBounds.equals(bounds)) { // no changes need applying
            commitScale();
            return true;
        }

        // Bounds are recorded only after a resize that worked, so a failed one is tried again.
        // try to set (apply) the geometry to the player
        if (!resizeVideo2(player, bounds)) {
            // With the count starting at 0, the first six consecutive failures raise it to 6 and
            // return false; the seventh resets it and commits the geometry unapplied.
            if (resizeFailures > 5) { // give up after repeated failures
                resizeFailures = 0;
                commitScale();
                return true;
            } else {
                resizeFailures++;
                return false;
            }
        }

        videoBounds.setBounds(bounds);
        commitScale();
        return true;
    }

    public void commitScale() {
        // Stores a new PlaneGeometry built from scaleAndOffset rather than the field itself, so
        // later setter calls do not change committedScale directly.
        committedScale = new PlaneGeometry(scaleAndOffset);
    }

    public void resetScaleAndPosition() {
        // Restoring the sentinel makes the next apply see a pending change.
        committedScale = defaultScale;

        // Before configureDisplay has set a size there is nothing to centre on, so the bounds are
        // left alone.
        if (0 == videoSize.width || 0 == videoSize.height) {
            return;
        }

        // With the DEFAULT fit the video is centred on the HD surface; otherwise the video's own
        // size is the surface.
        Dimension size = resolveSize(this.appliedResourceFit, videoSize);
        Rectangle defaultBounds = computeBounds(
                size,
                videoSize,
                aspectMode, 1.0f, 1.0f, new Point());
        videoBounds.setBounds(defaultBounds);
    }

    private static Dimension resolveSize(ResourceFit resourceFit, Dimension videoSize) {
        return isDefaultResourceFit(resourceFit) ? BlurayConstants.HD_SIZE : videoSize;
    }

    private boolean isStarted(Player player) {
        // True for Prefetched or any later state such as Started.
        return ((Controller) player).getState() >= Controller.Prefetched;
    }

    private static boolean isDefaultResourceFit(ResourceFit resourceFit) {
        return ResourceFit.DEFAULT.equals(resourceFit);
    }

    /**
     * Compute the size and position of the visible window on the destination surface.
     *
     * @param destSize   the dimensions of the destination surface
     * @param videoSize  the dimensions of the video
     * @param aspectMode the mode for displaying the video
     * @param hScalePct  the horizontal scale factor on the destination surface
     * @param vScalePct  the vertical scale factor on the destination surface
     * @param offset     the offset from the destination surface which is used to place the video
     * @return the size and position of the window
     */
    static Rectangle computeBounds(Dimension destSize, Dimension videoSize, AspectRatio aspectMode, float hScalePct, float vScalePct, Point offset) {
        Dimension size = computeSize(videoSize, aspectMode, hScalePct, vScalePct);

        // Centres the scaled size on the surface, then adds the offset. Example: surface 1920x1080
        // and size 960x540 give (480,270); offset (10,0) moves it to (490,270).
        int x = (destSize.width / 2 - size.width / 2);
        int y = (destSize.height / 2 - size.height / 2);

        Rectangle rectangle = new Rectangle(
                x + offset.x,
                y + offset.y,
                size.width,
                size.height
        );

        return clampToBounds(rectangle, destSize);
    }

    private static Dimension computeSize(Dimension size, AspectRatio aspectMode, float hScalePct, float vScalePct) {
        return VideoResolutions.scaledSize(size, aspectMode, hScalePct, vScalePct);
    }

    /**
     * Clamp the rectangle's size and position to the given dimensions
     */
    static Rectangle clampToBounds(Rectangle rectangle, Dimension dimension) {
        // Works on a copy so the caller's rectangle is unchanged.
        Rectangle copy = new Rectangle(rectangle); // clamp to be within the bounds

        // The size is capped first so the position clamps below can always fit the rectangle
        // inside.
        copy.width = (copy.width < dimension.width) ? copy.width : dimension.width;
        copy.height = (copy.height < dimension.height) ? copy.height : dimension.height;

        copy.x = (copy.x < 0) ? 0 : copy.x;
        copy.y = (copy.y < 0) ? 0 : copy.y;

        // Pulls an overhanging rectangle back inside: x=1500 with width 960 on a 1920 surface
        // becomes x=960.
        copy.x = (copy.x + copy.width < dimension.width) ? copy.x : dimension.width - copy.width;
        copy.y = (copy.y + copy.height < dimension.height) ? copy.y : dimension.height - copy.height;

        return copy;
    }

    public void setOffset(int horizontal, int vertical) {
        this.scaleAndOffset.setLocation(horizontal, vertical);
    }

    public void setHorizontalScale(int value) {
        // A value of 50 stores a scale of 0.5.
        this.scaleAndOffset.setHorizontalScale(value / 100.0F);
    }

    public void setVerticalScale(int value) {
        this.scaleAndOffset.setVerticalScale(value / 100.0F);
    }

    public void setResourceFit(ResourceFit resourceFit) {
        // Takes effect only at the next configureDisplay, which copies it into appliedResourceFit.
        this.resourceFit = resourceFit;
    }
}
