/*
 * Keeps a requested (pending) video offset and scale for a playing stream, and pushes it to the
 * player only when it differs from the last applied one. configureDisplay must run first for each
 * stream: it reads the stream's size, aspect ratio, stereo mode and dynamic range from the
 * playlist catalog and sets up the video driver. The setters only edit pendingScale.
 * applyScaleAndPosition then resizes through the player's AWTVideoSizeControl, records the
 * resulting videoBounds and copies pending into appliedScale. resetScaleAndPosition puts
 * appliedScale back to a sentinel that never matches, so the next apply is not skipped.
 */
package com.taldenia.client.bluray.media.uhd;

import com.taldenia.util.logging.Logger;
import com.taldenia.client.bluray.media.AspectRatio;
import com.taldenia.client.bluray.media.StereoMode;
import com.taldenia.client.bluray.media.MediaControls;
import com.taldenia.client.bluray.media.VideoScaleAndPosition;
import com.taldenia.client.bluray.media.playlist.PlaylistCatalog;
import com.taldenia.client.bluray.BlurayConstants;
import com.taldenia.client.platform.uhd.DynamicRangeSelector;
import com.taldenia.client.runtime.syscontrol.functions.PlayerRegisters;
import com.taldenia.client.runtime.dispatch.layout.ResourceFit;
import com.draratro.client.runtime.drivers.VideoDriver;
import com.draratro.client.runtime.drivers.DriverRegistry;
import com.draratro.client.runtime.drivers.VideoDriverUHD;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.media.Controller;
import javax.media.Player;
import javax.tv.media.AWTVideoSize;
import javax.tv.media.AWTVideoSizeControl;

import org.blurayx.uhd.ui.ColorSpaceProperty;
import org.blurayx.uhd.ui.DynamicRangeProperty;

public class VideoScaleAndPositionUHD implements VideoScaleAndPosition {
    private static final Logger log;
    /**
     * Infinite scales can never come from the percent setters, so after a reset pendingScale never
     * equals this and pendingScaleAndPosition reports a change.
     */
    private static final ScaleAndPosition UNBOUNDED_SCALE;

    private final PlaylistCatalog playlistMetadata;
    /**
     * Edited in place by the setters; appliedScale only ever receives a copy of it, so later edits
     * do not leak into the applied value.
     */
    private final ScaleAndPosition pendingScale = new ScaleAndPosition();

    private Dimension sourceSize;
    private AspectRatio aspectRatio;
    private StereoMode displayMode;

    private DynamicRangeProperty dynamicRange;
    private ColorSpaceProperty colorSpace;

    /**
     * Bounds of the last configured or successfully resized video; starts as 3840x2160 at the
     * origin.
     */
    private final Rectangle videoBounds;
    private int failedResizeCount;
    private ScaleAndPosition appliedScale;
    private ResourceFit resourceFit;
    /**
     * Fit in force at the last configureDisplay; resetScaleAndPosition uses this rather than any
     * fit set since then.
     */
    private ResourceFit appliedResourceFit;

    public VideoScaleAndPositionUHD(PlaylistCatalog playlistMetadata) {
        sourceSize = new Dimension();
        aspectRatio = AspectRatio.UNKNOWN;
        displayMode = StereoMode.UNKNOWN;
        dynamicRange = DynamicRangeSelector.sdr;
        // When the video mode register is enabled, colorSpace is never assigned and stays null.
        if (!PlayerRegisters.isVideoModeEnabled())
            colorSpace = DynamicRangeSelector.colorSpace;
        videoBounds = new Rectangle(0, 0, 3840, 2160);
        failedResizeCount = 0;
        appliedScale = UNBOUNDED_SCALE;
        resourceFit = ResourceFit.NONE;
        appliedResourceFit = ResourceFit.NONE;
        this.playlistMetadata = playlistMetadata;
    }

    public PlaylistCatalog getPlaylistMetadata() {
        return playlistMetadata;
    }

    private boolean isFullHd() {
        return 1920 == sourceSize.width && 1080 == sourceSize.height;
    }

    private boolean is4k() {
        return 3840 == sourceSize.width && 2160 == sourceSize.height;
    }

    private boolean isSupportedSize() {
        return isFullHd() || is4k();
    }

