/*
 * Reads a binary splash resource into a SplashScene and wraps it in an OverlayRenderer. After
 * checking a fixed header, it reads typed top-level records (strings, image bytes, palette
 * colours, object lists) until fewer than two bytes remain. It then decodes each image from its
 * bytes and turns the object numbers in sprites, animations and objects into SplashImage
 * references through the scene's index map. Two config flags, read at construction, decide whether
 * sprites become progress animations and whether objects fade. I/O and security errors are logged
 * and the scene read so far is returned.
 */
package com.taldenia.client.runtime.render;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.taldenia.client.platform.TransparentColor;
import com.taldenia.client.platform.image.PlatformImage;
import com.taldenia.client.platform.image.ImageException;
import com.taldenia.client.platform.ui.ImageManager;
import com.taldenia.client.platform.ui.ImageSurface;
import com.taldenia.client.runtime.model.layout.Direction;
import com.taldenia.client.runtime.model.layout.Region;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.io.IoUtils;
import com.taldenia.util.logging.Logger;
import com.draratro.client.timecode.ProjectConfig;

/**
 * Parses a splash screen resource.
 */
public class SplashParser {
	private static final Logger log = Logger.getLogger(SplashParser.class);
	/**
	 * One scene per parser: parse fills this field and returns it, so parsing twice with one
	 * parser adds to the same scene.
	 */
	private final SplashScene scene = new SplashScene();
	private final Storage resourceLoader;
	private final ImageManager imageFactory;
	private final ImageSurface platformServices;
	/**
	 * Read once in the constructor. When set, sprite records become ProgressAnimation items in the
	 * animations list instead of plain sequences in the sprites list.
	 */
	private boolean animated = false;
	private boolean fadeEnabled = false;

	/**
	 * Creates a splash screen parser.
	 */
	public SplashParser(final ImageSurface platformServices, final Storage resourceLoader, final ImageManager imageFactory) {
		this.resourceLoader = resourceLoader;
		this.imageFactory = imageFactory;
		this.platformServices = platformServices;
		this.fadeEnabled = ProjectConfig.getInstance().getBoolean("splashprogress.fade");
		this.animated = ProjectConfig.getInstance().getBoolean("splashanimation.prog");
	}

	/**
	 * Parses the splash screen data file.
	 * 
	 * @return A rendering surface capable of rendering the splash screen.
	 */
	public OverlayRenderer parse(final String resource) {
		// All reading and resolving finish before the renderer is built, so it receives the scene
		// as it stands after parsing.
		return new OverlayRenderer(platformServices, parseResource(resource));
	}

	private SplashScene parseResource(final String resource) {
		InputStream resourceStream = null;

		try {
			// Add a data input stream for easier parsing.
			resourceStream = resourceLoader.openInputStream(resource);
			// DataInputStream reads shorts and ints big-endian, which is the byte order every
			// field below is read in.
			final DataInputStream dataIs = new DataInputStream(resourceStream);
			parseFile(dataIs);
		} catch (IOException e) {
			log.error("Error parsing splash screen resource", e);
		} catch (SecurityException e) {
			log.error("Error parsing splash screen resource", e);
		} finally {
			// Runs whether parsing succeeded or threw.
			IoUtils.closeQuietly(resourceStream);
		}

		// After a logged error the scene is returned unresolved, because resolveReferences runs
		// only at the end of parseFile.
		return scene;
	}

	private void parseFile(final DataInputStream dataIs) throws IOException {
		checkHeader(dataIs);

		// At least 2 bytes available!
		while (dataIs.available() >= 2) {
			// Each record starts with a two-byte type, so the loop stops when available() reports
			// fewer than two bytes; a single trailing byte is left unread.
			parseRecord(dataIs);
		}

		resolveReferences();
	}

	/**
	 * Parses generic data in the file and extracts the elements
	 * for rendering on screen.
	 */
	private void parseRecord(final DataInputStream dataIs) throws IOException {
		final short dataType = dataIs.readShort();
		switch (dataType) {
		case 1:
			scene.addStrings(readStringList(dataIs));
			break;
		case 2:
			readImageData(dataIs);
			break;
		case 3:
			readPalettes(dataIs);
			break;
		case 4:
			// Still data is always a reference to an image, so it isn't
			// expected
			// in the top level data.
			throw new IllegalArgumentException("STILL_DATA was unexpected object type (expected as image)");
		// Type 5 holds a list of objects, and each object carries its own type code, numbered
		// apart from these top-level codes.
		case 5:
			readObjects(dataIs);
			break;
		default:
			// parseResource does not catch RuntimeException, so an unknown type ends parse with
			// this exception instead of a log entry.
			throw new RuntimeException("Splash screen contains invalid object type " + dataType);
		}
	}

