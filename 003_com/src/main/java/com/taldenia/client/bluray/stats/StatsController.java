package com.taldenia.client.bluray.stats;

import com.taldenia.client.platform.ui.TimerSource;
import com.taldenia.client.runtime.dispatch.LayoutMode;
import com.taldenia.client.runtime.osd.AbstractOsdObject;
import com.taldenia.client.runtime.osd.OsdLayer;
import com.taldenia.client.runtime.render2.Painter;
import com.taldenia.util.logging.Level;
import com.taldenia.util.logging.Logger;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.List;

/**
 * Handles management interface for the stats overlay.
 *
 */
public class StatsController extends AbstractOsdObject {

    static final Level traceLevel = new Level("TRACE");
    private final static Logger logger = Logger.getLogger("TraceLogger");

    private final StatsOverlay overlay;
    
    public StatsController(StatsOverlay overlay, RuntimeStatsTask task, TimerSource source) {
        this.overlay = overlay;

        // Run the stats task once a second.
        source.getTimer().schedule(task, 1000, 1000);
        // The overlay receives every line the task publishes.
        task.addListener(overlay);
	}
    
    public final void trace(String text) {
        logger.log(traceLevel, text);
    }
    
    public final void enableStats() { 
        applyEnabled(true);
    }

    public final void disableStats() {
        applyEnabled(false);
    }

    /** Marks the overlay text dirty and fires a change. */
    public void shutdown() {
        overlay.markTextDirty();
        fireChanged();
    }

    ////////////////////////////////
    // overlay painting mechanics //
    ////////////////////////////////

    /** Return the layer the stats live on. */
    public OsdLayer getLayer() { 
        return OsdLayer.DIAGNOSTIC_LAYER;
    }

    /** Collects the screen areas of the overlay that need repainting. */
    public void collectRects(List rects) {
        overlay.collectDirtyRegions(rects);
    }

    /** Render the overlay if the stats are visible. */
    public void paint(Graphics2D g, Painter painter, Rectangle clip) {
        // The visibility check here and in overlay.paint keeps a hidden overlay from drawing
        // anything.
        if (overlay.isStatsVisible())
            overlay.paint(g, clip);
    }

    /** Shows or hides the stats and fires an event. */
    public void applyEnabled(boolean enabled) {
        overlay.setStatsVisible(enabled);
        // Changing the visibility alone does not trigger a repaint; the layout event does.
        fireEvent(LayoutMode.HORIZONTAL);
    }

    /** Marks the overlay as rendered. */
    public void hide() {
        // The rects collected earlier have been painted by now, so the dirty flags can be cleared.
        overlay.markRendered();
    }

    public void refresh() {
        fireChanged();
    }

}
