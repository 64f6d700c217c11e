/*
 * Parses palette bytes into a group of colour sources. The data must start with the four bytes
 * 'Q', 'C', 'C', 'F', followed by four bytes that are not read, then a four-byte colour count read
 * with ByteArrays.readInt; each colour after that takes four bytes in red, green, blue, alpha
 * order.
 */
package com.taldenia.client.runtime.resources;

import com.taldenia.client.platform.ColorFactory;
import com.taldenia.client.platform.ui.ColorSource;
import com.taldenia.client.runtime.resource.model.GroupResource;
import com.taldenia.client.runtime.resource.model.Resource;
import com.taldenia.client.runtime.dispatch.data.ByteArrays;
import com.taldenia.io.StreamSupplier;

public class PaletteResourceLoader extends ByteResourceLoader {

    private final ColorFactory platform;
    private final String paletteName;

    public PaletteResourceLoader(StreamSupplier source, ColorFactory platform, String name) {
        super(source, name);
        this.platform = platform;
        this.paletteName = name;
    }

    protected Resource parseBytes(byte[] bytes) throws ResourceException {

        // Twelve bytes is the minimum that holds the four header fields, so a file of exactly 12
        // bytes can only carry a count of 0.
        if (bytes.length >= 12 && bytes[0] == 'Q' && bytes[1] == 'C' && bytes[2] == 'C' && bytes[3] == 'F') {
            int pos = 4;
            pos += 4; // skip four bytes

            int numColors = (int) ByteArrays.readInt(bytes, pos);
            pos += 4;

            // Each colour needs four bytes after the header. For a 20-byte file, (20 - 12) / 4
            // allows at most 2 colours; a count of 3 or a negative count is rejected before the
            // array is allocated.
            if (numColors < 0 || numColors > (bytes.length - pos) / 4) {
                throw new ResourceException("Invalid palette color count: " + numColors);
            }

            ColorSource[] colors = new ColorSource[numColors];

            for (int i = 0; i < numColors; i++) {
                // Masking with 0xFF turns signed bytes into 0 to 255.
                int r = bytes[pos] & 0xFF;
                int g = bytes[pos + 1] & 0xFF;
                int b = bytes[pos + 2] & 0xFF;
                int a = bytes[pos + 3] & 0xFF;
                // For example, an alpha byte of 64 becomes 191 and an alpha byte of 0 becomes 255.
                colors[i] = platform.createColor(r, g, b, 255 - a); // invert alpha
                pos += 4;
            }

            return new GroupResource(paletteName, colors);

        } else {
            throw new ResourceException("Invalid palette header.");

        }
    }

}
