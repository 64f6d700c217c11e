/*
 * A text box that also draws an image icon and swaps between two style states, primary and
 * secondary, according to its toggled flag; focus drives the same flag. Resource events load a
 * font, or an image into either state. Whenever the active state changes, or its own image
 * changes, updateCurrent pushes that state into the inherited drawer, text model and icon insets,
 * and a repaint is requested. Icon alignment is packed into one code, and the reported bounds are
 * the text box bounds joined with the icon rectangle.
 */
package com.taldenia.client.runtime.overlay;

import com.taldenia.client.platform.PlaneArray;
import com.taldenia.client.platform.font.NullFont;
import com.taldenia.client.runtime.dispatch.Account;
import com.taldenia.client.runtime.dispatch.AlignmentCodec;
import com.taldenia.client.runtime.dispatch.FlagCodec;
import com.taldenia.client.runtime.dispatch.Focusable;
import com.taldenia.client.runtime.dispatch.HorizontalAlignment;
import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.dispatch.VerticalAlignment;
import com.taldenia.client.runtime.dispatch.Visibility;
import com.taldenia.client.runtime.layout.LayoutBox;
import com.taldenia.client.runtime.render2.Painter;
import com.taldenia.client.runtime.resource.model.ImageResource;
import com.taldenia.client.runtime.resource.model.FontResource;
import com.taldenia.client.runtime.resource.model.NoResource;
import com.taldenia.client.runtime.resource.model.Resource;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public class GroupBox extends TextBox implements Account, Visibility, Focusable {
	
	private final StyleState primaryState = new StyleState(this);
	private final StyleState secondaryState = new StyleState(this);
	private final LayoutBox insets = new LayoutBox();
	
	/**
	 * Filled by computeBounds and read by paintContent, so painting uses the bounds from the last
	 * computeBounds call.
	 */
	private final Rectangle tmpBounds = new Rectangle();
	
	private StyleState current = primaryState;
	private boolean toggled = false;
	private boolean flag = false;
	
	public GroupBox(int id, PlaneArray planeArray, KeyClassifier manager) {
		super(id, 6, planeArray, manager);
	}
	
	public void onDataChanged(Resource resource, int codeParam) {
		// Code 1553 sets the font (NoResource gives a NullFont), 1563 and 1566 load the images of
		// the primary and secondary states, and other codes fall through to TextBox.
		switch (codeParam) {
			case 1553:
				setFont(NoResource.INSTANCE == resource ? new NullFont() : ((FontResource) resource).getFont());
				break;
			case 1563:
				this.handleResource(resource, primaryState);
				break;
			case 1566:
				this.handleResource(resource, secondaryState);
				break;
			default:
				super.onDataChanged(resource, codeParam);
		}
		
	}
	
	protected void handleResource(Resource resource, StyleState handler) {
		// The state is reapplied and repainted only when setSelection reports a change and that
		// state is the one on show; an image loaded into the hidden state waits until selectState
		// switches to it.
		if (handler.setSelection(this.asDescriptor(resource)) && this.current == handler) {
			this.updateCurrent();
			this.requestRepaint();
		}
		
	}
	
	/**
	 * NoResource maps to null so the state's image is cleared; any other non-image resource raises
	 * IllegalArgumentException.
	 */
	private ImageResource asDescriptor(Resource resource) {
		if (resource instanceof ImageResource) {
			return (ImageResource) resource;
		} else if (resource instanceof NoResource) {
			return null;
		} else {
			throw new IllegalArgumentException("Wrong type of resource: " + resource);
		}
	}

	public void refreshIcons(int iconPosition) {
		
		VerticalAlignment verticalIndex = AlignmentCodec.verticalOf(iconPosition);
		HorizontalAlignment horizontalIndex = AlignmentCodec.horizontalOf(iconPosition);
		
		// Both setters run before the test, so neither axis is skipped when the other changes; a
		// repaint follows only if at least one of them did.
		boolean verticalChanged = this.insets.setVerticalAlign(verticalIndex);
		boolean horizontalChanged = this.insets.setHorizontalAlign(horizontalIndex);
		
		if (verticalChanged || horizontalChanged) {
			this.requestRepaint();
		}
	}
	
	public int getSpan() {
		// Packs the two stored alignments back into the single code that refreshIcons splits.
		return AlignmentCodec.combine(this.insets.getVerticalAlign(),
				this.insets.getHorizontalAlign());
	}
	
	public final void setVisible2(boolean visible2) {
		this.flag = visible2;
	}
	
	public boolean isVisible2() {
		return this.flag;
	}
	
	public void setEnabled(boolean enabled) {
		this.setVisible2(enabled);
	}
	
	public void setSelectedValue(int codeParam) {
		boolean toggled = FlagCodec.decode(codeParam);
		if (toggled != this.isToggled()) {
			this.setToggled(toggled);
		}
		
	}
	
	public int getSelectedValue() {
		// The second flag is always false here; SwitchableBox passes its selected flag instead.
		return FlagCodec.encode(this.isToggled(), false);
	}
	
	public void setToggled(boolean toggled) {
		if (this.toggled != toggled) {
			this.toggled = toggled;
			this.selectState();
		}
		
	}
	
	public boolean isToggled() {
		return this.toggled;
	}
	
	/**
	 * The focused button shows its secondary (toggled) state.
	 */
	public void setFocused(boolean focused) {
		this.setToggled(focused);
	}
	
	protected void selectState() {
		// Does nothing unless the chosen state differs from the current one, so repeated calls
		// cost no repaint.
		StyleState newState = this.chooseState();
		if (newState != this.current) {
			this.current = newState;
			this.updateCurrent();
			this.requestRepaint();
		}
		
	}
	
	protected void updateCurrent() {
		current.applyTo(super.drawer, super.textModel, insets);
	}
	
	protected StyleState chooseState() {
		return this.isToggled() ? this.secondaryState : this.primaryState;
	}
	
	public void setWidthValue(int width) {
		// Writes the primary state, but getWidthValue reads the current state, so while toggled
		// the getter returns the secondary value; rotation and alignment behave the same way.
		this.primaryState.setPrimaryIndex(width);
		this.updateCurrent();
	}
	
	public int getWidthValue() {
		return this.current.getPrimaryIndex();
	}
	
	public final void setSecondaryFirst(int width) {
		this.secondaryState.setPrimaryIndex(width);
		this.updateCurrent();
	}
	
	public final int getSecondaryFirst() {
		return this.secondaryState.getPrimaryIndex();
	}
	
	public void setRotationValue(int rotation) {
		this.primaryState.setSecondaryIndex(rotation);
		this.updateCurrent();
	}
	
	public int getRotationValue() {
		return this.current.getSecondaryIndex();
	}
	
	public void setSecondarySecond(int rotation) {
		this.secondaryState.setSecondaryIndex(rotation);
		this.updateCurrent();
	}
	
	public int getSecondarySecond() {
		return this.secondaryState.getSecondaryIndex();
	}
	
	/**
	 * Replaces TextBox's alignment handling: the value goes to the primary state's tertiary index,
	 * not to the text model's style index.
	 */
	public void setAlignment(int alignment) {
		this.primaryState.setTertiaryIndex(alignment);
		this.updateCurrent();
	}
	
	public int getAlignment() {
		return this.current.getTertiaryIndex();
	}
	
	public void setSecondaryThird(int alignment) {
		this.secondaryState.setTertiaryIndex(alignment);
		this.updateCurrent();
	}
	
	public int getSecondaryThird() {
		return this.secondaryState.getTertiaryIndex();
	}
	
	public Rectangle computeBounds() {
		// Copying into tmpBounds leaves the parent's rectangle as it is; the union is returned as
		// a new Rectangle.
		this.tmpBounds.setBounds(super.computeBounds());
		Rectangle iconArea = this.computeIconBounds();
		return (Rectangle) this.tmpBounds.union(iconArea);
	}
	
	Rectangle computeIconBounds() {
		// The icon frame is the box inset by getHeightValue on the left and right and by
		// getDepthValue on top and bottom; for absolute x 10, width 100 and a value of 4 it starts
		// at x 14 and is 92 wide. placeWithin then positions the icon inside that frame.
		Rectangle iconFrame = new Rectangle(this.getAbsoluteX()
				+ this.getHeightValue(), this.getAbsoluteY()
				+ this.getDepthValue(), this.getWidth()
				- this.getHeightValue() * 2, this.getHeight()
				- this.getDepthValue() * 2);
		return this.insets.placeWithin(iconFrame);
	}
	
	public void onRemoved() {
		super.onRemoved();
		this.primaryState.clearSelection();
		this.secondaryState.clearSelection();
	}
	
	protected void paintContent(Graphics2D graphics, Painter painter,
			Rectangle absoluteBounds) {
		// Paints the cell, then the icon, then the text, in that order.
		painter.paintCell(super.drawer, this.tmpBounds);
		painter.paintBox(this.insets, this.computeIconBounds());
		painter.paintView(super.textModel, this.tmpBounds);
	}
}
