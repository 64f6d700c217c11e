/*
 * Caches measurements taken from an AWT FontMetrics for a font: ascent, descent, leading, height
 * and an average character width. The constructor and updateMetrics compute the same values, so
 * updateMetrics must be called whenever the font changes to keep height, stringWidth and drawText
 * consistent. drawText draws with the Colored object's background colour, at a y position that AWT
 * treats as the baseline.
 */
package com.taldenia.client.platform.font;

import com.taldenia.client.platform.api.Colored;
import com.taldenia.client.platform.api.TextLayoutFactory;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public abstract class AbstractFont extends TextElement {
    /**
     * This must count the same sentence that the width is measured over, or the average width will
     * be skewed.
     */
    protected static int sampleLength = "Twas brillig, and the slithy toves did gyre and gimble in the wabe: all mimsy were the borogoves, and the mome raths outgrabe. ".length();

    protected Font font;
    private FontMetrics metrics;
    private int ascent;
    private int descent;
    private int height;
    private int leading;
    private int averageCharWidth;

    protected AbstractFont(Font font, FontMetrics metrics, boolean variable, String language, int styleFlags, TextLayoutFactory factory) {
        super(variable, language, styleFlags, factory);
        this.font = font;
        this.metrics = metrics;
        ascent = metrics.getAscent();
        descent = metrics.getDescent();
        leading = metrics.getLeading();
        // Height leaves out leading. For example, ascent 20, descent 5 and leading 3 give a height
        // of 25.
        height = ascent + descent;
        // Average character width in tenths of a pixel, measured over the sample text.
        averageCharWidth = metrics.stringWidth("Twas brillig, and the slithy toves did gyre and gimble in the wabe: all mimsy were the borogoves, and the mome raths outgrabe. ") * 10 / sampleLength;
        layoutFactory = factory;
    }

    public void updateMetrics(Font font, FontMetrics metrics) {
        this.font = font;
        this.metrics = metrics;
        ascent = metrics.getAscent();
        descent = metrics.getDescent();
        leading = metrics.getLeading();
        height = ascent + descent;
        // Integer division truncates. For example, a width of 1300 pixels over 130 characters
        // gives 100, meaning 10.0 pixels.
        averageCharWidth = metrics.stringWidth("Twas brillig, and the slithy toves did gyre and gimble in the wabe: all mimsy were the borogoves, and the mome raths outgrabe. ") * 10 / sampleLength;
    }

    public int getAscent() {
        return ascent;
    }

    public int stringWidth(String string) {
        return metrics.stringWidth(string);
    }

    /**
     * This is an empty hook that subclasses may override.
     */
    public void beginLayout() {
    }

    public void drawText(Graphics graphics, Colored colored, String string, int x, int y) {
        graphics.setColor(colored.getBackgroundColor());
        graphics.setFont(font);
        graphics.drawString(string, x, y);
    }

    public int getHeight() {
        return height;
    }
}
