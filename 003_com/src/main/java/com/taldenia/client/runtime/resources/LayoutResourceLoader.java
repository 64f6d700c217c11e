/*
 * Loads an image described by a layout XML file held in storage. load parses the layout, checks
 * every coordinate, size and inset against a fixed range, makes sure the referenced source file
 * exists, and then builds the chain FileSource, ImageSourceFromPlatform and ImageResourceLoader to
 * produce the final ImageResource. The resource is named after the source path, not the layout
 * file.
 */
package com.taldenia.client.runtime.resources;

import com.taldenia.client.platform.ui.ImageManager;
import com.taldenia.client.runtime.resource.model.Resource;
import com.taldenia.client.runtime.storage.FileSource;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.xml.parser.XmlParseException;

import java.io.IOException;
import java.io.InputStream;

public class LayoutResourceLoader implements ResourceLoader {

    private final Storage platform;
    private final String name;
    private final ImageManager source;

    public LayoutResourceLoader(Storage platform, ImageManager source, String name) {
        this.platform = platform;
        this.name = name;
        this.source = source;
    }

    public Resource load() throws ResourceException {

        try {
            InputStream in = platform.openInputStream(name);
            LayoutParser parser = new LayoutParser();
            ParsedImageSpec spec = parser.parse(in);

            // Validation runs before the existence check, so a layout with bad numbers fails with
            // code -981 even if its source file is missing.
            validate(spec);

            String path = spec.getSource();

            if (!platform.exists(path)) {
                throw new ResourceException("Source path " + path + " does not exist.");
            }

            FileSource fileSource = new FileSource(platform, path);
            ImageSourceFromPlatform srcSource = new ImageSourceFromPlatform(source, fileSource);
            // A width or height of 0 passes validation; the rectangle is then empty and
            // ImageResourceLoader fills in the image's own size.
            ImageResourceLoader loader = new ImageResourceLoader(srcSource, spec.toRectangle(), spec.getInsets(), path);
            return loader.load();

        } catch (IOException e) {
            throw new ResourceException(e.toString());

        } catch (XmlParseException e) {
            // A parse failure is reported as a ResourceException with the default code.
            throw new ResourceException("Error parsing XML or evaluating xpath: " + e);
        }

    }

    /**
     * Each of the four rectangle values and four insets is checked in turn; the first one out of
     * range stops the load.
     */
    void validate(ParsedImageSpec spec) throws ResourceException {
        checkRange("left", spec.toRectangle().x);
        checkRange("top", spec.toRectangle().y);
        checkRange("width", spec.toRectangle().width);
        checkRange("height", spec.toRectangle().height);

        checkRange("insets left", spec.getInsets().left);
        checkRange("insets top", spec.getInsets().top);
        checkRange("insets bottom", spec.getInsets().bottom);
        checkRange("insets right", spec.getInsets().right);
    }

    private void checkRange(String name, int value) throws ResourceException {

        if (isOutOfRange(value)) {
            // For example, a width of 5000 produces the message "5000 is out of range for width"
            // with code -981.
            throw new ResourceException(value + " is out of range for " + name, -981);
        }

    }

    private static boolean isOutOfRange(int value) {
        final boolean result;

        // The allowed range is 0 to 4096 inclusive, so both 0 and 4096 pass.
        if (value < 0 || value > 4096) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

}
