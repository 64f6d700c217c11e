/*
 * Paints a splash scene from a SplashScene model onto an overlay. Construction takes the model's
 * first data block as a background image and sets it on the surface. paint walks the model's
 * drawables in list order, passing each the dirty rectangle. Drawables such as AnimationSequence
 * and ScaledItem call back into the matching paint method here. collectRects gathers the bounds of
 * the visible parts for repainting. release drops the background layer and the model's images.
 */
package com.taldenia.client.runtime.render;

import com.taldenia.client.bluray.StillImageBackground;
import com.taldenia.client.platform.TransparentColor;
import com.taldenia.client.platform.image.BackgroundImage;
import com.taldenia.client.platform.ui.ImageSurface;
import com.taldenia.client.runtime.dispatch.LayoutMode;
import com.taldenia.client.runtime.osd.AbstractOsdObject;
import com.taldenia.client.runtime.osd.OsdLayer;
import com.taldenia.client.runtime.render2.Painter;
import com.taldenia.util.logging.Logger;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Iterator;
import java.util.List;

import org.havi.ui.HBackgroundImage;

public class OverlayRenderer extends AbstractOsdObject
{
	private static Logger logger = Logger.getLogger(OverlayRenderer.class);

	private final String fontName = "TiresiasScreenfont";
	private final ImageSurface surface;
	private final SplashScene model;
	private BackgroundImage imageLayer;
	private boolean visible;
	private boolean running;
	
	public OverlayRenderer(ImageSurface surface, SplashScene model)
	{
		super();
		this.visible = true;
		this.running = true;
		
		this.surface = surface;
		this.model = model;

		setupBackground();
		setVisible(true);
	}

	protected void setupBackground()
	{
		List backgroundImages = model.getDataBlocks();
		// Only the first data block is used. With none, imageLayer stays null and release skips
		// the surface teardown.
		if (backgroundImages != null && backgroundImages.size() > 0)
		{
			SplashData background = (SplashData) backgroundImages.get(0);
			HBackgroundImage image = new HBackgroundImage(background.getData());

			// The surface must also be a StillImageBackground, or this cast throws
			// ClassCastException.
			this.imageLayer = new BackgroundImage((StillImageBackground) surface, true);
			imageLayer.setBackgroundImage(image);
			surface.setImage(imageLayer);

			surface.draw(false);
		}
	}

	public void paint(Graphics2D g, Painter painter, Rectangle dirtyRect)
	{
		// Parts are painted in list order, so later parts cover earlier ones.
		List drawables = model.getDrawables();
		for (Iterator iterator = drawables.iterator(); iterator.hasNext();)
		{
			RenderPart renderPart = (RenderPart) iterator.next();
			renderPart.paint(this, g, dirtyRect);
		}
	}

