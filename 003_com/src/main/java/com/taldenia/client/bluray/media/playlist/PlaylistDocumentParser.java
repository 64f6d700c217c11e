/*
 * Builds a PlaylistCatalog from the root element's direct playlist children, keyed by their id
 * attributes.
 */
package com.taldenia.client.bluray.media.playlist;

import com.taldenia.xml.model.ElementNode;
import com.taldenia.xml.model.ElementRef;
import com.taldenia.xml.model.Node;

import java.io.InputStream;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class PlaylistDocumentParser extends BasePlaylistParser {
	

	public PlaylistDocumentParser(InputStream stream) {
		super(stream);
	}
	
	protected PlaylistCatalog parseDocument(ElementRef doc) throws ParseException {

		Map playlistEntries = new HashMap();
		ElementNode root = doc.getElement();

		for (int i = 0; i < root.getChildCount(); i++) {
			Node child = root.getChild(i);
			
			if (!(child instanceof ElementNode)) {
				// Skip non-element nodes
				continue;
			}

			ElementNode element = (ElementNode)child;
			String elementName = element.getName();
			
			// Other element names are ignored, and playlist elements nested deeper than the root's
			// children are never visited.
			if ("playlist".equals(elementName)) {
				String id = getRequiredAttribute(element, "id");
				// A non-numeric id throws NumberFormatException from the Integer constructor, and
				// a repeated id replaces the earlier entry.
				playlistEntries.put(new Integer(id), parsePlaylist(element));
			}
		}

		// The one-argument constructor leaves hdr false, so unknown ids fall back to the HD
		// default.
		return new PlaylistCatalog(playlistEntries);
	}
}
