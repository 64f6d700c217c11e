package com.taldenia.client.platform.font;

import static org.junit.Assert.assertEquals;

import com.taldenia.client.platform.TransparentColor;
import com.taldenia.client.platform.media.MediaLoader;
import com.taldenia.client.runtime.overlay.ScenePaintTest;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BitmapFontTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** An HCF v4 file for 'A' and 'B', 4x8 glyphs side by side in "map.png". */
    private static byte[] hcf() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Each string is a length byte followed by its characters, like 4 before "HCIF" and 7
        // before "Regular".
        out.writeByte(4);
        out.writeBytes("HCIF");
        out.writeShort(4);          // version
        out.writeShort(0);          // no embedded image
        out.writeShort(8);          // style name length + 1
        out.writeByte(7);
        out.writeBytes("Regular");
        out.writeShort(8);          // font name length + 1
        out.writeByte(7);
        // The test writes map.png next to font.hcf.
        out.writeBytes("map.png");
        out.writeShort(6);          // ascender
        out.writeShort(2);          // descender
        out.writeShort(4);          // cell width
        out.writeShort(2);          // glyph count
        out.writeShort(8);          // glyph map width
        out.writeShort(8);          // point size
        out.writeShort(8);          // glyph map height
        out.writeShort(0);          // spacing
        out.writeShort(1);          // glyph spacing
        out.writeShort(3);          // chars + trailing zero
        out.writeBytes("AB");
        out.writeByte(0);
        out.writeShort(0);          // splat glyph
        out.writeShort(0);          // extra value
        for (int i = 0; i < 2; i++) {
            out.writeShort(4);      // source width
            out.writeShort(8);      // source height
            // Glyph i starts at x 4*i in the map: 'A' at 0, 'B' at 4.
            out.writeShort(4 * i);  // source x
            out.writeShort(0);      // source y
            out.writeShort(4);      // advance
            out.writeShort(0);      // offset x
            out.writeShort(0);      // offset y
            out.writeShort(6);      // ascent
            out.writeShort(1);      // flags: visible, solid
            out.writeShort(0);      // no kerning
        }
        return bytes.toByteArray();
    }

    @Test
    public void readsHcfAndDrawsStringWithItsGlyphs() throws Exception {
        File dir = folder.getRoot();
        BufferedImage map = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        Graphics2D mg = map.createGraphics();
        mg.setColor(java.awt.Color.white);
        // Everything else in the map stays transparent, so only these bars draw.
        mg.fillRect(0, 0, 3, 8);    // 'A': a 3 pixel wide bar
        mg.fillRect(4, 0, 1, 8);    // 'B': a 1 pixel wide bar
        mg.dispose();
        ImageIO.write(map, "png", new File(dir, "map.png"));
        File hcfFile = new File(dir, "font.hcf");
        FileOutputStream fos = new FileOutputStream(hcfFile);
        fos.write(hcf());
        fos.close();

        MediaLoader images = ScenePaintTest.images();
        BitmapFont font = new FontLoader(hcfFile, null, images, null).load();

        assertEquals(6, font.getAscent());
        // 9 = A's advance 4 + glyph spacing 1 + B's advance 4.
        assertEquals(9, font.getStringWidth("AB"));

        // A fresh ARGB image is all 0, so undrawn pixels read 0.
        BufferedImage target = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = target.createGraphics();
        // x 10 is the left edge and y 20 the baseline.
        font.drawText(g, new TransparentColor(255, 0, 0, 255), "AB", 10, 20);
        g.dispose();

        // Glyphs hang 6 pixels above the baseline: rows 14..21.
        assertEquals(0xFFFF0000, target.getRGB(10, 14));
        // A's bar covers x 10 to 12. This is its last row, 21.
        assertEquals(0xFFFF0000, target.getRGB(12, 21));
        // A's fourth column is transparent in the map.
        assertEquals(0, target.getRGB(13, 16));     // right of A's bar
        assertEquals(0xFFFF0000, target.getRGB(15, 16)); // B after advance 4 + spacing 1
        // B's bar is one pixel wide.
        assertEquals(0, target.getRGB(16, 16));
        assertEquals(0, target.getRGB(10, 13));     // above the glyph
    }
}