	/**
	 * Performs all the layout tasks associated with objects, graphic
	 * elements, and animations.
	 */
	private void resolveReferences() {
		// loadImages runs first and drops each image's raw bytes after decoding. The resolve steps
		// after it only swap object numbers for SplashImage entries.
		loadImages();
		resolveSprites();
		resolveAnimations();
		resolveObjects();
	}

	/**
	 * Resolves all sprite frames to images.
	 */
	private void resolveSprites() {
		for (final Iterator iterator = scene.getSprites().iterator(); iterator.hasNext();) {
			final AnimationSequence anim = (AnimationSequence) iterator.next();
			final short[] frameIndices = anim.getFrameIndices();

			for (short i = 0; i < frameIndices.length; i++) {
				final short objId = frameIndices[i];
				// Maps the frame's object number to the image's position in the images list. It
				// throws IllegalArgumentException when the number is not an image object. Example:
				// if object 7 was the third image added, frame id 7 resolves to images.get(2).
				final short idx = scene.lookupIndex(objId);
				final SplashImage frame = (SplashImage) scene.getImages().get(idx);
				anim.setFrame(i, frame);
			}
		}
	}

	/**
	 * Resolves all animation frames to images.
	 */
	private void resolveAnimations() {
		for (final Iterator iterator = scene.getAnimations().iterator(); iterator.hasNext();) {
			final ProgressAnimation anim = (ProgressAnimation) iterator.next();
			final short[] frameIndices = anim.getFrameIndices();

			for (short i = 0; i < frameIndices.length; i++) {
				final short objId = frameIndices[i];
				// Same lookup as resolveSprites, applied to the animations list that is filled
				// when the animated flag is on.
				final short idx = scene.lookupIndex(objId);
				final SplashImage frame = (SplashImage) scene.getImages().get(idx);
				anim.setFrame(i, frame);
			}
		}
	}

	private void resolveObjects() {
		for (final Iterator iterator = scene.getObjects().iterator(); iterator.hasNext();) {
			final ScaledItem obj = (ScaledItem) iterator.next();
			final short figRef = obj.getId();
			// The object's id goes through the same image lookup, so it must name an image object.
			final short idx = scene.lookupIndex(figRef);

			final SplashImage frame = (SplashImage) scene.getImages().get(idx);
			obj.setChild(frame);
		}
	}

	private void loadImages() {
		// Load one time
		for (final Iterator iterator = scene.getImages().iterator(); iterator.hasNext();) {
			final SplashImage s = (SplashImage) iterator.next();
			s.setImage(loadImageFile(s));
			// Clears the raw bytes after decoding. If decoding failed the image stays null, and
			// SplashImage then draws nothing and reports zero size.
			s.setImageData(null);
		}
	}

	private PlatformImage loadImageFile(final SplashImage image) {
		// Example: image id 12 gives the name SplashImg_12.
		final Integer key = new Integer(image.getImageId());
		final String imageName = "SplashImg_" + key;

		PlatformImage result = null;

		try {
			// The bytes are null when no image-data record carried this image's id.
			result = imageFactory.loadImageFromBytes(imageName, image.getImageData());
		} catch (ImageException e) {
			// A failed decode is only logged, without the exception, and null is returned.
			log.warn("Exception while loading " + imageName);
		}

		return result;
	}

	private void readPalettes(final DataInputStream dataIs) throws IOException {
		// Each palette block has three ints that are read and dropped, a colour count, and four
		// bytes per colour. The block index i is the key matched against palette objects.
		final short sz = dataIs.readShort();
		for (short i = 0; i < sz; i++) {
			dataIs.readInt();
			dataIs.readInt();
			dataIs.readInt();

			final int stillDataSize = dataIs.readInt();
			// Each colour takes four bytes, so a negative count, or one above available()/4, is
			// rejected before the array is allocated.
			checkLength(dataIs, stillDataSize, 4);

			final TransparentColor[] pal = new TransparentColor[stillDataSize];
			for (int index = 0; index < stillDataSize; index++) {
				final int r = dataIs.readByte() & 0xff;
				final int g = dataIs.readByte() & 0xff;
				final int b = dataIs.readByte() & 0xff;
				// The fourth byte is inverted into alpha: a stored 0 becomes 255, and a stored 255
				// becomes 0.
				final int a = 255 - (dataIs.readByte() & 0xff);

				pal[index] = new TransparentColor(r, g, b, a);
			}
			// A block whose index matches no palette object already read is discarded.
			scene.setPalette(i, pal);
		}
	}

