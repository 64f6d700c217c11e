/*
 * Draws a rounded, translucent panel on the OSD egg layer, with a ring-shaped logo and several
 * text lines, but only while it is visible. setVisible marks the panel dirty and fires a layout
 * event on each real change of state. While the panel is dirty, collectRects reports the panel
 * bounds for repainting, and hide clears the dirty flag. The panel position and size come from
 * fixed field values.
 */
package com.taldenia.client.runtime.splash;

import com.taldenia.client.VersionInfo;
import com.taldenia.client.runtime.dispatch.LayoutMode;
import com.taldenia.client.runtime.osd.AbstractOsdObject;
import com.taldenia.client.runtime.osd.OsdLayer;
import com.taldenia.client.runtime.render2.Painter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.List;

public class SplashScreen extends AbstractOsdObject {
    /**
     * An alpha of 235 out of 255 makes the panel slightly see-through.
     */
    private static final Color backgroundColor = new Color(40, 62, 78, 235);
    private static final Color logoColor = Color.white;
    private static final Color textColor = Color.white;
    private final int logoWidth = 100;
    private final int logoHeight = 100;
    private final int topMargin = 30;
    private final int leftMargin = 30;
    private final int ringSize = 100;
    private final int ringWidth = 14;
    private final int textGap = 20;
    private final int textBaseline = 41;
    private final int designWidth = 460;
    private final int designHeight = 165;
    private boolean visible = false;
    private int panelX = 100;
    private int panelY = 100;
    private final int panelWidth = designWidth;
    private final int panelHeight = designHeight;
    private boolean dirty;

    public void paint(Graphics2D graphics, Painter painter, Rectangle area) {
        if (!isVisible()) {
            return;
        }

        drawPanel(graphics);
        // The logo's top-left corner is topMargin pixels in from the panel corner on both axes, so
        // it sits at (130, 130) with the default position.
        drawLogo(graphics, panelX + topMargin, panelY + topMargin);

        drawTexts(graphics);
    }

    private void drawTexts(Graphics graphics) {
        graphics.setColor(textColor);
        Font font = createFont(24);
        graphics.setFont(font);
        // These text coordinates are fixed screen positions, while the panel and logo are placed
        // from panelX and panelY.
        int textX = 245;
        int textY = 160;
        graphics.drawString("powered by", textX, textY);
        int textStep = 25;
        graphics.drawString("Example Media Player", textX, textY + textStep);

        font = createFont(12);
        graphics.setFont(font);
        // The smaller lines sit 45 and 60 pixels below the first baseline and 2 pixels further
        // right, following the 25-pixel step used between the two large lines.
        graphics.drawString("Version " + VersionInfo.getVersion(), textX + 2, textY + 45);
        graphics.drawString("www.media-player.example", textX + 2, textY + 60);
    }

    private Font createFont(int size) {
        return new Font("SansSerif", Font.BOLD, size);
    }

    private void drawPanel(Graphics graphics) {
        graphics.setColor(backgroundColor);
        graphics.fillRoundRect(panelX, panelY, panelWidth, panelHeight, 10, 10);
    }

    private void drawLogo(Graphics graphics, int x, int y) {
        // With ringSize 100 and ringWidth 14, the radius is 50 and the inner radius is 36. The
        // inner arc's 72-pixel box is twice 36, inset by ringWidth.
        int radius = ringSize / 2;
        int innerRadius = radius - ringWidth;

        graphics.setColor(logoColor);
        // Both arcs start at 270 degrees, the bottom, and their negative extents sweep clockwise.
        // Stopping at 340 and 319 degrees leaves a gap in each ring.
        graphics.drawArc(x, y, ringSize, ringSize, 270, -340);
        graphics.drawArc(x + ringWidth, y + ringWidth, 72, 72, 270, -319);

        // A vertical line at the bottom centre joins the rings, running from y+100 up to y+86.
        graphics.drawLine(x + radius, y + ringSize, x + radius, y + ringSize - ringWidth);

        // cos 70° ≈ 0.342 and cos 20° ≈ 0.940 times radius 50 truncate to an offset of (17, 46).
        // That point lies on the outer circle, and the line runs from it to the centre.
        graphics.drawLine(x + radius + (int) (radius * Math.cos(Math.toRadians(70))),
                y + radius + (int) (radius * Math.cos(Math.toRadians(20))),
                x + radius, y + radius);
        // With inner radius 36, cos 49° ≈ 0.656 and cos 41° ≈ 0.755 truncate to an offset of (23,
        // 27), which ends the line close to the inner ring.
        graphics.drawLine(x + radius, y + radius,
                x + radius + (int) (innerRadius * Math.cos(Math.toRadians(49))),
                y + radius + (int) (innerRadius * Math.cos(Math.toRadians(41))));
    }


    public void setVisible(boolean visible) {
        // Returning early when nothing changes keeps repeated calls from marking the panel dirty
        // or firing the event again.
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        dirty = true;
        fireEvent(LayoutMode.HORIZONTAL);
    }

    public boolean isVisible() {
        return visible;
    }

    public OsdLayer getLayer() {
        return OsdLayer.EGG_LAYER;
    }

    public void collectRects(List rectangles) {
        if (isDirty()) {
            // The whole panel rectangle is reported, so showing and hiding both repaint the same
            // region.
            rectangles.add(new Rectangle(getPanelX(), getPanelY(), panelWidth, panelHeight));
        }
    }

    public int getPanelX() {
        return panelX;
    }

    public int getPanelY() {
        return panelY;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Only the dirty flag is cleared here; visibility stays as it was.
     */
    public void hide() {
        dirty = false;
    }
}
