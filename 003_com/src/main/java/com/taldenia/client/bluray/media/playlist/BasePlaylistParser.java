/*
 * Reads a playlist XML document from a stream and turns its playlist elements into PlaylistEntry
 * values for a PlaylistCatalog. load parses the whole stream into an element tree and hands the
 * root to the subclass's parseDocument, which uses the shared helpers here to read required and
 * integer attributes and to build each entry. parsePlaylist reads the dynamic-range flag, so
 * enableDynamicRange must be called before load to take effect.
 */
package com.taldenia.client.bluray.media.playlist;

import com.taldenia.util.logging.Logger;
import com.taldenia.xml.model.AttributeNode;
import com.taldenia.xml.model.ElementNode;
import com.taldenia.xml.model.ElementRef;
import com.taldenia.xml.parser.XmlParseException;
import com.taldenia.xml.parser.XmlParser;
import com.taldenia.client.bluray.media.AspectRatio;
import com.taldenia.client.bluray.media.StereoMode;

import java.awt.Dimension;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

public abstract class BasePlaylistParser implements PlaylistSource {
	
	private final Logger logger = Logger.getLogger(getClass());
	private final InputStream stream;
	/**
	 * When true, every playlist must carry dynamic_range and its entry gets that value; otherwise
	 * entries get the default dynamic range chosen by PlaylistEntry.
	 */
	private boolean dynamicRangeEnabled = false;

	protected abstract PlaylistCatalog parseDocument(ElementRef doc) throws ParseException;
	
	public BasePlaylistParser(InputStream stream) {
		this.stream = stream;
	}
	
	public void enableDynamicRange() {
		dynamicRangeEnabled = true;
	}

	public PlaylistCatalog load() throws ParseException, IOException, XmlParseException {
		// The reader uses the platform default charset, and load does not close the stream, so the
		// caller keeps ownership of it.
		InputStreamReader reader = new InputStreamReader(stream);
		XmlParser parser = new XmlParser(reader);
		ElementRef doc = parser.parse();
		return parseDocument(doc);
	}
	
	protected static int parseIntAttribute(ElementNode element, String attrName)
			throws ParseException {
		String attr = getRequiredAttribute(element, attrName);
		
		try {
			// A missing attribute fails above; a value such as 12px or an empty string fails here;
			// both are reported as ParseException with offset 0.
			return Integer.parseInt(attr);
		} catch (NumberFormatException nfe) {
			throw new ParseException
					(new StringBuffer().append("Invalid integer attribute: ").append(attr).toString(), 0);
		}
	}
	
	protected static String getRequiredAttribute(ElementNode element, String attrName)
		throws ParseException {
		
		// Only a null result counts as missing; an empty value is returned as is.
		String attr = element.getAttribute(attrName);
		if (attr == null) {
			throw new ParseException
				(new StringBuffer().append("Invalid metadata document (missing attribute ").
											  append(attrName).append(")").toString(), 0);
		}
		return attr;
	}

	protected PlaylistEntry parsePlaylist(ElementNode element)
		throws ParseException {

		// Holds every attribute of the element, including name, aspect and width, keyed by
		// attribute name; the entry stores this map without copying it.
		HashMap metadata = new HashMap();

		// Every attribute is also kept as metadata; failures here are ignored
		try {
			List attr=element.getAttributes();
			for (int i=0;i<attr.size();i++) {
				AttributeNode att= (AttributeNode)attr.get(i);
				metadata.put(att.getName(), att.getValue());
			}
		} catch (Throwable ex) {
		}

		String name = getRequiredAttribute(element, "name");
		
		String aspectAttr = getRequiredAttribute(element, "aspect");
		AspectRatio aspectRatio = AspectRatio.fromLabel(aspectAttr);
	
		if (AspectRatio.UNKNOWN.equals(aspectRatio)) {
			throw new ParseException
					(new StringBuffer().append("Unknown aspect ratio: ").append(aspectAttr).toString(), 0);
		}
	
		String presentationAttr = getRequiredAttribute(element, "presentation");

		StereoMode presentationMode = StereoMode.TWO_D;

		// The presentation attribute must exist but may be empty; an empty value falls back to
		// two-dimensional presentation and is only logged.
		if(presentationAttr.length() > 0) {
			presentationMode = StereoMode.fromLabel(presentationAttr);

			if (StereoMode.UNKNOWN.equals(presentationMode)) {
				throw new ParseException
						(new StringBuffer().append("Unknown presentation mode: ").append(presentationAttr).
								toString(), 0);
			}
		} else {
			logger.log("Video presentation missing from playlists.xml so 3D will not be supported");
		}

		int width = parseIntAttribute(element, "width");
		int height = parseIntAttribute(element, "height");

		if (dynamicRangeEnabled) {
			String dynamicRangeAttr = getRequiredAttribute(element, "dynamic_range");
			return new PlaylistEntry(name, new Dimension(width, height), aspectRatio, presentationMode, dynamicRangeAttr, metadata);
		} else {
			return new PlaylistEntry(name, new Dimension(width, height), aspectRatio, presentationMode, metadata);
		}
	}
}