	void readImageData(final DataInputStream is) throws IOException {
		// Image blocks are keyed by position. Block i goes to the data block with id i, or else to
		// every image whose image id is i.
		final short imageCount = is.readShort();
		for (short i = 0; i < imageCount; i++) {
			final int length = is.readInt();
			checkLength(is, length, 1);
			final byte[] imageData = new byte[length];
			is.readFully(imageData);

			// Only images and data blocks added by an earlier object list receive the bytes, so
			// the object list must come before the image data in the file.
			scene.setImageData(i, imageData);
		}
	}

	/**
	 * Reads the objects in the container.
	 */
	private void readObjects(final DataInputStream dataIs) throws IOException {
		final short objectCount = dataIs.readShort();
		// Object numbers count from zero within each list. Two object lists in one file reuse the
		// same numbers, and the later image mapping replaces the earlier one.
		for (int objnumber = 0; objnumber < objectCount; objnumber++) {
			readObject(dataIs, objnumber);
		}
	}

	private void readObject(final DataInputStream dataIs, final int objnumber) throws IOException {
		final short dataType = dataIs.readShort();
		switch (dataType) {
		case 5:
			scene.addDataBlock(readDataBlock(dataIs));
			break;
		case 4:
			scene.addPalette(readPalette(dataIs));
			break;
		case 1:
			scene.addShape(readShape(dataIs));
			break;
		case 2:
			scene.addImage(readImageRef(dataIs), objnumber);
			break;
		case 3:
			// Both branches read the same record. readSprite builds a ProgressAnimation under the
			// same flag, which resolveAnimations relies on when it casts.
			if (animated == false) {
				scene.addSprite(readSprite(dataIs));
			} else {
				scene.addAnimation(readSprite(dataIs));
			}
			break;
		case 6:
			scene.addObject(readObjectRecord(dataIs));
			break;
		default:
			throw new IllegalStateException("Unexpected object type: " + dataType);
		}
	}

	/**
	 * Reads an animation or sprite, the 'record' of data that will handle
	 * the drawing of this element.
	 */
	AnimationSequence readSprite(final DataInputStream dataIs) throws IOException {
		final short[] data = readShortArray(dataIs);
		int currentIdx = 0;
		// Two shorts are joined into an int, data[0] high and data[1] low. The low short is
		// sign-extended, so a low half of 0x8000 or more reduces the total. Example: {0, 100}
		// gives 100.
		final int key = ((data[currentIdx++] << 16) + data[currentIdx++]);
		final short location = data[currentIdx++];
		final short imageCount = data[currentIdx++];
		final short pingPongCount = data[currentIdx++];
		final boolean loop = data[currentIdx++] == 1;

		// The frame count must fit in the shorts left after the six header values. Example: a
		// 10-short record allows at most 4 frames.
		if (imageCount > data.length - currentIdx) {
			throw new IllegalStateException("Image count of " + imageCount + " exceeds property length of " + data.length + " given current index of " + currentIdx);
		}

		final short[] frameIdx = new short[imageCount];
		for (int i = 0; i < frameIdx.length; i++) {
			frameIdx[i] = data[currentIdx++];
		}

		if (animated) {
			return new ProgressAnimation(key, Direction.fromCode(location), frameIdx, pingPongCount, loop);
		} else {
			return new AnimationSequence(key, Direction.fromCode(location), frameIdx, pingPongCount, loop);
		}
	}

	ScaledItem readObjectRecord(final DataInputStream dataIs) throws IOException {
		final short[] data = readShortArray(dataIs);
		int currentIdx = 0;
		// The record stores direction, region, then the child object number. The two constructors
		// below take region and direction in opposite order.
		final short location = data[currentIdx++]; // direction
		final short region = data[currentIdx++]; // region
		final short child = data[currentIdx++]; // child

		if (fadeEnabled) {
			return new FadingObject(Region.fromCode(region), Direction.fromCode(location), child);
		} else {
			return new ScaledItem(Direction.fromCode(location), Region.fromCode(region), child);
		}
	}

