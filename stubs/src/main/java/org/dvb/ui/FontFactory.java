/* Stand-in for the Blu-ray player's platform (BD-J): fonts from font files. new FontFactory() takes the disc's fonts
   (the .ttf/.otf files in BDMV/AUXDATA under the disc folder); new FontFactory(URL) takes one font file. */
package org.dvb.ui;

import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The no-argument constructor loads every .ttf or .otf file it finds in BDMV/AUXDATA, whereas a
 * BD-J player loads only the fonts listed in the disc's dvb.fontindex file there.
 */
public class FontFactory {
    private final List fonts = new ArrayList();

    public FontFactory() throws FontFormatException, IOException {
        File dir = new File(System.getProperty("bluray.vfs.root", "."), "BDMV/AUXDATA");
        String[] names = dir.list();
        for (int i = 0; names != null && i < names.length; i++) {
            String n = names[i].toLowerCase();
            if (n.endsWith(".ttf") || n.endsWith(".otf")) {
                add(new File(dir, names[i]).toURI().toURL());
            }
        }
    }

    public FontFactory(URL u) throws FontFormatException, IOException {
        add(u);
    }

    private void add(URL u) throws FontFormatException, IOException {
        InputStream in = u.openStream();
        try {
            fonts.add(Font.createFont(Font.TRUETYPE_FONT, in));
        } catch (java.awt.FontFormatException e) {
            throw new FontFormatException(u + ": " + e.getMessage());
        } finally {
            in.close();
        }
    }

    public Font createFont(String name, int style, int size)
            throws FontNotAvailableException, FontFormatException, IOException {
        for (int i = 0; i < fonts.size(); i++) {
            Font f = (Font) fonts.get(i);
            if (name == null || name.equalsIgnoreCase(f.getFamily()) || name.equalsIgnoreCase(f.getFontName())) {
                return f.deriveFont(style, (float) size);
            }
        }
        throw new FontNotAvailableException(name);
    }
}
