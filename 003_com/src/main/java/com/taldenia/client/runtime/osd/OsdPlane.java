/*
 * Overlay that paints OSD objects into an off-screen back buffer and copies only the dirty regions
 * to the target graphics. Objects are registered with a RootContainer that shares a
 * DirtyRegionTracker; invalidate queues the full plane bounds and sets the dirty flag.
 * drawIfVisible then paints the collected regions, copies them out and calls endPaint, which
 * clears the tracker and hides each child. The back buffer, its graphics and the painter are
 * created together on the first visible draw and released together.
 */
package com.taldenia.client.runtime.osd;

import com.taldenia.client.platform.TransparentColor;
import com.taldenia.client.platform.image.ImageException;
import com.taldenia.client.platform.image.PlatformImage;
import com.taldenia.client.platform.ui.ImageManager;
import com.taldenia.client.platform.ui.Overlay;
import com.taldenia.client.runtime.render2.Painter;
import com.taldenia.client.runtime.render2.SurfacePainter;
import com.taldenia.util.logging.Logger;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

public class OsdPlane implements Overlay {
  private static final Logger LOG = Logger.getLogger(OsdPlane.class);
  private final RootContainer root;
  private final ImageManager imageManager;
  /**
   * The back buffer takes its size from these bounds when it is created and is not rebuilt when
   * they change later.
   */
  private final Rectangle bounds = new Rectangle();
  private Painter painter = null;
  private PlatformImage backBuffer = null;
  private Graphics2D backGraphics = null;
  private boolean visible = true;
  private boolean dirty = false;
  private boolean debug = false;

  public OsdPlane(ImageManager platform, boolean debug) {
    this(platform, new DirtyRegionTracker(), debug);
  }

  OsdPlane(ImageManager platform, DirtyRegionTracker buffer, boolean debug) {
    this.debug = debug;
    this.imageManager = platform;
    this.root = new RootContainer(buffer);
  }

  public PlatformImage getBackBuffer() {
    return this.backBuffer;
  }

  /**
   * A child whose layer already holds an object is rejected by the root's sorted set, but the
   * plane is still invalidated.
   */
  public void addObject(OsdObject child) {
    this.root.setSize(child);
    this.invalidate();
  }

  public void removeObject(OsdObject child) {
    this.root.removeChild(child);
    this.invalidate();
  }

  public synchronized void invalidate() {
    this.dirty = true;
    this.root.addDirty(this.bounds);
  }

  /**
   * Marks the whole plane for repainting.
   */
  public void hide() {
    this.invalidate();
  }

  boolean isDirty() {
    return this.dirty;
  }

  public void setBounds(Rectangle bounds) {
    this.bounds.setBounds(bounds);
    this.root.setDirtyClip(bounds);
  }

  public Rectangle getBounds() {
    return new Rectangle(this.bounds);
  }

  /**
   * When hidden, a pending invalidation becomes one clearing pass over the overlay; when visible,
   * returns false if the back buffer could not be created, leaving the dirty state unchanged.
   */
  public final synchronized boolean drawIfVisible(Graphics2D g) {
    if(!this.visible) {
      if(this.isDirty()) {
        this.drawOverlay(g);
        this.endPaint();
        return true;
      } else {
        return false;
      }
    } else {
      this.ensureBackBuffer();
      if(this.backBuffer == null || this.backGraphics == null || this.painter == null) {
        return false;
      }
      // These rectangles must be copied out before endPaint, because endPaint empties them.
      Rectangle[] rects = this.root.paint(this.backGraphics, this.painter);
      this.drawDirty(g, rects);
      this.endPaint();
      return true;
    }
  }

  void endPaint() {
    this.root.hideAll();
    this.dirty = false;
  }

  /**
   * For each non-empty rectangle, clips to it and draws the whole back buffer at the plane bounds
   * with Src compositing, so transparent pixels replace what was there instead of blending; the
   * caller's clip and composite are restored afterwards.
   */
  private void drawDirty(Graphics2D graphics, Rectangle[] rectanglesToDraw) {
    Shape sh = graphics.getClip();
    Composite oc = graphics.getComposite();
    graphics.setComposite(AlphaComposite.Src);

    for(int size = 0; size < rectanglesToDraw.length; ++size) {
      Rectangle rDraw = rectanglesToDraw[size];
      graphics.setClip(rDraw);
      if(!rDraw.isEmpty()) {
        if(this.debug) {
          graphics.drawString(".", rDraw.x, rDraw.y);
        }

        graphics.drawImage(this.backBuffer.getImage(), this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height, null);
      }
    }

    graphics.setClip(sh);
    graphics.setComposite(oc);
  }

  /**
   * Leaves the composite set to Clear; the caller's composite is not restored here.
   */
  public void drawOverlay(Graphics2D g) {
    g.setComposite(AlphaComposite.Clear);
    g.setColor(TransparentColor.TRANSPARENT);
    g.fillRect(0, 0, this.bounds.width, this.bounds.height);
  }

  /**
   * Rebuilds when any one of the buffer pieces is missing, releasing a partial state left by a
   * failed creation first.
   */
  private void ensureBackBuffer() {
    if(this.backGraphics == null || this.backBuffer == null) {
      this.releaseBackBuffer();
      this.createBackBuffer();
    }

  }

  private void createBackBuffer() {
    try {
      this.backBuffer = this.imageManager.createBlankImage("BackBufferImg", this.bounds.width, this.bounds.height);
      this.backGraphics = this.backBuffer.getGraphics();
      this.painter = new SurfacePainter(this.backBuffer);
    } catch (ImageException ex) {
      LOG.error("Unable to create backbuffer", ex);
      this.releaseBackBuffer();
    }

  }

  private void releaseBackBuffer() {
    if(this.backGraphics != null) {
      this.backGraphics.dispose();
      this.backGraphics = null;
    }

    if(this.backBuffer != null) {
      this.backBuffer.dispose();
      this.backBuffer = null;
    }

    this.painter = null;
  }

  public void setVisible(boolean visible) {
    if(this.visible != visible) {
      this.visible = visible;
      this.invalidate();
    }

  }

  public boolean isEnabled() {
    return this.visible;
  }

  public void dispose() {
    this.releaseBackBuffer();
    this.setVisible(false);
    this.root.reset();
  }
}
