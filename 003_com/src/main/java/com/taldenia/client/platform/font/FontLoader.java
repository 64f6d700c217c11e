/*
 * Builds a BitmapFont from an HCF description file and the glyph image it names. load parses the
 * file with HcfReader, logs the parse messages and fails on any of severity above 1, copies the
 * font measures and glyph table out of the reader, checks that the named image lies inside the HCF
 * file's folder, loads it through the ImageManager, and passes everything to the BitmapFont
 * constructor.
 */
package com.taldenia.client.platform.font;

import com.taldenia.client.bluray.stats.RuntimeStatsTask;
import com.taldenia.client.platform.image.PlatformImage;
import com.taldenia.client.platform.image.ImageException;
import com.taldenia.client.platform.ui.FontManager;
import com.taldenia.client.platform.ui.ImageManager;
import com.taldenia.util.CharRangeSet;
import com.taldenia.util.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class FontLoader {

	private static final Logger logger = Logger.getLogger(FontLoader.class);
	
    private final File hcfFile;
    private final RuntimeStatsTask bluRayContext;
    private final ImageManager imageLoader;

    private final FontManager platform;
	

    public FontLoader(File hcfFile, FontManager platform, ImageManager imageLoader, RuntimeStatsTask bluRayContext ) {
		this.hcfFile = hcfFile;
		this.platform = platform;
		this.bluRayContext = bluRayContext;
        this.imageLoader = imageLoader;
	}

	/**
	 * Each call parses the file afresh with a new reader, so repeated calls give separate fonts;
	 * every failure surfaces as FontLoadException.
	 */
	public BitmapFont load() throws FontLoadException {
		HcfReader reader = new HcfReader();
		ParseReport parseReport = reader.parseFile(hcfFile.getAbsolutePath());
		// Must run before the reader's values are read: it throws when parsing hit a severity 2 or
		// 3 message, so later steps only see a file that parsed with at most warnings.
		reportErrors(parseReport);
		
		int version = reader.getVersion();
		int imageVSize = reader.getGlyphMapHeight();
		int imageHSize = reader.getGlyphMapWidth();

		Map glyphMap = reader.getGlyphsByCharacter();
		Glyph errorGlyph = reader.getSplatGlyph();
		CharRangeSet rangeType = reader.getRangeChecker();
        int ascent = reader.getAscender();
        int descent = reader.getDescender();
        int baseline = reader.getBaseline();
        int lineHeight = reader.getLineHeight();
        int extraValue = reader.getExtraValue();
        int glyphSpacing = reader.getGlyphSpacing();
        int pointSize = reader.getPointSize();
        int spacing = reader.getSpacing();


        // The image name comes from the font name field of the file; when the HCF path has no
        // folder part the parent is null and the name resolves against the working directory.
        File imageFile = resolveImageFile(hcfFile.getParentFile(), reader.getFontName());

        PlatformImage image;
        try {
            image = this.imageLoader.loadImageFile(imageFile);
        } catch (ImageException e) {
            throw new FontLoadException("Error loading image: " + e);
        }

        return new BitmapFont(platform,
				hcfFile.getName(),
                image,
				ascent,
				descent,
				baseline,
				lineHeight,
				extraValue,
				version,
				errorGlyph,
				rangeType,
				glyphMap,
                imageFile.getAbsolutePath(),
				imageVSize,
				imageHSize,
				spacing,
				glyphSpacing,
				pointSize,
				bluRayContext);
	}
	
	
	/**
	 * Rejects names that leave the base folder once canonicalised: with base /fonts, the name
	 * ../x.png becomes /x.png, which does not start with /fonts/ and throws. The trailing
	 * separator stops a sibling folder such as /fonts2 from passing as a prefix match.
	 */
	private static File resolveImageFile(File baseDir, String name) throws FontLoadException {
		File imageFile = new File(baseDir, name);
		try {
			String basePath = (baseDir != null ? baseDir : new File(".")).getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			if (!imageFile.getCanonicalPath().startsWith(basePath)) {
				throw new FontLoadException("Image file not within font folder: " + name);
			}
		} catch (IOException e) {
			throw new FontLoadException("Error resolving image file: " + e);
		}
		return imageFile;
	}

	private void reportErrors(ParseReport parseReport) throws FontLoadException {
		if (parseReport.hasMessages()){
			    List messages = parseReport.getMessages();
			    FontKey fontKey=null;
                FontKey maxfk=null;

                // Only severity 2 or higher yields a worst message to throw; a report holding only
                // warnings is logged and loading goes on.
                if(parseReport.getMaxSeverity()>1){
                    maxfk =  parseReport.getWorstMessage();
                }

			    for(int i=0; i<messages.size();i++){

			    	fontKey =(FontKey)  messages.get(i);

                    // The identity check skips just the one worst message object, so for
                    // severities 2, 3, 2 both 2s log as errors and the 3 becomes the exception
                    // text.
                    if(!(fontKey==maxfk)) {  // the worst message is reported by the exception.
                        switch(fontKey.style){
                            case 1:
                                logger.warn(fontKey.name);
                                break;
                            case 2:
                                logger.error(fontKey.name);
                                break;
                            case 3:
                                logger.fatal(fontKey.name);
                                break;
                            default:
                                logger.info(fontKey.name);
                        }
                    }

			    }
                if(maxfk!=null)throw new FontLoadException("HCF Parse exception: " + maxfk.name);

		}

	}
}
