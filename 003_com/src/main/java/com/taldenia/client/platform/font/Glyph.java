/*
 * Immutable record of one glyph: where it sits in the glyph image, how far to advance and offset
 * it, its flags and an optional kerning table keyed by the preceding character.
 */
package com.taldenia.client.platform.font;

import com.taldenia.util.CharShortTable;

public class Glyph {
    private final int sourceX;
    private final int sourceY;
    private final int sourceWidth;
    private final int sourceHeight;
    private final int advance;
    private final int offsetX;
    private final int offsetY;
    private final int ascent;
    private final char character;
    private final int glyphIndex;
    private final int flags;
    private final int kernCount;
    /**
     * Null when the glyph has no kerning entries.
     */
    private final CharShortTable kerning;



    public Glyph(int sourceX,
                 int sourceY,
                 int sourceWidth,
                 int sourceHeight,
                 int advance,
                 int offsetX,
                 int offsetY,
                 int ascent,
                 char character,
                 int glyphIndex,
                 int flags,
                 int kernCount,
                 CharShortTable kerning){

        this.sourceX = sourceX;
        this.sourceY = sourceY;
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
        this.advance = advance;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.ascent = ascent;
        this.character = character;
        this.glyphIndex = glyphIndex;
        this.flags = flags;
        this.kernCount = kernCount;
        this.kerning = kerning;

    }

    public int getSourceX() {
        return sourceX;
    }

    public int getSourceY() {
        return sourceY;
    }

    public int getSourceWidth() {
        return sourceWidth;
    }

    public int getSourceHeight() {
        return sourceHeight;
    }

    public int getAdvance() {
        return advance;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getAscent() {
        return ascent;
    }

    public int getGlyphIndex() {
        return glyphIndex;
    }

    /**
     * With no kerning table every pair kerns by 0; otherwise the table's short value for the left
     * character is widened to int.
     */
    public int getKerning(char leftCharIndex){
        if(kerning==null){
            return 0;
        }
        return (int)kerning.lookup(leftCharIndex);
    }

    /**
     * Bit 0x01 set means visible; files before version 3 store flags as 0, so their glyphs report
     * not visible.
     */
    public boolean isVisible(){
        return ((flags & 0x01)!=0);
    }

    /**
     * Solid unless bit 0x04 is set, so a flags value of 0 counts as solid.
     */
    public boolean isSolid() {
        return ((flags & 0x04)==0);
    }
    
    public char getCharacter() {
    	return character;
    }
}
