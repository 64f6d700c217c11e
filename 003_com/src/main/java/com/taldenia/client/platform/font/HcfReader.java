/*
 * Parses the binary HCF font description into font-wide measures, a glyph list and a
 * character-to-glyph map. parse walks the byte array with a running offset, reading each field in
 * file order and moving the offset by its size, then reads one glyph record per character;
 * parseFile only loads the bytes and turns IO failures into messages. Problems go into a
 * ParseReport rather than exceptions: a bad prolog or version stops parsing, while inconsistencies
 * are recorded and repaired where possible. The getters return what the last parse left in the
 * fields.
 */
package com.taldenia.client.platform.font;

import com.taldenia.client.runtime.dispatch.data.ByteArrays;
import com.taldenia.io.FileUtils;
import com.taldenia.util.CharRangeSet;
import com.taldenia.util.CharShortTable;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HcfReader {

    /**
     * Filled by parse and never cleared, like glyphsByCharacter, so a reader should parse one file
     * only; a second parse would add to the first's entries.
     */
    private final CharRangeSet rangeChecker = new CharRangeSet();
    private final boolean embedSupported;
    private final boolean currentVersionOnly;
    private String fontName;
    private int ascender;
    private int descender;
    private int lineHeight;
    private int baseline;
    private int glyphMapWidth;
    private int pointSize;   // this is the point size x10 Always an integer value.
    private int glyphMapHeight;
    private int spacing;
    private int glyphSpacing;
    private final Map glyphsByCharacter = new HashMap();
    private List glyphList;
    private Glyph splatGlyph;
    private int charsOffset;
    private int version;
    private boolean hasEmbeddedImage;
    private int nameLength;
    private String styleName;
    private int nominalNameLength;
    private int cellWidth;
    private int glyphCount;
    private int charsByteLength;
    private int splatIndex;
    private int extraValue;
    private String charsString;


    /**
     * Defaults to strict mode: version 4 only, with embedded images flagged.
     */
    public HcfReader(){
        this(true);
    }

    /**
     * Passing false widens the accepted versions to 1 through 4 and stops the embedded-image
     * warning.
     */
    public HcfReader(boolean currentVersionOnly){
        if(currentVersionOnly) {
            embedSupported = false;
            this.currentVersionOnly = true;
        }
        else {
            embedSupported = true;
            this.currentVersionOnly = false;
        }


    }

    /**
     * Never throws for IO: a missing or unreadable file becomes a single severity 3 message, and
     * the reader's fields stay at their defaults.
     */
    public ParseReport parseFile(String fileName){

        ParseReport report = new ParseReport();
        try {

            byte [] hcfData = FileUtils.readBytes(fileName);

            ParseReport pr = parse(hcfData);

            report.addAll(pr);

        } catch (FileNotFoundException e) {

            report.addError(3, "FileNotFound exception: " + e.getMessage());

        } catch (IOException e) {

            report.addError(3, "IOException: " + e.getMessage());

        }

        return report;
    }

    public ParseReport parse(byte[] hcfData){
        ParseReport report = new ParseReport();

        int seek = 0;
        int minimumVersion = 1;
        int maximumVersion = 4;

        // The prolog is a count byte followed by that many characters; a mismatch is fatal and
        // returns before any other field is set.
        String prolog = ByteArrays.readFixedString(hcfData,seek);

        if(!prolog.equals("HCIF")){
            report.addError(3,"HCF file prolog invalid: S/B HCIF IS:" + prolog);
            return report;
        }

        seek =ByteArrays.readUnsignedByte(hcfData,seek)+1; // skip past the length-prefixed prolog
        version = ByteArrays.readShort(hcfData,seek);


        seek+=2;
        if(currentVersionOnly){
            // Severity 2, so FontLoader refuses the file; the version read is still stored for
            // getVersion.
            if(version != 4 ) {
                report.addError(2, "HCF file not at current version ");
                return report;
            }
        }
        else {
            if(version<minimumVersion | version>maximumVersion){
                report.addError(2, "HCF Version not in range " + minimumVersion + " to " + maximumVersion);
                return report;
            }
        }

        int testHasImageFlag = ByteArrays.readUnsignedShort(hcfData,seek);
        hasEmbeddedImage = (0 != testHasImageFlag);

        seek+=2;
        // Only a severity 1 warning: parsing carries on, and no embedded image data is read or
        // skipped here.
        if (!embedSupported &&hasEmbeddedImage){
            report.addError(1,"Image embedded in data file not supported.");
        }
        // Each name has a 2-byte length stored one above the string length, then a
        // count-byte-prefixed string; the stored value minus 1 is kept to cross-check the string
        // read.
        nameLength  = ByteArrays.readUnsignedShort(hcfData,seek)-1;
        seek+=2; // skip over the pascal string header
        styleName = ByteArrays.readPascalString(hcfData,seek);
        seek += ByteArrays.readUnsignedByte(hcfData,seek)+1;
        nominalNameLength  = ByteArrays.readUnsignedShort(hcfData,seek)-1;
        seek+=2; // skip over the pascal string header
        fontName = ByteArrays.readPascalString(hcfData,seek);
        seek += ByteArrays.readUnsignedByte(hcfData,seek)+1; // a pascal style count byte

        int actualNameLength = fontName.length();

        // Reported as severity 2, which makes FontLoader fail, though parsing itself goes on with
        // the strings as read.
        if(nominalNameLength != actualNameLength || nameLength != styleName.length()){
            report.addError(2,"Internal Inconsistency in name lengths. nominal:" + nominalNameLength + " actual:" + actualNameLength);
            // but copes with it
        }


        ascender = ByteArrays.readShort(hcfData,seek);
        seek+=2;
        descender = ByteArrays.readShort(hcfData,seek);
        seek+=2;
        // Ascender 12 and descender 4 give a line height of 16.
        lineHeight = ascender + descender;

        cellWidth = ByteArrays.readShort(hcfData,seek);
        seek+=2;

        glyphCount = ByteArrays.readShort(hcfData,seek);
        seek+=2;

        glyphMapWidth = ByteArrays.readShort(hcfData,seek);
        seek+=2;

        // Stored as tenths of a point: a file value of 12 becomes 120.
        pointSize = 10 *  ByteArrays.readShort(hcfData,seek);
        seek+=2;

        glyphMapHeight = ByteArrays.readShort(hcfData,seek);
        seek+=2;

        spacing = ByteArrays.readShort(hcfData,seek);
        seek+=2;

        glyphSpacing = ByteArrays.readShort(hcfData,seek);
        seek+=2;

        // Byte count of the character list including its trailing zero; the string read stops one
        // short, but the offset skips the full count.
        charsByteLength = ByteArrays.readShort(hcfData,seek);
        seek+=2;

        charsOffset = seek;    // saves the offset of the character string
        charsString = ByteArrays.readString(hcfData,seek,charsByteLength-1); //does not read the trailing zero.
        seek+=charsByteLength;

        splatIndex = ByteArrays.readShort(hcfData,seek);
        seek+=2;

        // extraValue is stored only from version 3 on; older files get 0 and the offset does not
        // move.
        if(version >=3){
            extraValue = ByteArrays.readShort(hcfData,seek);
            seek+=2;
        }
        else{
            extraValue = 0;
        }

        int charsLength = charsString.length();

        // Recovers by cutting both to the shorter: 100 characters against 98 glyphs leaves 98, so
        // only 98 glyph records are read and the extra characters get no glyph.
        if(charsLength != glyphCount){
            report.addError(2, "charsLength (" + charsLength + ") != glyphCount (" + glyphCount + ")");
            charsLength = Math.min(charsLength,glyphCount);
            glyphCount = charsLength;
            charsString = charsString.substring(0,charsLength);
            // strategy to recover from this mismatched condition is to reset each to the minimum of the two.
        }

        // Clamped to the last glyph; with no glyphs it becomes -1, no index matches, and
        // getSplatGlyph returns null.
        if(splatIndex >=glyphCount){
            report.addError(2, "splat glyph index (" + splatIndex + ") out of range. Changed to:" + (glyphCount-1));
            splatIndex = glyphCount-1;
        }

        if(!rangeChecker.addAll(charsString)){
            report.addError(2, "Duplicate character(s) or other problem setting Unicode range");
        }


        glyphList = new ArrayList(charsLength);

        // Each record is width, height, x, y, advance and x offset as 2-byte values, then y offset
        // from version 4, ascent, and from version 3 flags, a kern count and the kern table; the
        // offset must move by exactly what each version writes or every later record misreads.
        for (int i = 0; i < charsLength; i++) {
            char glyphCharacter = charsString.charAt(i);
            int glyphIndex = i;
            char character = glyphCharacter;
            short sourceWidth = ByteArrays.readShort(hcfData,seek);
            seek+=2;
            short sourceHeight = ByteArrays.readShort(hcfData,seek);
            seek+=2;
            short sourceX = ByteArrays.readShort(hcfData,seek);
            seek+=2;
            short sourceY = ByteArrays.readShort(hcfData,seek);
            seek+=2;
            short advance = ByteArrays.readShort(hcfData,seek);
            seek+=2;

            // Glyphs reaching past the image are reported as severity 2 but still kept in the
            // tables.
            if ((sourceWidth + sourceX) > glyphMapWidth){
                report.addError(2, "Hcf glyph right-most pixel exceeds glyphmap image width  index:" + i);
            }

            if ((sourceHeight + sourceY) > glyphMapHeight){
                report.addError(2, "Hcf glyph bottom-most pixel exceeds glyphmap image height  index:" + i);
            }

            short offsetX = ByteArrays.readShort(hcfData,seek);
            seek+=2;

            short offsetY = 0;
            if(version >=4){  //New from version 4 the y offset  is written out here.
                offsetY = ByteArrays.readShort(hcfData,seek);
                seek+=2;
            }
            short ascent = ByteArrays.readShort(hcfData,seek);
            seek+=2;
            short flags = 0;
            short kernCount = 0;
            CharShortTable kerning = null;

            if(version >=3) { // version 3 and later
                flags = ByteArrays.readShort(hcfData,seek);
                seek+=2;
                kernCount = ByteArrays.readShort(hcfData,seek);
                 seek+=2;
                if(kernCount>0){
                    // Both arrays hold kernCount+1 two-byte entries: a count of 3 reads 4 keys and
                    // 4 values, 16 bytes in all.
                    char[] keys = ByteArrays.readChars(hcfData,seek,kernCount+1);
                    seek+=(kernCount+1)*2;
                    short[] kernTable = ByteArrays.readShorts(hcfData,seek,kernCount+1);
                    seek+=(kernCount+1)*2;
                    kerning = new CharShortTable(keys,kernTable);
                }
            }
            Character index = new Character(glyphCharacter);

            Glyph glyph = new Glyph(sourceX, sourceY, sourceWidth, sourceHeight, advance, offsetX, offsetY, ascent, character, glyphIndex, flags, kernCount, kerning);

            // On a duplicate character the first glyph keeps the mapping; the later one still
            // joins glyphList and can still be the splat glyph.
            if(glyphsByCharacter.containsKey(index)){
                // we have a problem.. duplicate glyph by unicode mapping..
                Glyph dup = (Glyph) glyphsByCharacter.get(index);
                report.addError(2, "Unicode point mapping duplication:  glyphs " + dup.getGlyphIndex() + " and " + glyphIndex);
            }
            else{
                glyphsByCharacter.put(index, glyph);
            }
            glyphList.add(glyph);
            if(glyphIndex==splatIndex) splatGlyph = glyph;
        }

        return report;
    }


    public CharRangeSet getRangeChecker() {
        return rangeChecker;
    }

    public String getFontName() {
        return fontName;
    }

    public int getAscender() {
        return ascender;
    }

    public int getDescender() {
        return descender;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public int getBaseline() {
        return baseline;
    }

    public int getGlyphMapWidth() {
        return glyphMapWidth;
    }

    public int getPointSize() {
        return pointSize;
    }

    public int getGlyphMapHeight() {
        return glyphMapHeight;
    }

    public int getSpacing() {
        return spacing;
    }

    public int getGlyphSpacing() {
        return glyphSpacing;
    }

    public Map getGlyphsByCharacter() {

        // A new map on each call, so callers cannot alter the reader's own map; the Glyph objects
        // are shared.
        return new HashMap(glyphsByCharacter);
    }

    public Glyph getSplatGlyph() {
        return splatGlyph;
    }

    public int getVersion() {
        return version;
    }

    public int getExtraValue() {
        return extraValue;
    }
}