	/**
	 * Looks up each line's string by index in the model, measures the block, and aligns it inside
	 * the box. It then fills the background, draws an optional border, and draws the lines.
	 */
	public void paintText(SplashBox box, Graphics2D g)
	{
		TransparentColor colors[] = model.getPalette(0).getColors();

		short pixels[] = box.getFrameIndexes();
		int maxWidth = 0;

		// Lines are spaced by the font size, not by font metrics: for example, 3 lines at size 24
		// give a block height of 72.
		int height = pixels.length*box.getFontSize();
		int[] tmpWidth = new int[pixels.length];
		final Font f = new Font(fontName, 0, box.getFontSize());

		g.setFont(f);
		final FontMetrics fm = g.getFontMetrics();

		for (int i = 0; i < pixels.length; i++)
		{
			String ptext = model.getString(pixels[i]);
			int tw = fm.stringWidth(ptext);
			tmpWidth[i] = tw;
			maxWidth = (tw > maxWidth) ? tw : maxWidth;
		}

		int xShift = 0;

		final int hAlignment = box.getAlignment() & 0x0F;

		if (hAlignment == 1)
		{
			xShift = (int) box.getPaddingX();
		}
		else if (hAlignment == 2)
		{
			xShift = (int) ((box.getWidth() - maxWidth) - box.getPaddingX());
		}
		else //default to Center.
		{
			//Centering the text
			xShift = (box.getWidth() - maxWidth) / 2;
		}

		int yShift = 0;
		// Bits 0x30 give 16 for top and 32 for bottom, where the padding is subtracted twice;
		// anything else centres. For example, with height 100, block 72 and paddingY 4: bottom
		// gives 20 and centre gives 14.
		final int vAlignment = box.getAlignment() & 0x30;
		if (vAlignment == 16)
		{
			yShift = (int) box.getPaddingY();
		}
		else if (vAlignment == 32)
		{
			yShift = (int) (box.getHeight() - (height) - (box.getPaddingY() * 2));
		}
		else //default to Center.
		{
			//Centering the text
			yShift = (box.getHeight() - height) / 2;
		}

		int[] xShifts = new int[pixels.length];

		// Each line is shifted inside the widest line's width: 0 centres it, 1 right-aligns it,
		// and any other value left-aligns it.
		for (int i = 0; i < pixels.length; i++)
		{
			if (box.getLineAlignment() == 0)
			{
				xShifts[i] = (maxWidth - tmpWidth[i]) / 2;
			}
			else if (box.getLineAlignment() == 1)
			{
				xShifts[i] = maxWidth - tmpWidth[i];
			}
			else
			{
				xShifts[i] = 0;
			}

		}

		final Color bg = colors[box.getBackgroundColorIndex()];
		// An opaque background uses Src, which replaces the pixels beneath it, while a translucent
		// one is blended with SrcOver.
		if (bg.getAlpha() == 0xFF)
		{
			g.setComposite(AlphaComposite.Src);
		}
		else
		{
			g.setComposite(AlphaComposite.SrcOver);
		}

		g.setColor(bg);
		g.fillRect(box.getX(), box.getY(), box.getWidth(), box.getHeight());

		if (box.getBorderWidth() > 0 && box.getBorderHeight() > 0)
		{
			//if there's a border
			final boolean hasCorners = box.getCornerWidth() > 0 && box.getCornerHeight() > 0;
			g.setColor(colors[box.getBorderColorIndex()]);
			if (hasCorners)
			{
				g.fillRoundRect(box.getX(), box.getY(), box.getWidth(), box.getHeight(), box
						.getCornerWidth(), box.getCornerHeight());
			}
			else
			{
				//Border outline: outer rectangle followed by the inner rectangle

				final int[] xPoints = new int[10];
				final int[] yPoints = new int[10];

				xPoints[0] = box.getX();
				xPoints[1] = box.getX() + box.getWidth();
				xPoints[2] = box.getX() + box.getWidth();
				xPoints[3] = box.getX();
				xPoints[4] = xPoints[0];

				xPoints[5] = box.getX() + box.getBorderWidth();
				xPoints[6] = xPoints[1] - box.getBorderWidth();
				xPoints[7] = xPoints[2] - box.getBorderWidth();
				xPoints[8] = xPoints[3] + box.getBorderWidth();
				xPoints[9] = xPoints[5];

				yPoints[0] = box.getY();
				yPoints[1] = box.getY();
				yPoints[2] = box.getY() + box.getHeight();
				yPoints[3] = box.getY() + box.getHeight();
				yPoints[4] = yPoints[0];

				yPoints[5] = box.getY() + box.getBorderHeight();
				yPoints[6] = box.getY() + box.getBorderHeight();
				yPoints[7] = yPoints[2] - box.getBorderHeight();
				yPoints[8] = yPoints[3] - box.getBorderHeight();
				yPoints[9] = yPoints[5];

				g.setColor(colors[box.getBorderColorIndex()]);

				g.fillPolygon(xPoints, yPoints, 10);
			}

			// In the rounded case the border fill covered the whole box, so the inner area is
			// always repainted. In the square case the inner area is repainted only when the
			// background is translucent.
			g.setColor(bg);
			if (hasCorners)
			{
				g.fillRoundRect(box.getX() + box.getBorderWidth(), box.getY()
						+ box.getBorderHeight(), box.getWidth() - (box.getBorderWidth() * 2), box
						.getHeight() - (box.getBorderHeight() * 2), box.getCornerWidth(), box
						.getCornerHeight());
			}
			else if (bg.getAlpha() != 0xFF)
			{
				g.fillRect(box.getX() + box.getBorderWidth(), box.getY() + box.getBorderHeight(), box
						.getWidth()
						- (box.getBorderWidth() * 2), box.getHeight() - (box.getBorderHeight() * 2));
			}
		}
		else
		{
			// With no border, a translucent background is filled a second time over the first
			// fill.
			if (bg.getAlpha() != 0xFF)
			{
				g.setColor(colors[box.getBackgroundColorIndex()]);
				g.fillRect(box.getX(), box.getY(), box.getWidth(), box.getHeight());
			}
		}

		// draw the text
		if (bg.getAlpha() == 0xFF)
		{
			g.setComposite(AlphaComposite.SrcOver);
		}
		else
		{
			g.setComposite(AlphaComposite.Src);
		}

		g.setColor(colors[box.getTextColorIndex()]);

		// The first baseline is the box top plus yShift plus the font ascent, and each further
		// line moves down by the font size.
		int yval = box.getY() + yShift + fm.getAscent();

		for (int i = 0; i < pixels.length; i++)
		{
			String ptext = model.getString(pixels[i]);
			g.drawString(ptext, box.getX() + xShift + xShifts[i], yval);
			yval += box.getFontSize();
		}
	}

