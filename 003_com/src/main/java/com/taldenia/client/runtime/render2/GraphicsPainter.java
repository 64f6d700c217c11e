/*
 * Paints text views, cells and image boxes onto a Graphics2D, using its own composite for every
 * fill and final draw while each primitive saves and restores the graphics' composite and color
 * around its work. The public paint methods check early-out conditions, derive rectangles from the
 * layout objects, then call the protected draw and fill helpers. A visible flag adds a clearing
 * pass before text, images and cell shapes are drawn, so the new pixels replace what was beneath
 * instead of blending over it. Translation is tracked in offset fields alongside the graphics
 * transform.
 */
package com.taldenia.client.runtime.render2;

import com.taldenia.client.platform.TransparentColor;
import com.taldenia.client.platform.ui.ColorSource;
import com.taldenia.client.platform.ui.TextRenderer;
import com.taldenia.client.runtime.layout.CellMetrics;
import com.taldenia.client.runtime.layout.LayoutBox;
import com.taldenia.client.runtime.layout.TextView;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class GraphicsPainter implements Painter {

    private final Graphics2D graphics;
    /**
     * Composite for fills and for the final pass of text and images; setAlpha replaces it with a
     * source-over rule at the given alpha, e.g. setAlpha(0.5f) blends shapes at half opacity.
     */
    private AlphaComposite composite = AlphaComposite.SrcOver;
    /**
     * Running sum of all translate calls, while the graphics itself is shifted by the negated
     * amounts.
     */
    protected int offsetX = 0;
    protected int offsetY = 0;
    /**
     * When true, text, images and cell shapes get a clearing pass first; it starts false.
     */
    protected boolean visible;
    
    public GraphicsPainter(Graphics2D graphics) {
        super();
        this.graphics = graphics;
    }
    
    public void setComposite(AlphaComposite composite) {
    	this.composite  = composite;
	}
    
    public void setAlpha(float alpha) {
		setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
    }
    
    public float getAlpha() {
        return composite.getAlpha();
    }
    
    /**
     * Unlike setClip, this can only narrow the current clip.
     */
    public void intersectClip(Rectangle newClip) {
        graphics.clipRect(newClip.x, newClip.y, newClip.width, newClip.height);
    }

    public void setClip(Rectangle newClip) {
        graphics.setClip(newClip);    
    }
    
    public Rectangle getClip() {
    	// Graphics2D returns null here when no clip has been set.
    	return graphics.getClipBounds();
    }
    
	/**
	 * Works whatever the visible flag is; the Clear rule zeroes the pixels, and the saved
	 * composite and color are put back even if filling throws.
	 */
	public void clearArea(Rectangle area) {
		Composite savedComposite = graphics.getComposite();
		Color savedColor = graphics.getColor();
		try {
			graphics.setComposite(AlphaComposite.Clear);
			graphics.setColor(TransparentColor.TRANSPARENT);
			graphics.fillRect(area.x, area.y, area.width, area.height);
		} finally {
			graphics.setComposite(savedComposite);
			graphics.setColor(savedColor);
		}
	}
	
    protected void drawText(int x, int y, String text, TextRenderer textStyle, ColorSource colorStyle) {
		// Bold text skips the clearing pass, so it always blends over existing pixels.
		if (!textStyle.isBold()) {
			drawTextClear(x, y, text, textStyle, colorStyle);
		}
		drawTextWith(x, y, text, textStyle, colorStyle, composite);
	}

	private void drawTextClear(int x, int y, String text, TextRenderer textStyle, ColorSource colorStyle) {
		if (!isVisible()) return;
		// The Clear rule erases the pixels the glyphs cover, so the following pass draws onto
		// transparency.
		drawTextWith(x, y, text, textStyle, colorStyle, AlphaComposite.Clear);
	}

	private void drawTextWith(int x, int y, String text, TextRenderer textStyle, ColorSource colorStyle, AlphaComposite composite) {
		Composite savedComposite = graphics.getComposite();
		try {
			graphics.setComposite(composite);
			textStyle.drawText(graphics, colorStyle, text, x, y);
		} finally {
			graphics.setComposite(savedComposite);
		}
	}

    /**
     * Two passes: when visible, the image is first drawn with Src, which copies its pixels
     * including alpha over the target, then drawn again with the painter's composite.
     */
    protected void drawBoxImage(Rectangle bounds, LayoutBox box, Rectangle area) {
		drawBoxImageClear(bounds, box, area);
		drawBoxImageWith(bounds, box, area, composite);
    }

	private void drawBoxImageClear(Rectangle bounds, LayoutBox box,
			Rectangle area) {
		if (!isVisible()) return;
		drawBoxImageWith(bounds, box, area, AlphaComposite.Src);
	}

	private void drawBoxImageWith(Rectangle bounds, LayoutBox box,
			Rectangle area, AlphaComposite composite) {
		Composite savedComposite = graphics.getComposite();
		try {
			graphics.setComposite(composite);
			// A placeholder is shown as a solid red rectangle over the destination bounds instead
			// of image pixels.
			if (box.getContent().isPlaceholder()) {
				Color color = graphics.getColor();
				graphics.setColor(Color.red);
				graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height );
				graphics.setColor(color);
			} else {
				// Maps the source area of the image onto the destination bounds, so a source area
				// half the destination size is stretched by a factor of two.
				graphics.drawImage(box.getContent().getImage(), // image
								   bounds.x, bounds.y,         // dest upper left
								   bounds.x + bounds.width, 
								   bounds.y + bounds.height,   // dest lower right
								   area.x, area.y,             // source upper left
								   area.x + area.width, 
								   area.y + area.height,       // source lower right
								   null);
			}
		} finally {
			graphics.setComposite(savedComposite);
		}
	}

    protected void fillRectColor(Rectangle rectangle, ColorSource color) {
        Composite savedComposite = graphics.getComposite();
        Color savedColor = graphics.getColor();
        try {
            graphics.setComposite(composite);
            graphics.setColor(color.getColor());
            graphics.fillRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
        } finally {
            graphics.setComposite(savedComposite);
            graphics.setColor(savedColor);
        }
    }

    protected void drawBorder(Rectangle rectangle, int taltBorderWidth,
			int taltBorderHeight, ColorSource columnStyle) {
		Composite savedComposite = graphics.getComposite();
		Color savedColor = graphics.getColor();
		try {
			graphics.setComposite(composite);
			graphics.setColor(columnStyle.getColor());
			// draw the border as 4 rectangles to create a border around bounds by talt's width and height 
			graphics.fillRect(rectangle.x, rectangle.y, rectangle.width, taltBorderHeight);
			// Example: a 100x50 rectangle with width 4 and height 3 gives top and bottom strips
			// 100x3 at y and y+47, then left and right strips 4x44 at x and x+96 starting at y+3,
			// so each corner is covered once.
			graphics.fillRect(rectangle.x,rectangle.y+rectangle.height-taltBorderHeight, rectangle.width, taltBorderHeight );
			graphics.fillRect(rectangle.x, rectangle.y+taltBorderHeight, taltBorderWidth, rectangle.height-2*taltBorderHeight );
			graphics.fillRect(rectangle.x+rectangle.width-taltBorderWidth, rectangle.y+taltBorderHeight, taltBorderWidth, rectangle.height-2*taltBorderHeight);			
		} finally {
			graphics.setComposite(savedComposite);
			graphics.setColor(savedColor);
		}
	}

	protected void fillOval(Rectangle rectangle, ColorSource color) {
		Composite savedComposite = graphics.getComposite();
		Color savedColor = graphics.getColor();
		try {
			graphics.setComposite(composite);
			graphics.setColor(color.getColor());
			// The oval is one pixel narrower and shorter than the rectangle.
			graphics.fillOval(rectangle.x, rectangle.y, rectangle.width - 1, rectangle.height - 1);
		} finally {
			graphics.setComposite(savedComposite);
			graphics.setColor(savedColor);
		}
	}
	


	protected void fillRoundedRect(Rectangle rectangle, int arcWidth, int arcHeight, ColorSource color) {
		Composite savedComposite = graphics.getComposite();
		Color savedColor = graphics.getColor();
		try {
			graphics.setComposite(composite);
			graphics.setColor(color.getColor());
			graphics.fillRoundRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height, arcWidth, arcHeight);
		} finally {
			graphics.setComposite(savedComposite);
			graphics.setColor(savedColor);
		}
	}
	
    protected void translateGraphics(int dx, int dy) {
    	// Shifts the graphics by the negated offset, so translate(10, 5) moves later drawing 10
    	// left and 5 up.
    	this.graphics.translate(-dx, -dy);
	}
    
	public void translate(int x, int y) {
		offsetX += x;
		offsetY += y;
		translateGraphics(x, y);
	}
	
	public void setVisible(boolean bool) {
		this.visible = bool;
	}
	
	public boolean isVisible() {
		return visible;
	}

	protected static boolean hasSize(CellMetrics metrics) {
		return metrics.hasSize();
	}

	protected static boolean fitsCellHalf(Rectangle size, CellMetrics metrics) {
		// Strict test: with a cell width of 10 the bounds must be wider than 20, leaving at least
		// one pixel inside; bounds exactly 20 wide fail.
		return metrics.getWidth()*2 < size.width && metrics.getHeight()*2 < size.height; 
	}

	protected static boolean fitsWithin(Rectangle bounds, int width, int height) {
		return bounds.width <=width && bounds.height <= height;
	}
	
	protected static int clampToHalf(int delta, int max) {
		// Caps a thickness at half of a length, e.g. clampToHalf(8, 10) gives 5.
		return Math.min(delta,max / 2);
	}
	
	protected static Rectangle shrinkBy(Rectangle bounds, int dx, int dy) {
		// Each side is inset by the clamped amount, so a thickness above half the size collapses
		// it: bounds 10 wide with dx 8 are inset 5 per side and become 0 wide.
		int halfDx = clampToHalf(dx, bounds.width);
		int halfDy = clampToHalf(dy, bounds.height);
		return new Rectangle(bounds.x + halfDx, bounds.y + halfDy, 
				bounds.width - 2 * halfDx, bounds.height - 2 * halfDy);
	}
	
	/**
	 * Paints the layout of the view, assuming the given world coordinates.
	 */
	public void paintView(TextView view, Rectangle bounds) {
		
		if (!view.hasText()) {
			return;
		}
		
		ColorSource colorStyle = view.getStyle();
		// Fully transparent text adds no color; it still goes on when the painter is visible or
		// the font is bold, and only the visible, non-bold case gets a clearing pass.
		if (colorStyle.getAlpha() == 0 ) {
		    if (!isVisible() && !view.getTextStyle().isBold()) {
		        return;
		    }
		}
		
		// Sizing the view lays out its text and recomputes page rows, which the reads below depend
		// on.
		view.setSize(bounds.width, bounds.height);
	
		int lineCount = view.getRemainingRows();
		int rowHeight = view.getRowHeight();
	
		TextRenderer textStyle = view.getTextStyle();
	
		int x = view.getTextX();
		// This value already includes the vertical alignment and the font ascent, so it is the
		// baseline of the first drawn row.
		int y = view.getTextY();
	
		int firstLine = view.getScrollOffset();
		int lastLine = firstLine + lineCount - 1; // inclusive
		
		for (int i = firstLine, textY = bounds.y + y; i <= lastLine; i++, textY += rowHeight) {
			// getLineWidth returns the layout's horizontal offset for that line, added to the text
			// origin.
			drawText(bounds.x + x + view.getLineWidth(i), textY, view.getLine(i), textStyle, colorStyle);
		}
	}
	
	/**
	 * Paints the layout of the cell, assuming the given world coordinates.
	 */
	public void paintCell(CellMetrics metrics, Rectangle bounds) {
		// A preferred size selects rounded shapes whose corner arcs are the preferred width and
		// height; otherwise the cell gets a square border and fill after its region is cleared.
		if (metrics.hasPreferredSize()) {
			paintCellStyle(bounds, metrics);
			paintCellSized(bounds, metrics);			
		} else {
			clearRegion(bounds);
			paintCellBorder(bounds, metrics);
			paintCellFill(bounds, metrics);
		}
	}

	/**
	 * Paints the layout of the box, assuming the given world coordinates.
	 */
	public void paintBox(LayoutBox box, Rectangle bounds) {
		if (box.hasNoContent()) {
			return;
		}
	    // An empty destination would cover no pixels, so no draw is issued.
	    if (bounds.isEmpty()) {
	        return;
	    }
		// The box's own bounds serve as the source area, so that part of the image is scaled into
		// the destination.
		drawBoxImage(bounds, box, box.getBounds());
	}
	
	/**
	 * Fills the cell inside its border with the row style.
	 */
	protected void paintCellFill(Rectangle bounds, CellMetrics metrics) {
		if (!fitsCellHalf(bounds, metrics)) {
			return;
		}
		ColorSource style = metrics.getRowStyle();
		int width = metrics.getWidth();
		int height = metrics.getHeight();
		// The interior lies inside the border strips of paintCellBorder, e.g. bounds 100x60 with
		// width 5 and height 4 give an interior offset by 5 and 4, sized 90x52.
		int x = bounds.x + width;
		int y = bounds.y + height;
		int w = bounds.width - 2 * width;
		int h = bounds.height - 2 * height;
		fillRectColor(new Rectangle(x, y, w, h), style);
	}
	
	/**
	 * Paints the column style of the cell as a rounded rectangle.
	 */
	protected void paintCellStyle(Rectangle bounds, CellMetrics metrics) {
		if (!hasSize(metrics)) {
			return;
		}
		ColorSource style = metrics.getColumnStyle();
		int cornerWidth =  metrics.getPreferredWidth();
		int cornerHeight = metrics.getPreferredHeight();
		// The column style covers the whole bounds; paintCellSized then paints the row style inset
		// by the cell's width and height.
		paintBoxFill(style, bounds, cornerWidth, cornerHeight);
	}
	
	
	protected void paintCellSized(Rectangle bounds, CellMetrics metrics) {
		if (!fitsCellHalf(bounds, metrics)) {
			return;
		}
		ColorSource style = metrics.getRowStyle();
		Rectangle area = shrinkBy(bounds, metrics.getWidth(), metrics.getHeight());
		int cornerWidth =  metrics.getPreferredWidth();
		int cornerHeight = metrics.getPreferredHeight();
		paintBoxFill(style, area, cornerWidth, cornerHeight);
	}

	/**
	 * Borders the cell with the color of the column. 
	 * The cell's width and height define the thickness of the borders in x and y direction. 
	 */
	protected void paintCellBorder(Rectangle bounds, CellMetrics metrics) {
		if (!hasSize(metrics)) {
			return;
		}
		// Thickness is capped at half the bounds so opposite strips cannot cross the middle.
		int horizontalWidth = clampToHalf(metrics.getWidth(), bounds.width);
		int verticalWidth = clampToHalf(metrics.getHeight(), bounds.height);
		ColorSource columnStyle = metrics.getColumnStyle();
		drawBorder(bounds, horizontalWidth, verticalWidth, columnStyle);
	}       

	private void paintBoxFill(ColorSource style, Rectangle bounds, int cornerWidth, int cornerHeight) {
		clearBox(bounds, cornerWidth, cornerHeight);
		// When the bounds are no larger than the corner arcs in both directions, an oval is drawn
		// instead, e.g. 20x20 bounds with 30x30 arcs.
		if (fitsWithin(bounds, cornerWidth, cornerHeight)) {
			fillOval(bounds, style);
		} else {
			fillRoundedRect(bounds, cornerWidth, cornerHeight, style);
		}
	}
	
	protected void clearRegion(Rectangle bounds) {
		if (!isVisible()) return;
		float savedAlpha = getAlpha();
		try {
			// fillRectColor applies the composite field, so setting Clear here makes the fill
			// erase pixels.
			setComposite(AlphaComposite.Clear);
			fillRectColor(bounds, TransparentColor.TRANSPARENT);
		} finally {
			// Restores through setAlpha, which builds a new source-over composite with the saved
			// alpha rather than putting back the earlier composite object.
			setAlpha(savedAlpha);
		}
	}

	private void clearBox(Rectangle bounds, int cornerWidth, int cornerHeight) {
		if (!isVisible()) return;
		float savedAlpha = getAlpha();
		try {
			setComposite(AlphaComposite.Clear);
			// Erases the rounded area the shape will cover, so a fill below full opacity does not
			// blend with old pixels.
			fillRoundedRect(bounds, cornerWidth, cornerHeight, TransparentColor.TRANSPARENT);
		} finally {
			setAlpha(savedAlpha);
		}
	}	
    
}
