package com.taldenia.client.bluray.media.playlist;

import com.taldenia.xml.parser.XmlParseException;

import java.io.IOException;
import java.text.ParseException;

/**
 * Supplies a PlaylistCatalog from some playlist description.
 */
public interface PlaylistSource {
	
	/**
	 * Load and parse a playlist description.
	 * @return a loaded PlaylistCatalog instance
	 * @throws ParseException if the document is invalid
	 * @throws IOException if there is a problem reading the document
	 * @throws XmlParseException if the document is not wellformed
	 */
	PlaylistCatalog load() throws ParseException, IOException, XmlParseException;
	
	/**
	 * Makes every playlist require a dynamic_range attribute, which is then read into its entry.
	 */
	void enableDynamicRange();
}