	public void paintImage(SplashImage image, Graphics g)
	{
		// Images not marked visible at start are skipped entirely.
		if (!image.isVisibleAtStart())
		{
			return;
		}

		g.drawImage(image.getImage().getImage(), image.getX(), image.getY(), null);
	}

	public void paintSequence(AnimationSequence sequence, Graphics g)
	{
		final SplashImage image = sequence.currentFrame();

		// A null frame comes from a finished sequence with looping set, and its full bounds are
		// cleared instead.
		if (image != null)
		{
			g.drawImage(image.getImage().getImage(), image.getX(), image.getY(), null);
		}
		else
		{
			final Rectangle bounds = sequence.getFullBounds();
			g.clearRect(bounds.x, bounds.y, bounds.width, bounds.height);
		}
	}

	public void paintFading(FadingObject fading, Graphics2D g)
	{
		final SplashImage image = fading.getChild();

		// The alpha composite is set on a copy, so g keeps its own composite. The fade scale is
		// used as the alpha, so 0.5 draws at half opacity. A scale outside 0 to 1 makes
		// getInstance throw, and the catch below absorbs that.
		final Graphics graphics = g.create();
		try
		{
			final Graphics2D g2 = (Graphics2D) graphics;

			AlphaComposite oldComp = (AlphaComposite) g2.getComposite();

			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, fading.getScale()));
			graphics.drawImage(image.getImage().getImage(), image.getX(), image.getY(), null);
		}
		catch (Throwable th)
		{
			// drawing failures are ignored
		}
	}

	public void paintScaled(ScaledItem sprite, Graphics2D g)
	{
		final SplashImage image = sprite.getChild();

		//Draw image must be clipped to the size of the scaler.
		final Shape oldShape = g.getClip();
		// The clip restricts the full-size image to the scaled rectangle, so only the revealed
		// part shows. The old clip is restored afterwards.
		g.setClip(sprite.getScaledBounds());

		g.drawImage(image.getImage().getImage(), image.getX(), image.getY(), null);

		g.setClip(oldShape);
	}


	/**
	 * @return Returns the sprites.
	 */
	public List getItems()
	{
		return model.getSprites();
	}

	public void collectRects(List rectangles)
	{
		// A hidden renderer contributes no rectangles at all.
		if (!isVisible())
		{
			return;
		}
		List drawables = model.getDrawables();
		for (Iterator iterator = drawables.iterator(); iterator.hasNext();)
		{
			RenderPart renderPart = (RenderPart) iterator.next();
			if (renderPart.isVisible())
			{
				rectangles.add(renderPart.getBounds());
			}
		}

	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	List getSegments()
	{
		return model.getObjects();
	}

	List getTracks()
	{
		return model.getAnimations();
	}

	/**
	 * Remove the models resources and unreference all parts of the scene
	 */
	public void release()
	{
		// The surface is reset only when setupBackground actually installed a layer.
		if (imageLayer != null)
		{
			surface.setImage(null);
			surface.erase();
			imageLayer.release();
			imageLayer = null;
		}

		model.clearImages();
		
	}

	public OsdLayer getLayer()
	{
		return OsdLayer.SPLASH_LAYER;
	}

	/**
	 * To hide, mark running as false
	 */
	public void hide()
	{
		running = false;
	}

	protected void fireChanged()
	{
		// RepaintTask triggers this through the layout before asking the platform to paint.
		super.fireEvent(LayoutMode.BOTH);
	}

}
