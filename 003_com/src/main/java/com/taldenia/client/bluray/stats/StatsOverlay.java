package com.taldenia.client.bluray.stats;

import com.taldenia.client.bluray.BlurayConstants;
import com.taldenia.client.runtime.ops.Listener;
import com.taldenia.client.runtime.ops.NoopOperation;
import com.taldenia.util.logging.DefaultFormatter;
import com.taldenia.util.logging.Formatter;
import com.taldenia.util.logging.Level;
import com.taldenia.util.logging.Logger;
import com.taldenia.util.logging.Renderable;
import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicBoolean;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.List;

import org.havi.ui.HSceneFactory;

/**
 * Provides an on-screen display of runtime statistics.
 * <p>
 * Paints a single stats text line and, below it, the most recent
 * log messages.
 */
public class StatsOverlay implements Renderable, StatsListener {

    /** Logger for this class */
    private static final Logger logger = Logger.getLogger(StatsOverlay.class);

    /** Font used for all text written in the overlay */
    private static final Font overlayFont = new Font("SansSerif", Font.PLAIN, 18);

    /** Background color for translucent overlays */
    public static final Color backgroundColor = new Color(64, 64, 64);

    /** Text color for the stats overlay */
    private static final Color textColor = new Color(255, 255, 255);

    /** Text color for the logging overlay */
    private static final Color highlightColor = new Color(32, 255, 32);

    /** The shared instance. */
    private static StatsOverlay instance;
    
    /** If true long log lines wrap instead of being truncated. */
    private boolean verbose = false;

    /** The lock object for mutation of stored fields. */
    private final Object lock = new Object();

    /** Used to format log entries. */
    private final Formatter history = new DefaultFormatter();

    /** Used to wrap long lines of text */
    private TextLayout layout = null;

    /** Buffer for unread log entries. */
    private final LogBuffer logBuffer = new LogBuffer(50);

    /** Set by update to force re-rendering of text areas. */
    private boolean dirtyText = true;

    /** Set when the background has been modified. */
    private boolean dirtyBackground = true;
    
    /** Have the stats been made visible? */
    private boolean statsVisible = false;

    /** Visibility at the last paint. */
    private boolean wasVisible = false;

    /** The most recent stats text line. */
    private String statsText = "runtime stats will be published here";

    /** Current scene size. */
    private Dimension screenSize = BlurayConstants.HD_SIZE;

    /** Stats text area */
    private final Rectangle textArea =
        new Rectangle(20, 20, screenSize.width - 40, 18);

    /** For detecting when fonts change with context. */
    private Graphics2D lastGraphics = null;

    /** Font metrics pertaining to primary layout font */
    private FontMetrics fontMetrics;

    /** Height of a line of text */
    private int lineHeight = 18;

    /** Log text area */
    private final Rectangle logArea =
        new Rectangle(20, textArea.y + 4, screenSize.width - 40, 0);

    /** Total line buffer capacity */
    private int maxLines;

    /** Notified when the stats text changes. */
    private Listener listener = null;

    /** Throttles listener notifications until the next render. */
    private final AtomicBoolean throttle = new AtomicBoolean(false);

