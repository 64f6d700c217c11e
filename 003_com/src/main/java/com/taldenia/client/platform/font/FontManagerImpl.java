/*
 * Hands out text renderers from a synchronized map keyed by strings built from resource kind,
 * name, style and size, with reference counting. Each cache hit and each new entry calls retain.
 * releaseFont calls release and removes and disposes the font once the count falls to zero or
 * below. Fonts come from three sources: AWT fonts built directly, font files opened through
 * FontLoader from a Storage, and FontFactory fonts, which fall back to a SansSerif font sized from
 * a user preference. clearFonts disposes every entry regardless of counts.
 */
package com.taldenia.client.platform.font;

import com.taldenia.client.bluray.stats.RuntimeStatsTask;
import com.taldenia.client.platform.ui.FontManager;
import com.taldenia.client.platform.ui.ImageManager;
import com.taldenia.client.platform.ui.TextRenderer;
import com.taldenia.client.runtime.resource.ResourceKind;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.util.logging.Logger;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.dvb.ui.FontFactory;
import org.dvb.ui.FontFormatException;
import org.dvb.ui.FontNotAvailableException;
import org.dvb.user.GeneralPreference;
import org.dvb.user.Preference;
import org.dvb.user.UserPreferenceManager;

public class FontManagerImpl implements FontManager {
    private static final Logger log = Logger.getLogger(FontManagerImpl.class);

    /**
     * TreeMap ordered by key string, wrapped so each single get, put and remove is synchronized.
     */
    private final Map cache = Collections.synchronizedMap(new TreeMap());
    private final ImageManager fontSource;
    private final RuntimeStatsTask resourceLoader;
    /**
     * Used only to obtain font metrics for new renderers.
     */
    private final Graphics graphics;

    public FontManagerImpl(Graphics graphics, ImageManager fontSource, RuntimeStatsTask resourceLoader) {
        this.graphics = graphics;
        this.fontSource = fontSource;
        this.resourceLoader = resourceLoader;
    }

    public TextRenderer getFont(String fontName, int size) {
        return getStyledFont(fontName, false, false, size);
    }

    public TextRenderer getStyledFont(String fontName, boolean bold, boolean italic, int size) {
        final String key = buildKey(ResourceKind.BUILT_IN, fontName, bold, italic, size);
        TextRenderer item = findFont(key);
        if (item == null) {
            item = newFont(fontName, bold, italic, size);
            storeFont(key, item);
        }
        return item;
    }

    public TextRenderer loadFont(Storage store, String name) throws FontLoadException {
        // keyFor passes size -1, so this key has no size suffix and depends only on the name.
        final String key = keyFor(ResourceKind.IMAGE_BASED, name);
        TextRenderer item = findFont(key);
        if (item == null) {
            item = loadFontFile(store, name);
            storeFont(key, item);
        }
        return item;
    }

    public TextRenderer loadFontSized(Storage store, String path, int size) {
        final String key = keyForSize(ResourceKind.CUSTOM, path, size);
        TextRenderer item = findFont(key);
        if (item == null) {
            // Never null: a failing font is replaced by the default SansSerif renderer.
            item = loadOpenTypeFont(path, size);
            storeFont(key, item);
        }
        return item;
    }

    /**
     * Key and preparation are set before the put, so the item only becomes visible in the cache
     * once it is keyed and prepared; the retain gives the caller its reference.
     */
    private void storeFont(String key, TextRenderer item) {
        item.setKey(key);
        item.prepare();
        item.retain();
        cache.put(key, item);
    }

    private TextRenderer findFont(String key) {
        // A hit is retained, so every caller holds its own reference to hand back through
        // releaseFont.
        final TextRenderer item = (TextRenderer)cache.get(key);
        if (item != null) {
            item.retain();
        }
        return item;
    }

    private TextRenderer loadOpenTypeFont(String fontName, int size) {
        TextRenderer item;
        try {
            // Bold and italic are inferred from the font name, not passed in.
            final Font font = loadFont(fontName, styleFlags(fontName), size);
            item = new DisposableFontMetrics(font, getMetrics(font), fontName, size, this);
        } catch (FontFormatException2 e) {
            log.error("Error creating open type font: ", e);
            // On failure a separate default SansSerif layout is returned and cached under the OpenType key.
            item = createDefaultFont();
        }
        return item;
    }

    private TextRenderer newFont(String fontName, boolean bold, boolean italic, int size) {
        // flagsFor returns 0 for neither style, which is Font.PLAIN.
        final Font font = new Font(fontName, flagsFor(bold, italic), size);
        return new FixedFontMetrics(font, getMetrics(font), fontName, size, this);
    }

    public FontMetrics getMetrics(Font font) {
        return graphics.getFontMetrics(font);
    }

