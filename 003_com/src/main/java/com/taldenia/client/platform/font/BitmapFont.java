/*
 * Draws text from one glyph map image by copying each glyph's source rectangle to a pen position.
 * The pen moves by the glyph's advance, plus the glyph spacing and kerning between neighbouring
 * characters. getStringWidth applies the same advance rule as drawText, so a measured string and
 * the drawn string use the same pen steps. Solid glyphs are copied from a version of the map
 * filled with the text colour. tintedMap builds each such version lazily and keeps it per ARGB
 * value until dispose clears them and hands the glyph map back.
 */
package com.taldenia.client.platform.font;

import com.taldenia.client.bluray.stats.RuntimeStatsTask;
import com.taldenia.client.platform.image.PlatformImage;
import com.taldenia.client.platform.ui.ColorSource;
import com.taldenia.client.platform.ui.FontManager;
import com.taldenia.util.CharRangeSet;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

/**
 * A font read from an HCF file: every glyph is a rectangle of one glyph map image. Text is drawn
 * by copying the rectangles; solid glyphs are tinted with the text colour, others are copied as
 * they are.
 */
public class BitmapFont extends AbstractFont {

    private final String name;
    private final PlatformImage glyphMap;
    private final int ascent;
    private final int descent;
    private final int baseline;
    private final int lineHeight;
    private final int extraValue;
    private final int version;
    /**
     * Fallback glyph for characters outside the range or missing from the map; may be null, in
     * which case such characters are skipped.
     */
    private final Glyph splatGlyph;
    private final CharRangeSet range;
    /**
     * Keyed by Character, holding Glyph values, as getGlyph reads it.
     */
    private final Map glyphs;
    private final String imagePath;
    private final int mapHeight;
    private final int mapWidth;
    private final int spacing;
    private final int glyphSpacing;
    private final int pointSize;
    private final RuntimeStatsTask stats;
    /** Glyph map tinted per colour (Integer ARGB -> Image). */
    private final Map tinted = new HashMap();

    public BitmapFont(FontManager platform, String name, PlatformImage glyphMap, int ascent,
            int descent, int baseline, int lineHeight, int extraValue, int version,
            Glyph splatGlyph, CharRangeSet range, Map glyphs, String imagePath, int mapHeight,
            int mapWidth, int spacing, int glyphSpacing, int pointSize, RuntimeStatsTask stats) {
        // The base class gets bold always false, the font name as the starting cache key, and the
        // line height as the nominal height; the key can later be replaced through setKey.
        super(false, name, lineHeight, platform);
        this.name = name;
        this.glyphMap = glyphMap;
        this.ascent = ascent;
        this.descent = descent;
        this.baseline = baseline;
        this.lineHeight = lineHeight;
        this.extraValue = extraValue;
        this.version = version;
        this.splatGlyph = splatGlyph;
        this.range = range;
        this.glyphs = glyphs;
        this.imagePath = imagePath;
        this.mapHeight = mapHeight;
        this.mapWidth = mapWidth;
        this.spacing = spacing;
        this.glyphSpacing = glyphSpacing;
        this.pointSize = pointSize;
        this.stats = stats;
    }

    public String getName() {
        return name;
    }

    public int getAscent() {
        return ascent;
    }

    public int getDescent() {
        return descent;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public int getPointSize() {
        return pointSize;
    }

    /**
     * The glyph for a character, or the splat glyph for one the font lacks (null without one).
     */
    public Glyph getGlyph(char c) {
        // The range is checked first, so a character outside it falls to the splat glyph even if
        // the map holds an entry for it.
        Glyph glyph = range.contains(c) ? (Glyph) glyphs.get(new Character(c)) : null;
        return glyph != null ? glyph : splatGlyph;
    }

    public int getKerning(char left, char right) {
        // Kerning is stored on the right-hand glyph and looked up by the left character; with no
        // glyph and no splat it is 0.
        Glyph glyph = getGlyph(right);
        return glyph == null ? 0 : glyph.getKerning(left);
    }

    public int getStringWidth(String text) {
        int width = 0;
        // Example: "AB" with glyphSpacing 1, kerning(A,B) of -2 and advances 10 and 8 gives 10 +
        // (1 - 2) + 8 = 17.
        for (int i = 0; i < text.length(); i++) {
            Glyph glyph = getGlyph(text.charAt(i));
            // A skipped character adds nothing, but the next character still adds spacing and
            // kerning against it because only i > 0 is tested.
            if (glyph == null) {
                continue;
            }
            if (i > 0) {
                width += glyphSpacing + getKerning(text.charAt(i - 1), text.charAt(i));
            }
            width += glyph.getAdvance();
        }
        return width;
    }

    public void prepare() {
    }

    /**
     * y is the baseline.
     */
    public void drawText(Graphics graphics, ColorSource color, String text, int x, int y) {
        // With no map image there is nothing to copy from, so the call draws nothing.
        Image map = glyphMap.getImage();
        if (map == null) {
            return;
        }
        // The tinted copy is fetched once per call, before the loop, even when the text has no
        // solid glyphs.
        Image tint = tintedMap(map, color.getColor());
        int pen = x;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            Glyph glyph = getGlyph(c);
            if (glyph == null) {
                continue;
            }
            if (i > 0) {
                pen += glyphSpacing + getKerning(text.charAt(i - 1), c);
            }
            // Invisible or zero-sized glyphs draw nothing but still move the pen below.
            if (glyph.isVisible() && glyph.getSourceWidth() > 0 && glyph.getSourceHeight() > 0) {
                int dx = pen + glyph.getOffsetX();
                // y is the baseline, so subtracting the glyph ascent gives its top, then the
                // offset shifts it; y = 100, ascent 14 and offsetY 2 give dy = 88.
                int dy = y - glyph.getAscent() + glyph.getOffsetY();
                // Destination and source rectangles have the same size, so the copy is unscaled.
                graphics.drawImage(glyph.isSolid() ? tint : map,
                        dx, dy, dx + glyph.getSourceWidth(), dy + glyph.getSourceHeight(),
                        glyph.getSourceX(), glyph.getSourceY(),
                        glyph.getSourceX() + glyph.getSourceWidth(),
                        glyph.getSourceY() + glyph.getSourceHeight(), null);
            }
            pen += glyph.getAdvance();
        }
    }

    /**
     * The glyph map's alpha filled with the colour; kept per colour.
     */
    private synchronized Image tintedMap(Image map, Color color) {
        // The key is the full ARGB value, so colours differing only in alpha get separate tinted
        // copies.
        Integer key = new Integer(color.getRGB());
        Image image = (Image) tinted.get(key);
        if (image == null) {
            int w = map.getWidth(null);
            int h = map.getHeight(null);
            // getWidth(null) can return -1 while the size is unknown, and BufferedImage rejects
            // non-positive sizes, hence the minimum of 1.
            BufferedImage buffer = new BufferedImage(Math.max(w, 1), Math.max(h, 1),
                    BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = buffer.createGraphics();
            g.drawImage(map, 0, 0, null);
            // SrcIn keeps the map's alpha and replaces its colour, so every pixel becomes the text
            // colour at the glyph's coverage.
            g.setComposite(AlphaComposite.SrcIn);
            g.setColor(color);
            g.fillRect(0, 0, w, h);
            g.dispose();
            tinted.put(key, buffer);
            image = buffer;
        }
        return image;
    }

    /**
     * Drops the tinted maps and gives the glyph map back to the image manager.
     */
    public synchronized void dispose() {
        // Synchronized like tintedMap, so no tinted copy is added while the cache is being
        // cleared.
        tinted.clear();
        glyphMap.dispose();
    }
}
