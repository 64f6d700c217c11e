/*
 * File table entry with a source offset, a scale given as numerator over denominator, a data
 * length and a checksum, which can be copied with a new path.
 */
package com.taldenia.client.runtime.resdir;

public class ScaledFileTableEntry extends FileTableEntry {
    private final int sourceOffset;
    private final int scaleNumerator;
    private final int scaleDenominator;
    private final int dataLength;
    private final int checksum;

    public ScaledFileTableEntry(int type, int flags, String name,
                          String path, int extra, int sourceOffset,
                          int scaleNumerator, int scaleDenominator,
                          int dataLength, int checksum) {
        super(type, flags, name, path, extra);
        this.sourceOffset = sourceOffset;
        this.scaleNumerator = scaleNumerator;
        this.scaleDenominator = scaleDenominator;
        this.dataLength = dataLength;
        this.checksum = checksum;
    }

    /**
     * Copies every field but the path, so a remapped entry keeps its scale and data length.
     */
    ScaledFileTableEntry withPath(String path) {
        return new ScaledFileTableEntry(getType(), getFlags(), getName(), path, getExtra(), sourceOffset,
                                        scaleNumerator, scaleDenominator, dataLength, checksum);
    }

    public int getDataLength() {
        return dataLength;
    }

    /**
     * Divides in float, so 3 over 2 gives 1.5 and a zero denominator yields infinity or NaN rather
     * than an exception.
     */
    public float getScale() {
        return scaleNumerator / (float) scaleDenominator;
    }
}