    private TextRenderer loadFontFile(Storage store, String fontIndexPath) throws FontLoadException {
        final FontLoader fontFile;

        try {
            // Only IOException is wrapped into FontLoadException; other exceptions from the loader
            // propagate unchanged.
            fontFile = openFontFile(store.getFile(fontIndexPath));

            return fontFile.load();
        } catch (IOException e) {
            throw new FontLoadException("IOException loading file: " + e);
        }
    }

    /**
     * Overridable so another loader can be supplied.
     */
    protected FontLoader openFontFile(File fontDir) {
        return new FontLoader(fontDir, this, fontSource, resourceLoader);
    }

    private TextRenderer createDefaultFont() {
        return loadDefaultFont();
    }

    private static String keyFor(ResourceKind fontType, String fontName) {
        return keyForSize(fontType, fontName, -1);
    }

    private static String keyForSize(ResourceKind fontType, String fontName, int size) {
        return buildKey(fontType, fontName, false, false, size);
    }

    /**
     * Example: kind text K, name "Serif", bold, size 18 gives "K_Serif_bold_18px".
     */
    private static String buildKey(ResourceKind fontType, String fontName, boolean bold, boolean italic, int size) {
        final StringBuffer buffer = new StringBuffer();
        buffer.append(fontType.toString());
        buffer.append("_").append(fontName);
        if (bold) {
            buffer.append("_").append("bold");
        }
        if (italic) {
            buffer.append("_").append("italic");
        }
        // Sizes of 0 or below add no suffix, so they share the key of the name alone.
        if (size > 0) {
            buffer.append("_").append(size).append("px");
        }
        return buffer.toString();
    }

    private TextRenderer loadDefaultFont() {
        // 22 is used unless the "Default Font Size" preference has a value.
        int size = 22;
        final Preference pref = new GeneralPreference("Default Font Size");
        readPreference(pref);
        if (pref.hasValue()) {
            size = Integer.valueOf(pref.getMostFavourite()).intValue();
        }
        return newFont("SansSerif", false, false, size);
    }

    protected void readPreference(Preference pref) {
        UserPreferenceManager.getInstance().read(pref);
    }

    public void releaseFont(TextRenderer item) {
        final String fontName = item.getKey();
        // Only the very object stored under its key is released; a mismatched or unknown font is
        // just logged and its count is left unchanged.
        if (cache.containsKey(fontName)) {
            final TextRenderer present = (TextRenderer)cache.get(fontName);
            if (present == item) {
                // Testing <= 0 also removes a font that was released more often than retained.
                if (item.release() <= 0) {
                    cache.remove(fontName);
                    present.dispose();
                }
            } else {
                log.info(new StringBuffer().append("FontMap contradiction for key:").append(fontName).toString());
            }
        } else {
            log.info(new StringBuffer().append("font not in map:").append(fontName).toString());
        }
    }

    public void clearFonts() {
        // Keys are copied first so entries can be removed while iterating; later releaseFont calls
        // for these fonts only log "font not in map".
        final Set keys = new HashSet();
        keys.addAll(cache.keySet());
        for (Iterator it = keys.iterator(); it.hasNext();) {
            final TextRenderer item = (TextRenderer)cache.remove(it.next());
            item.dispose();
        }
    }

    /**
     * All three factory exceptions become FontFormatException2, so loadOpenTypeFont has a single
     * type to catch.
     */
    private Font loadFont(String fontName, int styleFlags, int size) throws FontFormatException2 {
        final Font font;
        try {
            final FontFactory factory = new FontFactory();
            font = createFromFactory(factory, fontName, styleFlags, size);
        } catch (FontFormatException e) {
            throw new FontFormatException2("Font index file format error");
        } catch (IOException e) {
            throw new FontFormatException2("Failure to read font index file");
        } catch (FontNotAvailableException e) {
            throw new FontFormatException2(
                "font " + fontName + " style " + styleFlags + " size " + size + " not available");
        }
        return font;
    }

    /**
     * Overridable so the FontFactory call can be replaced.
     */
    protected Font createFromFactory(FontFactory factory, String fontName, int styleFlags, int size) throws FontNotAvailableException, FontFormatException, IOException {
        return factory.createFont(fontName, styleFlags, size);
    }

    private static int styleFlags(String name) {
        // Matching ignores case, so "MyFont-BoldItalic" gives Font.BOLD | Font.ITALIC.
        final boolean italic = name.toUpperCase().indexOf("ITALIC") > -1;
        return flagsFor(name.toUpperCase().indexOf("BOLD") > -1, italic);
    }

    private static int flagsFor(boolean bold, boolean italic) {
        int style = 0;
        if (bold) {
            style = style | Font.BOLD;
        }
        if (italic) {
            style = style | Font.ITALIC;
        }
        return style;
    }
}