    /** How translucent we want our overlays. */
    private final AlphaComposite backgroundComposite =
        AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f);

    /** Ascent of the overlay font. */
    private int textAscent;

    /** Controller notified when the overlay changes. */
    private StatsController controller;

    public StatsOverlay() {
        this(false);
    }

    /**
     * Create a new stats overlay.
     * @param verbose if true long log lines wrap instead of being truncated
     */
    public StatsOverlay(boolean verbose) {
        this.verbose = verbose;
        // The first overlay built becomes the shared instance, whether it was made directly or
        // through getInstance.
        synchronized (StatsOverlay.class) {
            if (instance == null) {
                instance = this;
            }
        }
    }

    /**
     * Formats a published log entry and buffers it for display.
     * 
     * @param lname Logger name
     * @param level Level name
     * @param millis Message timestamp
     * @param message Log message
     */
    public void logEntry(String lname, Level level, long millis,
        String message)
    {
        // Newlines are flattened first so that every log entry starts as a single line before
        // wrapping or truncation.
        String text = history.format(lname, level, millis, replaceNewlines(message));
        logBuffer.add(text);
        // The layout is null until the first paint; entries that arrive before then are kept only
        // in the buffer and are replayed when the layout is built.
        if (layout != null) {
            layout.addText(text);
            updateLogHeight();
        }
        dirtyText = true;
        notifyChanged();
    }
    
    /** Notify the controller with which we are (maybe) registered that 
     * our observable state has changed. */
    protected void notifyChanged() {
        if (controller != null)
            controller.refresh();
    }

    /** Paints the stats line and the log when the stats are visible,
     * re-arranging the areas when the graphics context or the scene
     * size has changed.
     */
    public void paint(Graphics2D g, Rectangle clip) {
        wasVisible = isStatsVisible();
        if (!wasVisible) return;
        Font oldFont = g.getFont();
        g.setFont(overlayFont);
        // Metrics are re-read only when a different graphics context arrives, since the font
        // height and ascent can differ between contexts.
        boolean metricsChanged = lastGraphics == null || !lastGraphics.equals(g);
        if (metricsChanged) {
            // New context: font metrics might have changed.
            this.lastGraphics = g;
            this.fontMetrics = g.getFontMetrics();
            this.lineHeight = fontMetrics.getHeight();
            this.textAscent = fontMetrics.getAscent();
        }

        Dimension hsize = getHSceneSize();
        boolean sceneReallyChanged = !hsize.equals(this.screenSize);
        if (metricsChanged || sceneReallyChanged) {
            // Dropping the layout forces a rebuild below at the new width and line capacity.
            this.layout = null; // might need to rewrap
            this.screenSize = hsize;
            
            // Leave a 20 pixel margin around the overlay.
            int stopx = screenSize.width - 20;
            int stopy = screenSize.height - 20;
            textArea.x = 20;
            textArea.y = 20;
            textArea.height = lineHeight;
            textArea.width = stopx - textArea.x;

            // Log area sits just below the stats text area.
            logArea.x = 20;
            // The y is computed from textArea.x rather than textArea.y; both are 20 here, so the
            // log starts at 20 + lineHeight + 4.
            logArea.y = (textArea.x + textArea.height) + 4;
            logArea.width = stopx - logArea.x;
            logArea.height = 0;

            // Calculate the max number of lines we can display.
            maxLines = (stopy - logArea.y) / lineHeight;
        }

        // Create the text layout if not already made or if screen
        // dimensions changed.
        if (layout == null) {
            layout = new TextLayout(maxLines, verbose, logArea.width, fontMetrics);
            // The read index goes back to the first entry, so a rebuild replays every buffered one.
            logBuffer.readIndex = 0;
            for (int i = 0; i < logBuffer.size(); i++)
                layout.addText(logBuffer.nextUnread());
            updateLogHeight();
        }
        
        if (clip.intersects(textArea)) {
        	drawTitle(g);
        }
        
        if (clip.intersects(logArea)) {
        	drawLog(g);
        }

        // The caller's font is put back so that other painters on the same context are not
        // affected.
        g.setFont(oldFont);
    }
    
    /**
     * Gets the current HScene size
     * @return <code>Dimensions</code> of the current HScene
     */
    private Dimension getHSceneSize() {
        HSceneFactory factory = HSceneFactory.getInstance();
        Component scene = factory.getDefaultHScene();
        if (scene != null) {
            return scene.getSize();
        }
        // With no default scene an empty size is returned, so the next paint sees a size change
        // and recomputes the areas.
        return new Dimension();
    }	
	
	/** Draws the stats text line.
	 * 
	 * @param g the renderer
	 * @return the top of the next line
	 */
	private int drawTitle(Graphics2D g) {
		synchronized (lock) {
        	fillBackground(g, textArea);
        	g.setColor(textColor);
        	return drawLine(g, statsText, textArea.y);
		}
	}
	
	/** Draws the rolling log. */
	private void drawLog(Graphics2D g) {
		synchronized (lock) {
        	fillBackground(g, logArea);
        	g.setColor(highlightColor);
        	drawLines(g, logArea.y);
		}
	}
	
	/** Render the last <code>maxLines</code> lines of the layout.
	 * 
	 * @param g the renderer
	 * @param y the top of the first line
	 * @return the top of the line after the last one drawn
	 */
	private int drawLines(Graphics2D g, int y) {
		int newy = y;
		int count = layout.size();
		if (count == 0) return y;
		// Only the newest maxLines lines are drawn, so older lines scroll off the top.
		int offset = Math.max(0, count - maxLines);
		for (int i = offset; i < count; i++) {
			String s = layout.getLine(i);
			if (s != null)
				newy = drawLine(g, s, newy);
		}
		return newy;
	}

    /**
     * Update the log area height when something is added.
     */
    private void updateLogHeight() {
        // Size the log area to the number of lines we have that fit.
        int totalLines = Math.min(maxLines, layout.size());
        // The log area grows with the content, up to maxLines lines.
        logArea.height = totalLines * lineHeight;
    }

    /** Draws the background for a stats text area, either the 
     * stats line above or the log below it. */
    private void fillBackground(Graphics2D g, Rectangle r) {
        Composite notThere = g.getComposite();
        g.setComposite(backgroundComposite);
        g.setColor(backgroundColor);
        g.fillRoundRect(r.x, r.y, r.width, r.height, 15, 15);
        g.setComposite(notThere);
    }

    /** Replaces newlines with a paragraph mark and drops tabs and
     * carriage returns.
     */
    private static String replaceNewlines(String line) {
        StringBuffer sb = new StringBuffer();
        char[] cs = line.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            char c = cs[i];
            switch (c) {
                // A newline becomes a visible paragraph mark so the entry still takes a single
                // layout line.
                case '\n' : sb.append('\u00b6'); break; // PARAGRAPH MARK
                case '\t' : break;
                case '\r' : break;
                default   : sb.append(c); break;
            }
        }
        return sb.toString();
    }

    /**
     * Render one text line of 'text'.
     * @param g the renderer
     * @param text String of text
     * @param y the top of this line
     * @return the top of the next line
     */
    private int drawLine(Graphics g, String text, int y) {
        g.drawString(text, 20, (y + textAscent));
        return y + lineHeight;
    }

	/**
	 * Changes the visibility of stats.
	 * @param visibility Visibility of stats
	 */
	public void setStatsVisible(boolean visibility) {
		synchronized (lock) {
			// Both areas are marked for repaint only on an actual change of visibility.
			if (statsVisible != visibility) {
				dirtyBackground = true;
				dirtyText = true;
			}
			this.statsVisible = visibility;
		}
	}
    
	/** Marks the log text as needing a repaint. */
    public void markTextDirty() {
        synchronized (lock) {
            dirtyText =  true;
        }
    }

    /**
     * @return whether the stats are visible
     */
    public boolean isStatsVisible() {
		synchronized (lock) {
			return statsVisible;
		}
    }
    
    /**
     * Receives a new stats text line from the runtime stats task and,
     * if the stats are visible, notifies the listener once until the
     * next render.
     */
    public void onLine(String text) {
        boolean listenerMustBeForReal = false;
        synchronized (lock) {
            this.statsText = text;
            if (statsVisible) {
                dirtyBackground = true;
                listenerMustBeForReal = true;
            }
        }
        // The controller reports the text area to the OSD, so the render the listener wakes draws it.
        if (listenerMustBeForReal) notifyChanged();
        // throttled request to update contents of text area
        if (listenerMustBeForReal && listener != null) {
            // Only the first line since the last render notifies the listener; markRendered clears
            // the throttle again.
            if (throttle.compareAndSet(false, true)) {
                listener.enqueue(new NoopOperation());
            }
        }
    }
    
    /**
     * Adds the rectangles of the screen that need repainting to
     * <code>rects</code>.
     */
    public void collectDirtyRegions(List rects) {
        // An empty log area (no lines yet, or before the first paint) turns the request into a
        // repaint of the whole screen.
        if ((dirtyText && isStatsVisible()) || visibilityChanged()) {
        	if(logArea.isEmpty()) {
        		rects.add(new Rectangle(0,0,screenSize.width,screenSize.height));
        		return;
        	} else {
        		rects.add(logArea);
        	}
        }
        if (dirtyBackground)
            rects.add(textArea);
    }
    
    private boolean visibilityChanged(){
        return (isStatsVisible() != wasVisible);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** 
     * Clears the dirty flags after rendering and re-arms the listener
     * notification.
     */
    public void markRendered() {
        dirtyText = false;
        if (dirtyBackground) {
            // The throttle is re-armed only when the stats line was dirty, which keeps
            // notifications at one per render.
            throttle.compareAndSet(true, false);
            dirtyBackground = false;
        }
    }

	/**
	 * Return the shared stats overlay instance, creating it if needed.
	 */
	public static StatsOverlay getInstance() {
	    synchronized (StatsOverlay.class) {
	        if (instance == null) 
	            instance = new StatsOverlay();
	        return instance;
	    }
	}

	/** 
     * Set the controller that is notified when the overlay changes.
	 * 
     * @param controller StatsController bound to this overlay.
     */
	public void setController(StatsController controller) {
		this.controller = controller;
    }

}
