package com.taldenia.client.runtime.render;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import com.taldenia.client.platform.image.PlatformImage;

/**
 * An image in the splash screen.
 * 
 */
class SplashImage extends SplashDrawable {
    
    /** X location of the image. */
    private final short x;
    private final short y;

    /** The image id as specified in the splash resource. */
    private final short imageId;

    /**
     * Flag read from the splash resource. Flagged images are not
     * added to the scene's drawables.
     */
    private final boolean visibleAtStart;

    /**
     * The image referenced by this object.
     */
    private PlatformImage image;

    /**
     * The image data as supplied in the splash screen resource.
     */
    private byte[] imageData;

    public SplashImage(final short x, final short y, final short imageRefKey, final short visibleAtStart) {
        this.x = x;
        this.y = y;
		this.imageId = imageRefKey;
		// Only the value 1 counts as set; any other value is treated as false.
		this.visibleAtStart = visibleAtStart == 1;

    }

    public byte[] getImageData() {
        return imageData;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public void setImage(final PlatformImage image) {
        this.image = image;
    }

    public PlatformImage getImage() {
        return image;
    }

    public short getX() {
        return x;
    }

    public short getY() {
        return y;
    }

    protected void draw(final OverlayRenderer surface, final Graphics2D g) {
        if (image == null) {
            return;
        }
        surface.paintImage(this, g);
    }

    public boolean isVisibleAtStart() {
        return visibleAtStart;
    }
    
	public short getImageId() {
		return imageId;
	}

	/**
	 * {@inheritDoc}
	 */
	public Rectangle getBounds() {
		if (isVisible()) {
			return getFullBounds();
		}
		// Hidden images report an empty rectangle while full bounds still give the real area.
		return new Rectangle(0, 0, 0, 0);
	}

	public Rectangle getFullBounds() {
		// The size comes from the loaded image; when loading returned null or the
		// image was released, the area is empty.
		if (image == null) {
			return new Rectangle(x, y, 0, 0);
		}
		return new Rectangle(x, y, image.getWidth(), image.getHeight());
	}

	public void releaseImage() {
		if (image != null) {
			// Released once and cleared, so repeated calls do nothing.
			image.dispose();
			image = null;
		}
	}
}
