/*
 * Loads an image described by an XML layout file. load parses the file into a LayoutDescriptor,
 * checks that every bound and inset lies in 0 to 4096, and confirms the source image exists in the
 * store. It then delegates to ImageResourceLoader with a PlatformStreamLoader over that file, so
 * the result is the same VisualResource an image loader gives. IOException and XmlParseException
 * become ResourceException.
 */
package com.taldenia.client.runtime.resource.factory;

import java.io.IOException;
import java.io.InputStream;

import com.taldenia.xml.parser.XmlParseException;
import com.taldenia.client.platform.api.AbstractImageManager;
import com.taldenia.client.runtime.storage.ResourceFile;
import com.taldenia.client.runtime.storage.ResourceStore;
import com.taldenia.client.runtime.resource.model.Disposable;

public class XmlLayoutLoader implements ResourceHandle
{
    private final ResourceStore resources;
    private final String path;
    private final AbstractImageManager decoder;


    public XmlLayoutLoader(ResourceStore resources, AbstractImageManager decoder, String path)
    {
        this.resources = resources;
        this.path = path;
        this.decoder = decoder;
    }


    public Disposable load() throws ResourceException
    {
        try {
            final InputStream stream = resources.openStream(path);

            final LayoutDescriptor descriptor = new LayoutParser().parse(stream);

            // Validation runs before the existence check, so a bad number is reported even when
            // the source is also missing.
            validateLayout(descriptor);

            final String sourcePath = descriptor.getSourcePath();
            if (!resources.exists(sourcePath)) {
                throw new ResourceException("Source path " + sourcePath + " does not exist.");
            }

            final ResourceFile file = new ResourceFile(resources, sourcePath);

            final PlatformStreamLoader source = new PlatformStreamLoader(decoder, file);

            // getBounds returns a fresh rectangle, so when width or height is 0 the image size
            // that ImageResourceLoader fills in does not change the descriptor.
            final ImageResourceLoader backing =
                    new ImageResourceLoader(source, descriptor.getBounds(), descriptor.getInsets(), sourcePath);
            return backing.load();

        } catch (IOException x) {
            // Only the exception's toString is kept in the message.
            throw new ResourceException(x.toString());
        } catch (XmlParseException x) {
            throw new ResourceException("Error parsing XML or evaluating xpath: " + x);
        }
    }


    /**
     * The eight values are checked in turn, and the first one out of range stops the load with its
     * name in the message; otherwise the method has no effect.
     */
    void validateLayout(LayoutDescriptor descriptor) throws ResourceException
    {
        checkRange("left", descriptor.getBounds().x);
        checkRange("top", descriptor.getBounds().y);
        checkRange("width", descriptor.getBounds().width);
        checkRange("height", descriptor.getBounds().height);

        checkRange("insets left", descriptor.getInsets().left);
        checkRange("insets top", descriptor.getInsets().top);
        checkRange("insets bottom", descriptor.getInsets().bottom);
        checkRange("insets right", descriptor.getInsets().right);
    }


    private void checkRange(String name, int value) throws ResourceException
    {
        if (isOutOfRange(value)) {
            throw new ResourceException(value + " is out of range for " + name, -981);
        }
    }


    private static boolean isOutOfRange(final int value)
    {
        // Both ends are inclusive: 0 and 4096 pass, while -1 and 4097 fail.
        return value < 0 || value > 4096;
    }
}
