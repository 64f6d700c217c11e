/*
 * Draws a full-screen fatal error display: a red X-shaped icon, a dark red panel, a title block
 * with the client version, and the error's stack trace word-wrapped to fit the panel. show() takes
 * Graphics from a 1920x1080 HAVi scene once. It then paints and blocks in wait() in a loop,
 * repainting after each wake-up, and never returns normally. All geometry comes from fixed static
 * rectangles. Each drawLines call returns its last baseline so the next block starts below it.
 */
package com.taldenia.client.platform;

import com.taldenia.client.VersionInfo;
import com.taldenia.client.runtime.dispatch.data.ByteArrays;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;
import org.havi.ui.HSceneTemplate;

public class ErrorScreen {

    private static final Color panelColor = new Color(191, 48, 48);
    private static final Color bannerColor = new Color(166, 0, 0);
    private static final Color textColor = Color.white;
    private static final Font bodyFont = new Font("SansSerif", Font.PLAIN, 14);
    private static final Font titleFont = new Font("SansSerif", Font.PLAIN, 24);
    private static final Insets padding = new Insets(20, 30, 20, 30);

    private static final Rectangle iconBounds = new Rectangle(500, 250, 100, 100);
    /**
     * The panel sits 40 px right of the icon: x = 500 + 100 + 40 = 640 and width = 940 - 100 - 40
     * = 800, so it ends at x 1440 and y 1030 on the 1080-line screen.
     */
    private static final Rectangle panelBounds = new Rectangle(500 + iconBounds.width + 40, 250, 940 - iconBounds.width - 40, 780);

    private final Throwable error;

    public ErrorScreen(Throwable error) {
        this.error = error;
    }

    public void show() {
        Graphics g = createGraphics();
        // Each wake from wait, whether by notify or interrupt, repaints the whole frame with the
        // same Graphics.
        while (true) {
            paintFrame(g);
            pause();
        }
    }

    private void paintFrame(Graphics g) {
        drawIcon(g);
        drawPanel(g);
        drawError(g, error);
        // Flushes queued drawing so the frame reaches the screen before the thread blocks.
        Toolkit.getDefaultToolkit().sync();
    }

    private void pause() {
        try {
            synchronized (this) {
                // Locks this instance because wait requires holding its monitor. An interrupt is
                // swallowed, so the loop simply repaints.
                wait();
            }
        } catch (InterruptedException ex) {
        }
    }

    private static void drawIcon(Graphics g) {
        g.setColor(panelColor);
        // 10px diagonal cut
        int cut = 10;
        // Two quadrilateral bands, top-left to bottom-right and top-right to bottom-left, overlap
        // to form an X in the 100x100 icon box. cut sets how far each band's ends are inset from
        // the corners.
        g.fillPolygon(new Polygon(new int[] {iconBounds.x + cut, iconBounds.x + iconBounds.width, iconBounds.x + iconBounds.width - cut, iconBounds.x}, new int[] {iconBounds.y, iconBounds.y + iconBounds.height - cut, iconBounds.y + iconBounds.height, iconBounds.y + cut}, 4));
        g.fillPolygon(new Polygon(new int[] {iconBounds.x + iconBounds.width - cut, iconBounds.x + iconBounds.width, iconBounds.x + cut, iconBounds.x}, new int[] {iconBounds.y, iconBounds.y + cut, iconBounds.y + iconBounds.height, iconBounds.y + iconBounds.height - cut}, 4));
    }

    private static void drawPanel(Graphics g) {
        g.setColor(bannerColor);
        g.fillRect(panelBounds.x, panelBounds.y, panelBounds.width, panelBounds.height);
    }

    private static void drawError(Graphics g, Throwable error) {
        g.setColor(textColor);
        int width = panelBounds.width - padding.left - padding.right;
        // Worked: width = 800 - 60 = 740. The title starts at (670, 270) with 26 px lines, so its
        // three lines end at baseline 348, well inside the 200 px limit.
        int nexty = drawLines(g, titleFont, new String[] { "on-Q Client " + VersionInfo.getVersion(), "", "An unrecoverable error has occurred:" }, panelBounds.x + padding.left, panelBounds.y + padding.top, width, 200);
        nexty += 20;
        // The body gets whatever space the title left: nexty = 368 gives 780 - (40 + 118) = 622
        // px.
        int height = panelBounds.height - (padding.top + padding.bottom + (nexty - panelBounds.y));
        String[] lines = stackTraceLines(error);
        drawLines(g, bodyFont, lines, panelBounds.x + padding.left, nexty, width, height);
    }

