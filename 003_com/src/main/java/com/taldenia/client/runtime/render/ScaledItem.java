/*
 * Reveals part of its child image. The scale shrinks the child's full bounds toward one edge
 * chosen by direction, and OverlayRenderer.paintScaled clips the child's drawing to that
 * rectangle. setScale marks the item dirty so that the new size gets repainted. Both bounds
 * getters return an empty rectangle at the origin until a child is set.
 */
package com.taldenia.client.runtime.render;

import com.taldenia.client.runtime.model.layout.Direction;
import com.taldenia.client.runtime.model.layout.Region;
import com.taldenia.number.SynchronizedFloat;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class ScaledItem extends SplashDrawable
{
    private final SynchronizedFloat scale;
    private final Direction direction;
    private final Region region;
    private final short id;
    private SplashImage child;

    ScaledItem(Direction direction, Region region, short id)
    {
        super();
        // Starting at 0 gives a zero-sized rectangle, so nothing shows until setScale is called.
        this.scale = new SynchronizedFloat(0.0f);
        this.direction = direction;
        this.region = region;
        this.id = id;
    }

    protected void draw(OverlayRenderer renderer, Graphics2D g)
    {
        renderer.paintScaled(this, g);
    }

    public short getId()
    {
        return id;
    }

    public void setChild(SplashImage child)
    {
        this.child = child;
    }

    public SplashImage getChild()
    {
        return child;
    }

    public void setScale(float scale)
    {
        this.scale.setValue(scale);
        markDirty();
    }

    public float getScale()
    {
        return scale.getValue();
    }

    public Rectangle getBounds()
    {
        return getScaledBounds();
    }

    public Rectangle getFullBounds()
    {
        if (child == null)
        {
            return new Rectangle(0, 0);
        }
        return this.child.getFullBounds();
    }

    public Rectangle getScaledBounds()
    {
        if (child == null)
        {
            return new Rectangle(0, 0);
        }
        return scaleRect(child.getFullBounds());
    }

    private Rectangle scaleRect(Rectangle r)
    {
        final Rectangle out = new Rectangle(r);
        final float scale = getScale();

        // LEFT and TOP keep the left or top edge fixed, while RIGHT and BOTTOM keep the far edge
        // fixed. For example, with x 100, width 200 and scale 0.25, RIGHT gives width 50 and x
        // 250. Any other direction, including null, throws.
        if (Direction.LEFT.equals(direction))
        {
            // The cast truncates toward zero, so 0.999 times 200 gives 199, not 200.
            out.width = (int) (r.width * scale);
        }
        else if (Direction.RIGHT.equals(direction))
        {
            out.width = (int) (r.width * scale);
            out.x = r.x + (r.width - out.width);
        }
        else if (Direction.TOP.equals(direction))
        {
            out.height = (int) (r.height * scale);
        }
        else if (Direction.BOTTOM.equals(direction))
        {
            out.height = (int) (r.height * scale);
            out.y = r.y + (r.height - out.height);
        }
        else
        {
            throw new IllegalStateException("Unexpected direction: " + direction);
        }
        return out;
    }
}