    public void configureDisplay(int streamNumber) {
        sourceSize.setSize(playlistMetadata.getDimension(streamNumber));
        aspectRatio = playlistMetadata.getAspectRatio(streamNumber);
        displayMode = playlistMetadata.getPresentation(streamNumber);
        String streamName = playlistMetadata.getDynamicRange(streamNumber);
        dynamicRange = DynamicRangeSelector.dynamicRangeFor(streamName);
        if (!PlayerRegisters.isVideoModeEnabled())
            colorSpace = DynamicRangeSelector.colorSpaceFor(streamName);
        int x = pendingScale.getPosition().x;
        int y = pendingScale.getPosition().y;
        // Scales are fractions of the source size, truncated: 0.5 of a 1920-wide source gives w
        // 960.
        int w = (int) (pendingScale.getHorizontalScale() * sourceSize.width);
        int h = (int) (pendingScale.getVerticalScale() * sourceSize.height);
        Rectangle bounds = new Rectangle(x, y, w, h);
        // Storing the bounds here lets a later apply with the same rectangle finish without
        // calling resizeVideo.
        videoBounds.setBounds(bounds);
        VideoDriver videoDriver = DriverRegistry.getVideoDriver();
        if (videoDriver instanceof VideoDriverUHD) {
            ((VideoDriverUHD) videoDriver).setDynamicRangeProperty(dynamicRange);
            if (!PlayerRegisters.isVideoModeEnabled())
                ((VideoDriverUHD) videoDriver).setColorSpaceProperty(colorSpace);
        }
        videoDriver.configureDisplay(displayMode, isResourceFitNone(resourceFit), sourceSize, bounds);
        appliedResourceFit = resourceFit;
    }

    public boolean pendingScaleAndPosition() {
        return !pendingScale.equals(appliedScale);
    }

    public boolean resizeVideo(Player player, Rectangle rectangle) {
        try {
            int x = rectangle.x;
            int y = rectangle.y;
            int w = rectangle.width;
            int h = rectangle.height;
            AWTVideoSizeControl videosizecontrol = (AWTVideoSizeControl) (
                    (Controller) player).getControl("javax.tv.media.AWTVideoSizeControl");
            if (videosizecontrol == null)
                return false;
            int srcWidth = sourceSize.width;
            int srcHeight = sourceSize.height;
            // Source size is 0x0 until configureDisplay has run, so no resize can be attempted
            // before then.
            if (srcWidth > 0 && srcHeight > 0) {
                // checkSize yields the nearest size the control supports, and that size, not the
                // requested rectangle, is what setSize receives.
                AWTVideoSize vsz = videosizecontrol.checkSize(new AWTVideoSize(new Rectangle(0, 0, srcWidth, srcHeight),
                        new Rectangle(x, y, w, h)));
                VideoScaleAndPositionUHD.log.write(new StringBuffer()
                        .append("VideoScaleAndPositionUHD: resizeVideo(): Closest: ")
                        .append(vsz.getDestination())
                        .toString());
                if (videosizecontrol.setSize(vsz))
                    return true;
                VideoScaleAndPositionUHD.log.write("VideoScaleAndPositionUHD: resizeVideo(): failed.");
            } else
                VideoScaleAndPositionUHD.log.write("VideoScaleAndPositionUHD: resizeVideo(): invalid src size");
        } catch (Throwable throwable) {
            // Any failure, including a failed cast of the player or the control, is logged and
            // reported as false.
            VideoScaleAndPositionUHD.log.write(new StringBuffer().append("VideoScaleAndPositionUHD: resizeVideo(): ")
                    .append(throwable.getMessage()).toString());
        }
        return false;
    }

    public boolean applyScaleAndPosition(Player player, MediaControls context) {
        // Returning false before the player reaches Prefetched tells the caller the change is
        // still pending.
        if (!isPlayerStarted(player))
            return false;
        if (pendingScale.equals(appliedScale))
            return true;
        // For source sizes other than 1920x1080 and 3840x2160 no resize is tried, and the pending
        // value is simply marked as applied.
        if (!isSupportedSize()) {
            acceptPendingChangesAsApplied();
            return true;
        }
        int x = pendingScale.getPosition().x;
        int y = pendingScale.getPosition().y;
        int w = (int) (pendingScale.getHorizontalScale() * sourceSize.width);
        int h = (int) (pendingScale.getVerticalScale() * sourceSize.height);
        Rectangle bounds = new Rectangle(x, y, w, h);
        if (videoBounds.equals(bounds)) {
            acceptPendingChangesAsApplied();
            return true;
        }
        // Bounds are stored only after a resize that worked, so a failed one is tried again.
        if (!resizeVideo(player, bounds)) {
            // After repeated failures the pending change is accepted anyway
            if (failedResizeCount > 5) {
                // Trace from a count of 0: six failing calls return false and raise the count to
                // 6. The seventh failure sees 6 > 5, resets the count and reports success.
                failedResizeCount = 0;
                acceptPendingChangesAsApplied();
                return true;
            }
            failedResizeCount++;
            return false;
        }
        videoBounds.setBounds(bounds);
        acceptPendingChangesAsApplied();
        return true;
    }

