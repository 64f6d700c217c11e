package com.taldenia.client.runtime.render2;

import com.taldenia.client.runtime.layout.CellMetrics;
import com.taldenia.client.runtime.layout.LayoutBox;
import com.taldenia.client.runtime.layout.TextView;

import java.awt.Rectangle;

/**
 * Basic commands for building views. 
 */
public interface Painter  {

    /**
     * Shifts the drawing origin by the given offset.
     * @param x the horizontal offset
     * @param y the vertical offset
     */
    public void translate(int x, int y);

    /**
     * Intersects the clipping frame for drawing. All paint
     * operations outside the new clipping frame have no effect.
     * @param newClip the clipping rectangle
     */
    public void intersectClip(Rectangle newClip);

    /**
     * Sets the clipping frame for drawing. All paint
     * operations outside the new clipping frame have no effect.
     * @param newClip the clipping rectangle
     */
    public void setClip(Rectangle newClip);
    
    /**
     * Returns the clipping frame. Although this method might
     * return a different rectangle from the one submitted to 
     * {@link #setClip(Rectangle)}, the actual clipping frame
     * should be the same.
     */
    public Rectangle getClip();

    /**
     * Sets the alpha level for future paint operations.     
     * @param alpha the alpha level 0-1.0
     */
    public void setAlpha(float alpha);
    
    /**
     * Returns the alpha level.
     */
    public float getAlpha();
    
    /**
     * Sets the visibility flag of the painter.
     * While the flag is set, areas are cleared
     * before they are painted.
     * @param visible the visibility flag 
     */
    public void setVisible(boolean visible);
    
	/**
	 * return true if the painter is visible, false otherwise.
	 */
	public boolean isVisible();

	/**
	 * Clears the given area.
	 * Everything present beneath the painter is removed.
	 * @param area the area to clean 
	 */
	public void clearArea(Rectangle area);
    
	/**
	 * Paints the layout of the view, assuming the given world coordinates.
	 */
	public void paintView(TextView view, Rectangle worldLocation);

	/**
	 * Paints the layout of the cell, assuming the given world coordinates.
	 */
	public void paintCell(CellMetrics metrics, Rectangle worldLocation);
	
	/**
	 * Paints the layout of the box, assuming the given world coordinates.
	 */
	public void paintBox(LayoutBox box, Rectangle worldLocation);
}
