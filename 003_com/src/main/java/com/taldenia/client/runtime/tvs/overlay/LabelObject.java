/*
 * A container that also holds one image in a LayoutBox, anchored at the container's absolute
 * position. A resource change swaps the image and marks the layout as changed. Bounds are the
 * children's bounds joined with the image's placed rectangle. Painting draws the image first and
 * the children after it.
 */
package com.taldenia.client.runtime.tvs.overlay;

import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.layout.LayoutBox;
import com.taldenia.client.runtime.overlay.ElementContainer;
import com.taldenia.client.runtime.render2.Painter;
import com.taldenia.client.runtime.resource.ResourceListener;
import com.taldenia.client.runtime.resource.model.ImageResource;
import com.taldenia.client.runtime.resource.model.NoResource;
import com.taldenia.client.runtime.resource.model.Resource;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A positioned group of objects (object type 4); its image (1029) is drawn at its position,
 * beneath the objects.
 */
public class LabelObject extends ElementContainer implements ResourceListener {
    private final LayoutBox image = new LayoutBox();

    public LabelObject(int id, KeyClassifier context) {
        super(4, id, context);
    }

    public void setFocusMode(int mode) {
        setFixedMode(mode);
    }

    public void onDataChanged(Resource value, int code) {
        // NoResource clears the image. Any other value must be an ImageResource, or the cast
        // throws.
        image.setContent(NoResource.INSTANCE.equals(value) ? null : ((ImageResource) value).getImage());
        markLayoutChanged();
    }

    public Rectangle computeBounds() {
        Rectangle r = super.computeBounds();
        // The image's rectangle is computed again from the current absolute position, so a moved
        // container carries its image with it.
        unionInto(r, image.placeAt(new Point(getAbsoluteX(), getAbsoluteY())));
        return r;
    }

    protected void paintContent(Graphics2D g, Painter painter, Rectangle area) {
        // Painting the image before super.paintContent puts the children on top of it.
        painter.paintBox(image, image.placeAt(new Point(getAbsoluteX(), getAbsoluteY())));
        super.paintContent(g, painter, area);
    }
}
