package com.taldenia.client.runtime.render;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.taldenia.client.platform.TransparentColor;

/**
 * A grouping of all the renderable items found in a scene.
 * 
 */
class SplashScene {

	private final List images = new ArrayList();

	private final List dataBlocks = new ArrayList(1);

	private final List strings = new ArrayList();

	private final List sprites = new ArrayList(1);
	private final List palettes = new ArrayList(1);
	private final List shapes = new ArrayList(1);
	private final List objects = new ArrayList(1);

	/** Specialized sprites that result in animations. */
	private final List animations = new ArrayList(1);

	private final List drawables = new ArrayList();

	/** Maps object id to image index of image. */
	private final Map idToIndex = new HashMap();

	public void addDataBlock(final SplashData patternData) {
		dataBlocks.add(patternData);
	}

	/**
	 * Gets the sprites.
	 * 
	 * @return a list of AnimationSequence objects
	 */
	public List getSprites() {
		return sprites;
	}

	/**
	 * @return list of ScaledItem objects
	 */
	public List getObjects() {
		return objects;
	}

	public List getAnimations() {
		return animations;
	}

	/**
	 * Looks up the index of the image identified
	 * by the object number.
	 * 
	 * @return The index of the image that the object number
	 * represents.
	 * @throws IllegalArgumentException
	 *             if the object number
	 *             isn't a member of the image list.
	 */
	public short lookupIndex(final int objNum) {
		// Only image objects are entered in this map, so sprite frames and object children must
		// name images.
		final Integer idx = (Integer) idToIndex.get(new Integer(objNum));
		if (idx == null) {
			throw new IllegalArgumentException(
					"Object number is not mapped (is it an image?)");
		}
		// The index is narrowed to short, so an images list past 32767 entries would wrap.
		return idx.shortValue();
	}

	private void addDrawable(final List specialList, final RenderPart d) {
		// Add to type specific list.
		specialList.add(d);
		// add to all rendering elements list.
		drawables.add(d);
	}

	public String getString(final int index) {
		return (String) strings.get(index);
	}

	public List getDrawables() {
		return drawables;
	}

	/**
	 * Adds an image to the scene.
	 * 
	 * @param objectNumber
	 *            the object number of the image.
	 */
	public void addImage(final SplashImage s, final int objectNumber) {
		// The index is taken before the add, so it is the position the image will occupy in the
		// images list.
		final int index = images.size();
		// Both branches add to the images list; only images flagged visible at start also enter
		// the drawables list, the others are frames drawn by their animation.
		if (!s.isVisibleAtStart()) {
			images.add(s);
		} else {
			addDrawable(images, s);
		}

		// A repeated object number replaces the earlier mapping, so lookups resolve to the last
		// image added with it.
		idToIndex.put(new Integer(objectNumber), new Integer(index));
	}

	public List getImages() {
		return images;
	}

	public void addObject(final ScaledItem object) {
		addDrawable(objects, object);
	}

	public void addShape(final SplashBox sh) {
		addDrawable(shapes, sh);
	}

	public void addAnimation(final AnimationSequence s) {
		addDrawable(animations, s);
	}

	public void addPalette(final PaletteEntry palette) {
		palettes.add(palette);
	}

	public PaletteEntry getPalette(final int index) {
		return (PaletteEntry) palettes.get(index);
	}

	public void addSprite(final AnimationSequence s) {
		addDrawable(sprites, s);
	}

	public void addStrings(final List stringList) {
		strings.addAll(stringList);
	}

	public void setPalette(final short key, final TransparentColor[] extractedPal) {
		for (final Iterator iterator = palettes.iterator(); iterator.hasNext();) {
			final PaletteEntry pal = (PaletteEntry) iterator.next();
			// Every palette with a matching key is updated, not just the first.
			if (pal.getKey() == key)
				pal.setColors(extractedPal);
		}
	}

	public void setImageData(final short key, final byte[] imageData) {
		// First check the data blocks which may have raw images.
		final SplashData data = findDataBlock(key);
		// Data blocks take precedence: when a block has the key, images with the same id are left
		// unchanged.
		if (data == null) {
			// Otherwise update the images with a matching id.
			for (final Iterator iterator = images.iterator(); iterator.hasNext();) {
				final SplashImage s = (SplashImage) iterator.next();
				// All images sharing the id receive the same byte array.
				if (s.getImageId() == key) {
					s.setImageData(imageData);
				}
			}
		} else {
			// The keyed object is a data block, so set that directly.
			data.setData(imageData);
		}
	}

	private SplashData findDataBlock(final short key) {
		for (final Iterator iterator = dataBlocks.iterator(); iterator.hasNext();) {
			final SplashData data = (SplashData) iterator.next();
			if (data.getId() == key) {
				return data;
			}
		}
		return null;
	}

	public List getDataBlocks() {
		return dataBlocks;
	}

	public void clearImages() {
		for (int i = 0; i < images.size(); i++) {
			final SplashImage img = (SplashImage)images.get(i);
			img.releaseImage();
		}
		// Images are released before the list is emptied; the drawables list still holds the
		// non-start images.
		images.clear();
	}

}
