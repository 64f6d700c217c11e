package com.taldenia.client.runtime.layout;

import com.taldenia.client.platform.PlaneArray;
import com.taldenia.client.platform.font.NullFont;
import com.taldenia.client.platform.ui.ColorSource;
import com.taldenia.client.platform.ui.TextRenderer;
import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.textwrap.LineLayout;
import com.taldenia.client.runtime.textwrap.TextWrapper;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Text content, style and geometry of a view.
 */
public class TextView {

	/**
	 * Collection of color styles.
	 */
	private final PlaneArray planes;

	/**
	 * Text layout engine
	 */
	private final LineLayout layout = new TextWrapper();

	/** 
	 * Text bounds in local coordinates	 
	 */
	private final Rectangle textBounds = new Rectangle();

	/** 
	 * View size 
	 */
	private final Dimension size = new Dimension();

	/**
	 * Validator for the numeric properties.
	 */
	private final KeyClassifier limits;
	
	/** 
	 * The displayed text 
	 */
	private String text = "";
	
	/** 
	 * Index of the text style in the collection of color styles. 
	 */
	private int styleIndex = 0;

	/** 
	 * Horizontal alignment bits
	 */
	private int horizontalAlign = 0;

	/** 
	 * Vertical alignment bits
	 */
	private int verticalAlign = 0;

	/** 
	 * Horizontal spacing passed to the text layout.
	 */
	private int spacing = 2;

	/** 
	 * Padding between the the border of the view 
	 * and the text in the horizontal direction. 
	 */
	private int paddingX = 0;

	/** 
	 * Padding between the the border of the view 
	 * and text in the vertical direction. 
	 */
	private int paddingY = 0;

	/** 
	 * Distance between the text rows
	 */
	private int rowHeight = 20;

	/** 
	 * Flag indicating, if the text should wrap.
	 */
	private boolean wrap = false;

	/**
	 * The renderer for the text
	 */
	private TextRenderer textStyle = new NullFont();

	/**
	 * The number of rows shown per page
	 */
	private int pageRows = 0;

	/** 
	 * Number of rows which fit into the text bounds
	 */
	private int visibleRows = 0;

	/** 
	 * Scroll offset, number of rows 
	 */
	private int scrollOffset = 0;

	private boolean dirtyLayout = true;
	private boolean dirtyMetrics = true;

	public TextView(PlaneArray planes, KeyClassifier limits) {
		this.planes = planes;
		this.limits = limits;
	}

