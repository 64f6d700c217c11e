/*
 * Value holder for two size and count pairs of a resource directory header; it only stores and
 * returns them.
 */
package com.taldenia.client.runtime.resdir;

/**
 * The header block of a resource directory.
 */
public class ResdirHeader {
    /**
     * Kept exactly as passed in, with no range check, so zero or negative values pass through
     * unchanged.
     */
    private final int blockSize;
    private final int blockCount;
    private final int landmarkSize;
    private final int landmarkCount;

    public ResdirHeader(int blockSize, int blockCount, int landmarkSize, int landmarkCount) {
        this.blockSize = blockSize;
        this.blockCount = blockCount;
        this.landmarkSize = landmarkSize;
        this.landmarkCount = landmarkCount;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public int getBlockCount() {
        return blockCount;
    }

    public int getLandmarkSize() {
        return landmarkSize;
    }

    public int getLandmarkCount() {
        return landmarkCount;
    }
}
