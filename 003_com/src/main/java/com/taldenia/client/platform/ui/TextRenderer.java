package com.taldenia.client.platform.ui;

import java.awt.Graphics;

/**
 * Contract definition for a font - measures and draws strings; fonts handed out by a
 * {@link FontManager} are reference counted.
 */
public interface TextRenderer {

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
	 * Returns the width of the given string.
	 * 
	 * @param text The text to measure.
	 * @return The total width covered by the given text.
	 */
	int getStringWidth(String text);

	/**
	 * This method tells a font to start with a new paint cycle.
	 */
	void prepare();

	/**
	 * Draws the given text.
	 * 
	 * @param graphics A graphics object to draw onto.
	 * @param color The colored context the text is to be drawn in.
	 * @param text String that will be drawn.
	 * @param x The x position of the text.
	 * @param y The y position of the text (the baseline).
	 */
	void drawText(Graphics graphics, ColorSource color, String text, int x, int y);

	/**
	 * Whether the font is bold; getStyledFont in FontManager takes the same flag.
	 */
	boolean isBold();

	/**
	 * Sets the key the font is cached under.
	 */
	void setKey(String key);

	/**
	 * Returns the key last given to setKey, the name the font is cached under in its manager.
	 */
	String getKey();

	/**
	 * Adds a reference; returns the new count.
	 */
	int retain();

	/**
	 * Drops a reference; returns the remaining count.
	 */
	int release();

	/**
	 * Gives the font back to the manager it came from.
	 */
	void returnToHandler();

	/**
	 * Frees the font once no reference is left.
	 */
	void dispose();

	/**
	 * Returns the kerning factor of a pair of characters.
	 * 
	 * @param left The left character of the pair.
	 * @param right The right character of the pair.
	 * @return Kerning factor
	 */
	int getKerning(char left, char right);
}