	/** 
	 * Sets the text of the view. Tabs are replaced by spaces,
	 * <code>null</code> becomes an empty text.
	 * @param newText the text to be normalized before setting
	 * @return <code>true</code> if the new text has changed 
	 */
	public boolean normalizeText(String newText) {
		// Null becomes an empty text and tabs become spaces; a change scrolls back to the top and
		// forces a relayout.
		String normalizedText = sanitize(newText);
		if (!text.equals(normalizedText)) {
			text = normalizedText;
			scrollOffset = 0;
			markLayoutDirty();
			markMetricsDirty();
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns the text to be displayed
	 */
	public String getText() {
		return text;
	}
	
	/**
	 * Returns true if the text to be displayed is not a empty String
	 */
	public boolean hasText() {
		return this.text != null && this.text.length() > 0;
	}

	/**
	 * Updates the style of the text
	 * @return <code>true</code> if the given index
	 * has changed the style 
	 */
	public boolean setStyleIndex(int newStyleIndex) {
		if (newStyleIndex != styleIndex && limits.isDigit(newStyleIndex)) {
			styleIndex = newStyleIndex;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the index of the text style.
	 */
	public int getStyleIndex() {
		return styleIndex;
	}

	/**
	 * Returns the style of the text.
	 */
	public ColorSource getStyle() {
		return planes.getPlane(getStyleIndex());
	}

	/**
	 * Sets the text style of the view.
	 * @param newTextStyle the text renderer
	 * @return <code>true</code> if the text style
	 * has changed.
	 */
	public boolean setTextStyle(TextRenderer newTextStyle) {
		// A null text style throws here on the next call, since equals is invoked on it.
		if (textStyle.equals(newTextStyle)) {
			return false;
		}
		textStyle = newTextStyle;
		markLayoutDirty();
		markMetricsDirty();
		return true;
	}

	public TextRenderer getTextStyle() {
		return textStyle;
	}

	public boolean setRowHeight( int newRowHeight ) {
	    if (this.rowHeight != newRowHeight && limits.isEditKey(newRowHeight)) {
			this.rowHeight = newRowHeight;
	        markMetricsDirty();
			return true;
		} else {
			return false;
	}
	}

	public int getRowHeight() {
	    return this.rowHeight;
	}

	/**
	 * Sets the vertical and horizontal alignment.
	 * @param align horizontal and vertical alignment bitfield
	 * @return <code>true</code> if one of the alignments has changed 
	 */
	public boolean setAlignment(int align) {
		// Low four bits are horizontal, the next four vertical. 0x12 gives horizontal 2 and
		// vertical 16.
		boolean hChanged = setHorizontalAlignment(align & 0xf);
		boolean vChanged = setVerticalAlignment(align & 0xf0);
		return hChanged || vChanged;
	}

	private boolean setHorizontalAlignment(int newHorizontalAlign) {
		if (horizontalAlign != newHorizontalAlign) {
			horizontalAlign = newHorizontalAlign;
			return true;
		} else {
			return false;
		}
	}

	private boolean setVerticalAlignment(int newVerticalAlign) {
		if (verticalAlign != newVerticalAlign) {
			verticalAlign = newVerticalAlign;
			return true;
		} else {
			return false;
		}
	}

	public int getAlignment() {
		return horizontalAlign | verticalAlign;
	}

	public boolean setSpacing(int newSpacing) {
		// Spacing does not mark the layout dirty; it takes effect at the next layout.
		if (this.spacing != newSpacing) {
			this.spacing = newSpacing;
			return true;
		} else {
			return false;
		}
	}

	public int getSpacing() {
		return spacing;
	}

	public boolean setPaddingX(int newPaddingX) {
		if (this.paddingX != newPaddingX && limits.isNavigation(newPaddingX)) {
			this.paddingX = newPaddingX;
			markLayoutDirty();
			return true;
		} else {
			return false;
		}
	}

	public int getPaddingX() {
		return paddingX;
	}

	public boolean setPaddingY(int newPaddingY) {
		if (this.paddingY != newPaddingY && limits.isNavigation(newPaddingY)) {
			this.paddingY = newPaddingY;
			markLayoutDirty();
			return true;
		} else {
			return false;
		}
	}

	public int getPaddingY() {
		return paddingY;
	}

	public boolean setWrap(boolean newWrap) {
		if (this.wrap != newWrap) {
			this.wrap = newWrap;
			markMetricsDirty();
			return true;
		} else {
			return false;
		}
	}

	public boolean isWrap() {
		return wrap;
	}

	public boolean setScrollOffset(int newScrollOffset) {
		// Accepted only within 0 to lineCount - 1; other values are ignored.
		if (this.scrollOffset != newScrollOffset && newScrollOffset >= 0
				&& newScrollOffset < getLineCount()) {
			this.scrollOffset = newScrollOffset;
			return true;
		} else {
			return false;
		}
	}

	public int getScrollOffset() {
		return this.scrollOffset;
	}

	public int getPageIndex() {
		// 0 while no rows fit, avoiding division by zero.
		return pageRows == 0 ? 0 : scrollOffset / pageRows;
	}

	public void setPage(int newPageIndex) {
		setScrollOffset(newPageIndex * pageRows);
	}

	public boolean hasNextPage(boolean page) {
		// Page mode looks one page ahead, otherwise one line.
		int offset = page ? (scrollOffset + pageRows) : (scrollOffset + 1);
		return offset < getLineCount();
	}

	public int getLineCount() {
		updateLayout();
		return layout.getLineCount();
	}

	public int getVisibleRows() {
		updateLayout();
		return visibleRows;
	}

	public int getRemainingRows() {
		// Reads the current layout without refreshing it, so it relies on a preceding layout.
		return Math.min(layout.getLineCount() - scrollOffset, pageRows);
	}

	public int getTextX() {
		return textBounds.x;
	}

	public int getTextY() {
		updateLayout();
		final int valign;
		// Vertical bits: 0 centers, 16 is top, 32 is bottom; others throw.
		switch (verticalAlign) {
		case 0:
			valign = (textBounds.height - getTextHeight()) / 2;
			break;
		case 16:
			valign = 0;
			break;
		case 32:
			valign = textBounds.height - getTextHeight();
			break;
		default:
			throw new IllegalStateException("Invalid vertical alignment: "
					+ verticalAlign);
		}
		// Adds the ascent so y is the baseline of the first row.
		return textBounds.y + valign + textStyle.getAscent();
	}

	private int getTextHeight() {
		int rows = getRemainingRows();
		// Rows after the first add one rowHeight each, plus the descent of the last. Three rows of
		// height 20 with descent 4 give 44.
		return textStyle.getDescent() + (rows - 1) * rowHeight;
	}

	public int getLineWidth(int line) {
		return layout.getLineOffset(line);
	}

	public String getLine(int line) {
		return layout.getLine(line);
	}

	private void updateLayout() {
		layout(size.width, size.height);
	}

	/**
	 * Sets the size of the text view and lays out the text.
	 * 
	 * @param width the width to apply
	 * @param height the height to apply
	 */
	public void setSize(int width, int height) {
		if (size.width != width || size.height != height) {
			markLayoutDirty();
			markMetricsDirty();
	}
		
		// Layout runs before the size is stored, so it uses the new size even when unchanged.
		layout(width, height);
		size.setSize(width, height);
	}

	private void layout(int boundsWidth, int boundsHeight) {
		updateBounds(boundsWidth, boundsHeight);
		layout.setContent(text, textBounds.width, wrap, horizontalAlign, spacing,
				textStyle);
		updateRowCount();
	}
		
	private void updateBounds(int boundsWidth, int boundsHeight) {
		// Bounds are recomputed only when marked dirty; a height change also forces the row
		// metrics to be recomputed.
		if (dirtyLayout) {
			int previousHeight = textBounds.height;
			textBounds.x = paddingX;
			textBounds.y = paddingY;
			// Padding applies on both sides, so width 100 with paddingX 5 gives 90.
			textBounds.width = boundsWidth - 2 * paddingX;
			textBounds.height = boundsHeight - 2 * paddingY;
			layout.setWidth(textBounds.width);
			if (previousHeight != textBounds.height) {
				markMetricsDirty();
	}
		}
		dirtyLayout = false;
	}

	private void updateRowCount() {
		if (dirtyMetrics) {
			int descent = textStyle.getDescent();
			// Too small for even one row's descent: no rows fit.
			if (textBounds.height < descent) {
				pageRows = 0;
				visibleRows = 0;
			} else {
				// One row plus one per further rowHeight. Height 50, descent 4, rowHeight 20: 1 +
				// 46/20 = 3.
				visibleRows = 1 + (textBounds.height - descent) / rowHeight;
				pageRows = Math.min(visibleRows, layout.getLineCount());
			}
		}
		dirtyMetrics = false;
	}

	private void markLayoutDirty() {
		dirtyLayout = true;
	}

	private void markMetricsDirty() {
		dirtyMetrics = true;
	}

	private static String sanitize( String newText) {
		return newText == null ? "" : newText.replace('\t', ' ');
	}
}