    public void acceptPendingChangesAsApplied() {
        // A copy, so later setter calls on pendingScale do not change what counts as applied.
        appliedScale = new ScaleAndPosition(pendingScale);
    }

    public void resetScaleAndPosition() {
        appliedScale = UNBOUNDED_SCALE;
        // With no source size yet the bounds are left alone, although appliedScale has already
        // been reset.
        if (0 == sourceSize.width || 0 == sourceSize.height)
            return;
        // Builds full-scale, zero-offset bounds, centred in the full UHD area when the fit is NONE
        // and in the source size otherwise. computeSize throws IllegalArgumentException for a
        // source size or aspect ratio missing from its tables.
        Rectangle bounds = computeBounds(resolveSize(appliedResourceFit, sourceSize), sourceSize, aspectRatio, 1.0F, 1.0F,
                new Point());
        videoBounds.setBounds(bounds);
    }

    static Rectangle computeBounds(Dimension dimension, Dimension sourceVideoSize, AspectRatio aspectRatio,
                                   float horizontalScale, float verticalScale, Point position) {
        Dimension scaledDimension = scaleDimension(sourceVideoSize, aspectRatio, horizontalScale, verticalScale);
        // Centres the scaled size, then adds the offset. Example: a 1920x1080 size in a 3840x2160
        // area starts at 960,540, and an offset of 100,0 moves it to 1060,540.
        int initialX = dimension.width / 2 - scaledDimension.width / 2;
        int initialY = dimension.height / 2 - scaledDimension.height / 2;
        return clampToBounds(
                new Rectangle(initialX + position.x, initialY + position.y, scaledDimension.width, scaledDimension.height),
                dimension);
    }

    private static Dimension scaleDimension(Dimension sourceVideoSize, AspectRatio aspectRatio, float horizontalScale,
                                            float verticalScale) {
        return ScaleLookupTable.computeSize(sourceVideoSize, aspectRatio, horizontalScale, verticalScale);
    }

    /**
     * Caps the size at the area and raises a negative x or y to 0. It then moves the rectangle
     * left or up so it ends inside the area. Example: width 1920 at x 3000 in a 3840-wide area
     * becomes x 1920.
     */
    static Rectangle clampToBounds(Rectangle rectangle, Dimension dimension) {
        Rectangle r = new Rectangle(rectangle);
        r.width = r.width < dimension.width ? r.width : dimension.width;
        r.height = r.height < dimension.height ? r.height : dimension.height;
        r.x = r.x < 0 ? 0 : r.x;
        r.y = r.y < 0 ? 0 : r.y;
        r.x = r.x + r.width < dimension.width ? r.x : dimension.width - r.width;
        r.y = r.y + r.height < dimension.height ? r.y : dimension.height - r.height;
        return r;
    }

    public void setOffset(int x, int y) {
        pendingScale.setPosition(x, y);
    }

    public void setHorizontalScale(int percent) {
        // Converts percent to a fraction, so 50 becomes 0.5. The value is kept as is, and only
        // computeBounds snaps it to a table scale.
        float scale = (float) percent / (float) 100;
        pendingScale.setHorizontalScale(scale);
    }

    public void setVerticalScale(int percent) {
        float scale = (float) percent / (float) 100;
        pendingScale.setVerticalScale(scale);
    }

    public void setResourceFit(ResourceFit resourceFit) {
        // Reaches the driver only at the next configureDisplay.
        this.resourceFit = resourceFit;
    }

    private static Dimension resolveSize(ResourceFit resourceFit, Dimension size) {
        // A NONE fit lays the video out on the full UHD frame; any other fit uses the source size.
        return isResourceFitNone(resourceFit) ? BlurayConstants.UHD_SIZE : size;
    }

    // 500 is the Prefetched controller state
    private boolean isPlayerStarted(Player player) {
        return ((Controller) player).getState() >= 500;
    }

    private static boolean isResourceFitNone(ResourceFit resourceFit) {
        return ResourceFit.NONE.equals(resourceFit);
    }

    static {
        log = Logger.getLogger(VideoScaleAndPositionUHD.class);
        UNBOUNDED_SCALE = new ScaleAndPosition(new Point(), Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
    }
}
