package com.taldenia.client.platform.api;

import java.awt.Graphics;

/**
 * Contract definition for a text layout - a string of text with a font, prepared for display.
 */
public interface TextLayout {

	/**
	 * Returns the ascent of the font in pixels.
	 * 
	 * @return the ascent.
	 */
	int getAscent();

	/**
	 * Returns the descent of the font in pixels.
	 * 
	 * @return the descent.
	 */
	int getDescent();

	/**
	 * Returns the height of current text layout.
	 * 
	 * @return height of current text layout.
	 */
	int getHeight();

	/**
	 * Sets the given text to be prepared for display.
	 * 
	 * @param text The text to prepare for display.
	 */
	void setText(String text);

	/**
	 * Returns the text that belongs to this text layout.
	 */
	String getText();

	/**
	 * Returns the width of the given string.
	 * 
	 * @param text The text to measure.
	 * @return The total width covered by the given text.
	 */
	int stringWidth(String text);

	/**
	 * This method tells a text layout to start with a new paint cycle.
	 */
	void beginLayout();

	/**
	 * Draws the given text.
	 * 
	 * @param graphics A graphics object to draw onto.
	 * @param colored The colored context the text is to be drawn in.
	 * @param text String that will be drawn.
	 * @param xPos The x position of the text.
	 * @param yPos The y position of the text.
	 */
	void drawText(Graphics graphics, Colored colored, String text, int xPos, int yPos);

	/**
	 * This method tells a text layout that drawing has finished.
	 */
	void endLayout();

	/**
	 * Flushes cached layout information.
	 */
	void flush();

	/**
	 * @return True if this layout should be drawn underlined, false otherwise.
	 */
	boolean isUnderlined();

	/**
	 * @return The maximum width a character from this layout can be.
	 */
	int getMaxCharWidth();

	/**
	 * Returns the kerning factor of a pair of characters.
	 * 
	 * @param left The left character of the pair.
	 * @param right The right character of the pair.
	 * @return Kerning factor
	 */
	int getKerning(char left, char right);

}