    private static int drawLines(Graphics g, Font font, String[] lines, int x, int y, int width, int maxHeight) {
        g.setFont(font);
        int fontheight = lineHeight(g);
        int starty = y;
        int nexty = starty;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            String[] nicelines = wrapText(g.getFontMetrics(), line, width);
            for (int l=0; l < nicelines.length; l++) {
                // The baseline advances first, and a line is drawn only if one more line would
                // still fit. Otherwise the marker takes this slot and drawing stops. Worked for
                // the body: the limit is 368 + 622 = 990 with 16 px lines, so baselines up to 960
                // (37 lines) are drawn and the marker lands at 976.
                if ((nexty += fontheight) + fontheight < starty + maxHeight) {
                    g.drawString(nicelines[l], x, nexty);
                } else {
                    g.drawString("... <more> ...", x, nexty);
                    return nexty;
                }
            }
        }
        // Returns the last baseline used, not the bottom of the text, which is why drawError adds
        // a gap after the title.
        return nexty;
    }

    private static String[] wrapText(FontMetrics fm, String line, int maxWidth) {
        List new_lines = new ArrayList(2);
        String tmp = line;
        while (true) {
            String longstr = "";
            // Words are moved from the end of tmp to longstr until tmp fits. A word left alone on
            // the line (after the indent) that is still wider than maxWidth is broken after its
            // last character that fits.
            while (fm.stringWidth(tmp) > maxWidth) {
                int lastSpace = tmp.lastIndexOf(' ');
                int end = lastSpace;
                // True when nothing but the indent precedes the last space, or when there is no
                // space at all (lastSpace -1 gives an empty prefix).
                if (tmp.substring(0, lastSpace + 1).trim().length() == 0) {
                    // Grows the cut until one more character would overflow, so end stops at the
                    // first character that does not fit.
                    for (end = lastSpace + 2; fm.stringWidth(tmp.substring(0, end + 1)) <= maxWidth; end++) {}
                    lastSpace = end - 1;
                }
                if (longstr.length() > 0) {
                    longstr = new StringBuffer().append(" ").append(longstr).toString();
                }
                // Moved pieces are prepended, so they keep their original order, separated by
                // single spaces.
                longstr = new StringBuffer().append(tmp.substring(lastSpace + 1)).append(longstr).toString();
                // In the normal case end is the space itself, so the space is dropped from both
                // halves.
                tmp = tmp.substring(0, end);
            }
            new_lines.add(tmp);
            if (longstr.length() != 0) {
                // Continuation lines get an eight-space indent and are wrapped again, so an
                // overlong remainder yields further lines. Worked: if only "aaa bbb" of "aaa bbb
                // ccc" fits, that line is emitted and the next pass starts with the indent
                // followed by "ccc".
                tmp = new StringBuffer().append("        ").append(longstr).toString();
            } else {
                break;
            }
        }
        return (String[]) new_lines.toArray(new String[new_lines.size()]);
    }

    private static Graphics createGraphics() {
        // create a full screen scene
        HSceneFactory factory = HSceneFactory.getInstance();
        HSceneTemplate sceneTemplate = new HSceneTemplate();
        // Both preferences are REQUIRED: the origin Point and a 1920x1080 Dimension, which
        // together request a full-screen scene.
        sceneTemplate.setPreference(2, new Point(0, 0), HSceneTemplate.REQUIRED);
        sceneTemplate.setPreference(1, new Dimension(1920, 1080), HSceneTemplate.REQUIRED);
        HScene hscene = factory.getBestScene(sceneTemplate);
        // When no scene meets the template, the default scene is used, whatever its size.
        if (hscene == null) {
            hscene = factory.getDefaultHScene();
        }
        hscene.setVisible(true);
        hscene.setBackgroundMode(HScene.BACKGROUND_FILL);
        Graphics g = hscene.getGraphics();
        return g;
    }

    private static int lineHeight(Graphics g) {
        // Worked: the 14 pt body font gives 16 px lines and the 24 pt title font gives 26 px
        // lines.
        return g.getFont().getSize() + 2;
    }

    private static String[] stackTraceLines(Throwable error) {
        StringWriter sw = new StringWriter(1024);
        PrintWriter ps = new PrintWriter(sw);
        error.printStackTrace(ps);
        ps.flush();
        StringBuffer sb = sw.getBuffer();
        // Tabs become four spaces so indentation is measured by stringWidth like ordinary text.
        // Each replacement grows the buffer by three, and since the loop re-reads the length on
        // every pass, the inserted spaces are just scanned past.
        for (int i=0; i < sb.length(); i++) {
            if ('\t' == sb.charAt(i)) {
                sb.replace(i, i+1, "    ");
            }
        }
        return ByteArrays.split(sb.toString(), "\n");
    }

}
