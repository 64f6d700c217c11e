package com.taldenia.client.runtime.layout;

import com.taldenia.client.platform.PlaneArray;
import com.taldenia.client.platform.ui.ColorSource;
import com.taldenia.client.runtime.dispatch.KeyClassifier;

import java.awt.Dimension;

/**
 * Container for the size, preferred size
 * and styles of a cell.
 */
public class CellMetrics {

	/**
	 * Styles are looked up here by the column and row indices.
	 */
	private final PlaneArray planes;

    /** Width/Height */
	private final Dimension size = new Dimension(0, 0); 
	
	/**
	 * Preferred Width/Height
	 */ 
	private final Dimension preferredSize = new Dimension(0, 0);
	
	/**
	 * Decides which values each setter accepts.
	 */
	private final KeyClassifier limits;
    private int column = 0;
	private int row = 0;

	public CellMetrics(PlaneArray planes, KeyClassifier limits) {
		this.planes = planes;
		this.limits = limits;
	}
	
    public int getWidth() {
		return size.width;
	}
    
	/**
	 * Sets the width of the receiver and returns 
	 * <code>true</code> if successful. 
	 * @param width the width of the cell. Invalid values
	 * lead to an ignored command.
	 * @return <code>true</code> if the value has changed
	 */
	public boolean setWidth(int width) {
		// Rejected or unchanged values leave the size as is and return false.
		if (size.width != width && limits.isModifier(width)) {
			size.width = width;
			return true;
		} else {
			return false;
		}
	}
    
    public int getHeight() {
		return size.height;
	}
    
	public boolean setHeight(int height) {
		if (size.height != height && limits.isModifier(height)) {
			size.height = height;
			return true;
		} else {
			return false;
		}
	}
	
	public boolean setColumn(int column) {
		// Only values accepted by isDigit become a column index; 0 is the initial value.
		if (this.column != column && limits.isDigit(column)) {
			this.column = column;
			return true;
		} else {
			return false;
		}
	}

	public int getColumn() {
		return column;
	}
    
	/**
	 * Returns the column style.
	 * The style is a source of a color.
	 * @return the style
	 */
	public ColorSource getColumnStyle() {
		// Style for the current column index, resolved on every call.
		return planes.getPlane(getColumn());
	}

	public boolean setRow(int row) {
		if (this.row != row && limits.isDigit(row)) {
			this.row = row;
			return true;
		} else {
			return false;
		}
	}

	public int getRow() {
		return row;
	}
    
	/**
	 * Returns the row style.
	 * The style is a source of a color.
	 * @return the style
	 */
	public ColorSource getRowStyle() {
		return planes.getPlane(getRow());
	}
	
	public int getPreferredWidth() {
		return preferredSize.width;
	}
    
	/**
	 * Sets the preferred width of the receiver and returns 
	 * <code>true</code> if it successful. 
	 * @param width the preferred width of the cell. Invalid values
	 * lead to an ignored command.
	 * @return <code>true</code> if the value has changed
	 */
	public boolean setPreferredWidth(int width) {
		if (preferredSize.width != width && limits.isModifier(width)) {
			preferredSize.width = width;
			return true;
		} else {
			return false;
		}
	}
	
	public int getPreferredHeight() {
		return preferredSize.height;
	}
    
	/**
	 * Sets the preferred height of the receiver and returns 
	 * <code>true</code> if it successful. 
	 * @param height the preferred height of the cell. Invalid values
	 * lead to an ignored command.
	 * @return <code>true</code> if the value has changed
	 */
	public boolean setPreferredHeight(int height) {
		if (preferredSize.height != height && limits.isModifier(height)) {
			preferredSize.height = height;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True when either dimension is positive; the other may be zero.
	 */
	public boolean hasSize() {
		return size.width > 0 || size.height > 0;
	}
	
	public boolean hasPreferredSize() {
		// True when either preferred dimension is positive.
		return preferredSize.width > 0 || preferredSize.height > 0;
	}
}
