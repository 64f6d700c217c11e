/*
 * Draws a fixed text watermark four times over the full HD area on the highest defined layer. It
 * reports the whole HD rectangle as dirty while visible. hide, called through the plane's endPaint
 * after each paint, clears that flag and nothing in this class sets it again, so after the first
 * plane paint it reports no rectangles.
 */
package com.taldenia.client.runtime.osd;

import com.taldenia.client.bluray.BlurayConstants;
import com.taldenia.client.platform.ColorFactory;
import com.taldenia.client.platform.PlaneArray;
import com.taldenia.client.platform.ui.FontManager;
import com.taldenia.client.platform.ui.ColorSource;
import com.taldenia.client.platform.ui.TextRenderer;
import com.taldenia.client.runtime.layout.TextView;
import com.taldenia.client.runtime.render2.Painter;
import com.taldenia.client.runtime.osd.surface.PlaneSurface;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.List;

public class WatermarkObject extends AbstractOsdObject {
  private static final Rectangle BOUNDS = new Rectangle(BlurayConstants.HD_SIZE);
  private final TextView textView;
  private boolean visible = true;

  /**
   * Configures one text view that every paint reuses: text, style, spacing and padding are set
   * once here.
   */
  public WatermarkObject(FontManager fontManager, ColorFactory colorFactory) {
    ColorSource plainColor = colorFactory.createColor(255, 255, 255, 25);
    PlaneArray planeRaster = new PlaneArray(1, plainColor);
    TextRenderer textStyle = fontManager.getStyledFont("SansSerif", true, false, 110);
    this.textView = new TextView(planeRaster, new PlaneSurface(planeRaster));
    this.textView.normalizeText("DEBUG");
    this.textView.setStyleIndex(0);
    this.textView.setTextStyle(textStyle);
    this.textView.setSpacing(2);
    this.textView.setPaddingX(10);
    this.textView.setPaddingY(10);
  }

  /**
   * Creates a text view with no raster or surface and sets no text.
   */
  public WatermarkObject() {
    this.textView = new TextView(null, null);
  }

  public OsdLayer getLayer() {
    return OsdLayer.WATERMARK_LAYER;
  }

  public void collectRects(List rects) {
    if(this.visible) {
      rects.add(new Rectangle(BlurayConstants.HD_SIZE));
    }

  }

  public void paint(Graphics2D g, Painter r, Rectangle e) {
    Rectangle previousClip = r.getClip();
    try {
      // The clip is restored in finally, so a failing paint does not leave the painter clipped to
      // this area.
      r.setClip(e);
      // Draw the watermark text at four alignments.
      this.paintAligned(r, 17);
      this.paintAligned(r, 18);
      this.paintAligned(r, 33);
      this.paintAligned(r, 34);
    } finally {
      r.setClip(previousClip);
    }

  }

  /**
   * The alignment is set on the shared view right before painting, so each call draws with its own
   * alignment.
   */
  private void paintAligned(Painter painter, int alignment) {
    this.textView.setAlignment(alignment);
    painter.paintView(this.textView, BOUNDS);
  }

  public void hide() {
    this.visible = false;
  }
}
