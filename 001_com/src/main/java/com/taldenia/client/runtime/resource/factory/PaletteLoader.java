/*
 * Decodes a binary colour palette into a GroupResource of platform colours. After a four-byte
 * header check it skips four bytes and reads an unsigned colour count. It then reads four bytes
 * per colour: red, green, blue and an inverted alpha.
 */
package com.taldenia.client.runtime.resource.factory;

import com.taldenia.util.io.StreamSource;
import com.taldenia.client.platform.PlatformPaletteFactory;
import com.taldenia.client.platform.api.Colored;
import com.taldenia.client.runtime.util.binary.BinaryUtil;
import com.taldenia.client.runtime.resource.model.Disposable;
import com.taldenia.client.runtime.resource.model.GroupResource;

public class PaletteLoader extends DataResourceLoader
{
    private final PlatformPaletteFactory platform;
    /**
     * A copy of the path, kept here because the path field in DataResourceLoader is private.
     */
    private final String path2;


    public PaletteLoader(StreamSource source, PlatformPaletteFactory platform, String path)
    {
        super(source, path);
        this.platform = platform;
        this.path2 = path;
    }


    protected Disposable parseData(byte[] data) throws ResourceException
    {
        // Twelve bytes cover the header, the skipped bytes and the count, so shorter data cannot
        // hold a count.
        if (data.length < 12 || data[0] != 81 || data[1] != 67 || data[2] != 67 || data[3] != 70) {
            throw new ResourceException("Invalid palette header.");
        }

        int offset = 4;
        // the four bytes after the header are skipped
        offset += 4;

        final long declaredCount = BinaryUtil.readUnsignedInt(data, offset);
        offset += 4;

        // The count must fit in the remaining bytes at four per colour. With 20 bytes, (20 - 12) /
        // 4 allows at most 2 colours, and any trailing bytes beyond a whole colour are ignored.
        if (declaredCount < 0 || declaredCount > (data.length - offset) / 4) {
            throw new ResourceException("Invalid palette colour count: " + declaredCount);
        }
        final int colourCount = (int) declaredCount;

        final Colored[] colours = new Colored[colourCount];
        for (int i = 0; i < colourCount; i++) {
            final int r = data[offset++] & 0xff;
            final int g = data[offset++] & 0xff;
            final int b = data[offset++] & 0xff;
            // The stored byte measures transparency: 0 gives alpha 255 and 255 gives alpha 0.
            final int a = 255 - (data[offset++] & 0xff);

            colours[i] = platform.createColor(r, g, b, a);
        }

        return new GroupResource(path2, colours);
    }
}