	/**
	 * Reads a shape object from the stream.
	 * 
	 * @return A SplashBox object read from the stream
	 */
	private SplashBox readShape(final DataInputStream dataIs) throws IOException {
		final SplashBox shape = new SplashBox();
		short currentIdx = 0;
		// A shape record is 18 fixed shorts, then a frame count, then that many frame ids; the
		// setters below follow that order.
		final short[] props = readShortArray(dataIs);
		shape.setX(props[currentIdx++]);
		shape.setY(props[currentIdx++]);
		shape.setWidth(props[currentIdx++]);
		shape.setHeight(props[currentIdx++]);
		shape.setBackgroundColorIndex(props[currentIdx++]);
		shape.setBorderWidth(props[currentIdx++]);
		shape.setBorderHeight(props[currentIdx++]);
		shape.setBorderColorIndex(props[currentIdx++]);
		shape.setCornerWidth(props[currentIdx++]);
		shape.setCornerHeight(props[currentIdx++]);
		shape.setTextColorIndex(props[currentIdx++]);
		// The file stores the font size right after the text colour, so this order of setters matches
		// the record layout and must not be sorted.
		shape.setFontSize(props[currentIdx++]);
		shape.setAlignment(props[currentIdx++]);
		shape.setPaddingX(props[currentIdx++]);
		shape.setPaddingY(props[currentIdx++]);
		shape.setLineAlignment(props[currentIdx++]);
		shape.setAttr12(props[currentIdx++]);
		shape.setAttr13(props[currentIdx++]);

		// frame index count
		final short frameCount = props[currentIdx++];
		short[] ids = new short[frameCount];

		for (int i = 0; i < ids.length; i++) {
			ids[i] = props[currentIdx++];
		}
		shape.setFrameIndexes(ids);

		return shape;
	}

	private PaletteEntry readPalette(final DataInputStream dataIs) throws IOException {
		final short[] data = readShortArray(dataIs);
		// Only the first short, the palette key, is kept; the rest of the record is read and
		// dropped.
		return new PaletteEntry(data[0]);
	}

	/**
	 * Reads a length-prefixed array of shorts used by the data records.
	 */
	short[] readShortArray(final DataInputStream dataIs) throws IOException {
		// The count is a signed short, so at most 32767 values. checkLength rejects a negative
		// count, or one needing more bytes than are available.
		final short n = dataIs.readShort();
		checkLength(dataIs, n, 2);
		final short[] data = new short[n];
		for (int i = 0; i < data.length; i++) {
			data[i] = dataIs.readShort();
		}
		return data;
	}

	SplashData readDataBlock(final DataInputStream dataIs) throws IOException {
		final short[] data = readShortArray(dataIs);
		// The first short is the block id that image-data records are matched against.
		return new SplashData(data[0]);
	}

	private SplashImage readImageRef(final DataInputStream dataIs) throws IOException {
		final short[] data = readShortArray(dataIs);
		final short x = data[0];
		final short y = data[1];
		final short imageRefKey = data[2];
		// Only a value of exactly 1 marks the image visible at start.
		final short visibleAtStart = data[3];
		return new SplashImage(x, y, imageRefKey, visibleAtStart);
	}

	static List readStringList(final DataInputStream dataIs) throws IOException {
		final short count = dataIs.readShort();
		// A negative count makes the ArrayList constructor throw IllegalArgumentException, which
		// parseResource does not catch.
		final List output = new ArrayList(count);
		for (int i = 0; i < count; i++) {
			output.add(readString(dataIs));
		}
		return output;
	}

	private static String readString(final DataInputStream dataIs) throws IOException {
		final int sz = dataIs.readInt();
		// The length is in bytes; the bytes are then decoded as UTF-8.
		checkLength(dataIs, sz, 1);
		final byte[] buf = new byte[sz];
		dataIs.readFully(buf);
		return new String(buf, "UTF-8");
	}

	/**
	 * Verifies that a count read from the resource is not negative and
	 * fits in the data remaining in the stream.
	 */
	private static void checkLength(final DataInputStream dataIs, final int count, final int elementSize) throws IOException {
		// Dividing available() instead of multiplying count keeps the check free of int overflow.
		// Example: with 10 bytes left and element size 4, counts up to 2 pass and 3 fails.
		if (count < 0 || count > dataIs.available() / elementSize) {
			throw new IOException("Invalid length " + count + " in splash screen resource");
		}
	}

	static void checkHeader(final DataInputStream dataIs) throws IOException {
		// The first int must equal the fixed magic value; the second int is read and ignored.
		final int magic = dataIs.readInt();
		if (magic != 0x52502001) {
			// Thrown as an unchecked exception, so parseResource does not log it and it leaves
			// parse.
			throw new RuntimeException("Splash screen file header magic number " + magic + " is invalid, expected " + 0x52502001);
		}

		dataIs.readInt();
	}

}
