package com.taldenia.client.runtime.overlay;

import com.taldenia.client.platform.PlaneArray;
import com.taldenia.client.platform.font.NullFont;
import com.taldenia.client.platform.ui.TextRenderer;
import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.layout.TextView;
import com.taldenia.client.runtime.render2.Painter;
import com.taldenia.client.runtime.resource.ResourceListener;
import com.taldenia.client.runtime.resource.model.FontResource;
import com.taldenia.client.runtime.resource.model.NoResource;
import com.taldenia.client.runtime.resource.model.Resource;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A sprite layer that owns a TextView and forwards text and layout properties to it. Each setter
 * passes its value to the TextView and marks the layout changed only when the TextView reports a
 * change; a font change only requests a repaint, and setPadding marks nothing. Resource code 1297
 * sets the font, with NoResource giving a NullFont. Painting draws the background cell and then
 * the text within the box bounds.
 */
public class TextBox extends SpriteLayer implements ResourceListener {
	
	protected final TextView textModel;
	
	public TextBox(int id, int flags, PlaneArray planes, KeyClassifier manager) {
		super(id, flags, planes, manager);
		// Built after the parent constructor returns, so it is not yet set while that constructor
		// runs.
		textModel = new TextView(planes, manager);
	}
	
	public void onDataChanged(Resource resource, int code) {
		// Other codes are ignored here; GroupBox handles its own codes first and passes the rest
		// to this method.
		if (code == 1297) {
			this.setFont(NoResource.INSTANCE == resource ? new NullFont() : ((FontResource) resource).getFont());
		}
		
	}
	
	public final void setText(String text) {
		if (textModel.normalizeText(text)) {
			markLayoutChanged();
		}
		
	}
	
	public TextView getTextModel() {
		return this.textModel;
	}
	
	public final String getText() {
		return this.textModel.getText();
	}
	
	public void setAlignment(int alignment) {
		// The value becomes the TextView's style index.
		if (this.textModel.setStyleIndex(alignment)) {
			markLayoutChanged();
		}
		
	}
	
	public int getAlignment() {
		return this.textModel.getStyleIndex();
	}
	
	public final void setFont(TextRenderer fontRenderer) {
		if (this.textModel.setTextStyle(fontRenderer)) {
			requestRepaint();
		}
		
	}
	
	public final TextRenderer getFont() {
		return this.textModel.getTextStyle();
	}
	
	public void setColorIndex(int colorIndex) {
		// Stored as the TextView's row height.
		if (this.textModel.setRowHeight(colorIndex)) {
			markLayoutChanged();
		}
		
	}
	
	public final int getColorIndex() {
		return this.textModel.getRowHeight();
	}
	
	public final void setSpacing(int alignment) {
		if (this.textModel.setAlignment(alignment)) {
			markLayoutChanged();
		}
		
	}
	
	public final int getSpacing() {
		return this.textModel.getAlignment();
	}
	
	public final void setLeading(int spacing) {
		if (this.textModel.setSpacing(spacing)) {
			markLayoutChanged();
		}
		
	}
	
	public final int getLeading() {
		return this.textModel.getSpacing();
	}
	
	public final void setTracking(int paddingX) {
		if (this.textModel.setPaddingX(paddingX)) {
			markLayoutChanged();
		}
		
	}
	
	public final int getTracking() {
		return this.textModel.getPaddingX();
	}
	
	public final void setKerning(int paddingY) {
		if (this.textModel.setPaddingY(paddingY)) {
			markLayoutChanged();
		}
		
	}
	
	public final int getKerning() {
		return this.textModel.getPaddingY();
	}
	
	public void setWrapped(boolean wrap) {
		if (this.textModel.setWrap(wrap)) {
			markLayoutChanged();
		}
		
	}
	
	public boolean isWrapped() {
		return this.textModel.isWrap();
	}
	
	public int getLineCount() {
		return this.textModel.getLineCount();
	}
	
	public String getLine(int index) {
		return this.textModel.getLine(index);
	}
	
	public int getMaxWidth() {
		// getMaxWidth reports the visible row count and getMinWidth the scroll offset; setMaxWidth
		// writes that scroll offset.
		return this.textModel.getVisibleRows();
	}
	
	public int getMinWidth() {
		return this.textModel.getScrollOffset();
	}
	
	public void setMaxWidth(int maxWidth) {
		if (this.textModel.setScrollOffset(maxWidth)) {
			markLayoutChanged();
		}
		
	}
	
	public int getPadding2() {
		return this.textModel.getPageIndex();
	}
	
	public void setPadding(int pageIndex) {
		// Page changes go straight to the TextView without marking the layout changed.
		this.textModel.setPage(pageIndex);
	}
	
	public boolean setUnderline(boolean requestedValue) {
		// Returns the TextView's hasNextPage result for the given value; nothing is stored here.
		return this.textModel.hasNextPage(requestedValue);
	}
	
	public int getFontDescent() {
		return this.textModel.getTextStyle().getDescent();
	}
	
	protected void paintContent(Graphics2D graphics, Painter painter, Rectangle absoluteBounds) {
		// The cell is skipped only in fixed mode when the drawer has no size; the text is drawn in
		// every case.
		if (!this.isFixedMode() || super.drawer.hasSize()) {
			painter.paintCell(super.drawer, this.getBounds());
		}
		
		painter.paintView(this.textModel, this.getBounds());
	}
}
