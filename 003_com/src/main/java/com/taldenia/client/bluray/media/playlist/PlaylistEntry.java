/*
 * Holds one playlist's name, resolution, aspect ratio, presentation mode, dynamic range and
 * attribute metadata; PlaylistCatalog reads these through package-visible getters.
 */
package com.taldenia.client.bluray.media.playlist;

import com.taldenia.client.bluray.media.AspectRatio;
import com.taldenia.client.bluray.media.StereoMode;

import java.awt.Dimension;
import java.util.HashMap;

public class PlaylistEntry {
	
	private final String name;
	private final Dimension resolution;
	private final AspectRatio aspectRatio;
	private final StereoMode presentation;
	private final String dynamicRange;
	private final HashMap metadata;
	
	public PlaylistEntry(String name, Dimension dimension, AspectRatio aspectRatio, StereoMode presentation,
						 HashMap metadata) {
		// Entries built without a dynamic range get SDR.
		this(name, dimension, aspectRatio,presentation, "SDR",metadata);
	}
	
    public PlaylistEntry(String name, Dimension dimension, AspectRatio aspectRatio, StereoMode presentation,
						 String dynamicRange, HashMap metadata) {
		this.name = name;
		this.resolution = dimension;
		this.aspectRatio = aspectRatio;
		this.presentation = presentation;
		this.dynamicRange = dynamicRange;
		// The metadata map and the Dimension are stored by reference, not copied.
		this.metadata = metadata;
    }

	public String getMetadata(String key) {

		// A missing key returns the #E_OBJECTNOTFOUND marker, while a key that is present with a
		// null value returns null.
		if (!metadata.containsKey(key)) {
			return "#E_OBJECTNOTFOUND";
		}

		return (String)metadata.get(key);
	}

	protected String getName() {
		return name;
	}
	
	protected Dimension getResolution() {
		return resolution;
	}

	protected AspectRatio getAspectRatio() {
		return aspectRatio;
	}

	protected StereoMode getPresentation() {
		return presentation;
	}

	protected String getDynamicRange(){ return dynamicRange; }


	
	public String toString() {
		// Formats as name [presentation WIDTHxHEIGHT aspect], so a 1920 by 1080 entry shows
		// 1920x1080; the dynamic range and metadata are left out.
		return new StringBuffer().append(name).append(" [").append(presentation).
			append(" ").append(resolution.width).append("x").append(resolution.height).
			append(" ").append(aspectRatio).append("]").toString();
	}
}
