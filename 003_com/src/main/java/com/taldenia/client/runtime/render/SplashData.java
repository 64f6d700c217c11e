package com.taldenia.client.runtime.render;

/**
 * A data container for resource access to the splash screen loader.
 * The data block is not rendered directly on the splash screen.
 */
class SplashData {
    /**
     * The id is matched against image data keys so the data replaces what would go to images.
     */
    private final short id;
    private byte[] data;

    public SplashData(short key) {
        this.id = key;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(final byte[] data) {
        this.data = data;
    }

    public short getId() {
        return id;
    }
}
