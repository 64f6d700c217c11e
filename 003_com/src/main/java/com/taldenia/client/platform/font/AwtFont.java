/*
 * Wraps an AWT font and its FontMetrics as a font in the AbstractFont hierarchy, caching ascent,
 * descent, leading, height and an average character width when built and again whenever setFont
 * swaps the font. Widths are measured on demand through the stored metrics, and drawText sets the
 * colour and font on the given Graphics before drawing.
 */
package com.taldenia.client.platform.font;

import com.taldenia.client.platform.ui.ColorSource;
import com.taldenia.client.platform.ui.FontManager;

import java.awt.FontMetrics;
import java.awt.Graphics;

public abstract class AwtFont extends AbstractFont {

    /**
     * Character count of the sample line used to average glyph widths; the constructor and setFont
     * divide the measured pixel width of that same line by it.
     */
    protected static int sampleLength = "Twas brillig, and the slithy toves did gyre and gimble in the wabe: all mimsy were the borogoves, and the mome raths outgrabe. ".length();

    protected java.awt.Font font;
    private FontMetrics metrics;
    private int ascent;
    private int descent;
    private int height;
    private int leading;
    private int averageCharWidth;

    protected AwtFont(java.awt.Font font, FontMetrics metrics, boolean bold, String key, int height, FontManager platform) {
        super(bold, key, height, platform);
        this.font = font;
        this.metrics = metrics;
        this.ascent=metrics.getAscent();
        this.descent=metrics.getDescent();
        this.leading=metrics.getLeading();
        this.height=ascent+descent;
        String scaffold="Twas brillig, and the slithy toves did gyre and gimble in the wabe: all mimsy were the borogoves, and the mome raths outgrabe. ";
        // Average width in tenths of a pixel: the sample's pixel width times 10 over its length,
        // so if the line measured 640 pixels over 128 characters this gives 50, meaning 5.0 px,
        // and integer division drops any remainder.
        averageCharWidth =  metrics.stringWidth(scaffold) * 10 /sampleLength;
        this.platform = platform;
    }

    /**
     * Recomputes every cached value the same way the constructor does, so the cached measures
     * follow the metrics passed in, not the font.
     */
    public void setFont(java.awt.Font font, FontMetrics metrics) {
        this.font = font;
        this.metrics = metrics;
        this.ascent=metrics.getAscent();
        this.descent=metrics.getDescent();
        this.leading=metrics.getLeading();
        this.height=ascent+descent;
        String scaffold="Twas brillig, and the slithy toves did gyre and gimble in the wabe: all mimsy were the borogoves, and the mome raths outgrabe. ";
        averageCharWidth =  metrics.stringWidth(scaffold) * 10 /sampleLength;
    }


    public int getAscent() {
        return ascent;
    }

    public int getStringWidth(String text) {
        return metrics.stringWidth(text);
    }

    public void prepare() {

    }

    /**
     * Changes the colour and font of the caller's Graphics, and these stay set after return; y is
     * the baseline, as in Graphics.drawString.
     */
    public void drawText(Graphics graphics, ColorSource colorKey, String text, int x, int y) {
        graphics.setColor(colorKey.getColor());
        graphics.setFont(font);
        graphics.drawString(text, x, y);
    }


    public int getDescent() {
        return height;
    }
}
