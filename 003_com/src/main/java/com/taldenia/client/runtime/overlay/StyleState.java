package com.taldenia.client.runtime.overlay;

import com.taldenia.client.runtime.layout.CellMetrics;
import com.taldenia.client.runtime.layout.LayoutBox;
import com.taldenia.client.runtime.layout.TextView;
import com.taldenia.client.runtime.resource.model.ImageResource;

/**
 * One look of a box: fill, border and text colour indexes plus the selected icon image.
 */
public class StyleState {

	private final ViewElement owner;
	private ImageResource selection;
	private int primaryIndex;
	private int secondaryIndex;
	private int tertiaryIndex;

	public StyleState(final ViewElement owner) {
		this.owner = owner;
	}

	/**
	 * Returns true when the selection changed; null clears it.
	 */
	public boolean setSelection(final ImageResource selection) {
		// Compared by identity, so an equal but distinct resource counts as a change.
		if (this.selection == selection) {
			return false;
		}
		this.selection = selection;
		return true;
	}

	public void clearSelection() {
		this.selection = null;
	}

	/**
	 * Puts this look on the cell, the text and the icon box; the owner repaints when any of them
	 * changed.
	 */
	public void applyTo(final CellMetrics cell, final TextView text, final LayoutBox icon) {
		// Uses |= rather than ||, so every setter runs even after an earlier one reports a change.
		boolean changed = cell.setRow(this.primaryIndex);
		changed |= cell.setColumn(this.secondaryIndex);
		changed |= text.setStyleIndex(this.tertiaryIndex);
		// A null selection clears the icon.
		changed |= icon.setContent(this.selection == null ? null : this.selection.getImage());
		if (changed) {
			// A single repaint covers all four changes.
			this.owner.requestRepaint();
		}
	}

	public int getPrimaryIndex() {
		return this.primaryIndex;
	}

	public void setPrimaryIndex(final int index) {
		// The index setters do not repaint; the new look shows only after applyTo.
		this.primaryIndex = index;
	}

	public int getSecondaryIndex() {
		return this.secondaryIndex;
	}

	public void setSecondaryIndex(final int index) {
		this.secondaryIndex = index;
	}

	public int getTertiaryIndex() {
		return this.tertiaryIndex;
	}

	public void setTertiaryIndex(final int index) {
		this.tertiaryIndex = index;
	}
}
