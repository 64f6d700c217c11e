/*
 * Holds one animation's frames and steps through them, with a timer task calling advance and
 * OverlayRenderer.paintSequence drawing the current frame. The frames array gets one empty slot
 * per entry of frameIndices, and setFrame must fill every slot before the sequence is drawn or its
 * bounds are read. With a positive loop count, finished is set after that many passes. From then
 * on, the last frame is shown, or nothing is shown when the looping flag is true. Each draw
 * records the bounds it painted, so that getBounds can cover both the old and the new frame.
 */
package com.taldenia.client.runtime.render;

import com.taldenia.client.runtime.model.layout.Direction;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class AnimationSequence extends SplashDrawable
{
	private final int key;
	private final Direction anchor;
	private final short[] frameIndices;
	private final SplashImage[] frames;
	private final short loopCount;
	private final boolean looping;
	private boolean finished = false;
	private int frameIndex = 0;
	private short loopsDone = 0;
	private Rectangle lastBounds;

	public AnimationSequence(int id, Direction region, short[] frames, short animCount, boolean foreverAnim)
	{
		super();
		this.key = id;
		this.anchor = region;
		this.frameIndices = frames;
		this.frames = new SplashImage[frames.length];
		this.loopCount = animCount;
		this.looping = foreverAnim;
	}

	public int getKey()
	{
		return key;
	}

	/**
	 * Moves to the next frame and wraps at the end. A positive loop count stops after that many
	 * passes and returns false, which stops its timer task; a count of zero or less loops without end.
	 */
	public boolean advance()
	{
		frameIndex++;

		if (frameIndex >= frameIndices.length)
		{			
			loopsDone++;
			// Example with 3 frames and a loop count of 2: frameIndex reaches 3 twice, so the
			// sixth call sets finished and returns false. frameIndex is left at 3, past the end,
			// which is why the finished branches read the last slot instead.
			if ((loopCount) > 0 && loopsDone >= loopCount)
			{
				finished = true;
				markDirty();
				//Halt this sequence's refresh task
				return false;
			}
			
			frameIndex = 0;
		}

		markDirty();
		return true;
	}

	public SplashImage currentFrame()
	{
		if (finished == false)
		{
			return frames[frameIndex];
		}
		// A finished sequence with looping true returns null, and paintSequence then clears its
		// area.
		if (looping == false)
		{			
			return frames[frameIndices.length - 1];
		}
		return null;
	}

	public SplashImage[] getFrames()
	{
		return frames;
	}

	protected void draw(OverlayRenderer renderer, Graphics2D g)
	{
		renderer.paintSequence(this, g);
			
		//Get the rect of the current image:
		lastBounds = currentBounds();
	}

	private Rectangle currentBounds()
	{		
		final SplashImage image;
		
		if (finished == false)
		{
			image = frames[frameIndex];
		}
		else
		{
			image = frames[frameIndices.length - 1];
		}
		
		final Rectangle bounds = image.getFullBounds();
		
		return bounds;
	}

	public int getFrameIndex()
	{
		return frameIndex;
	}

	public void setFrameIndex(int frameIndex)
	{
		this.frameIndex = frameIndex;
	}

	public boolean isVisible()
	{
		for (int i = 0; i < frames.length; i++)
		{
			// Any null slot here throws, so every setFrame call must happen first.
			if (frames[i].isVisible())
			{
				return true;
			}
		}
		return false;
	}

	public void setFrame(short trackIndex, SplashImage image)
	{
		frames[trackIndex] = image;
	}

	short[] getFrameIndices()
	{
		return frameIndices;
	}

    
	public Rectangle getBounds()
	{
		if(isVisible())
		{
			if(lastBounds == null)
			{
				return currentBounds();
			}		
			// The union spans both the previous and the current frame, so one repaint erases the
			// old image and draws the new one.
			return currentBounds().union(lastBounds);
		}	
		return new Rectangle();	
	}

	public Rectangle getFullBounds()
	{		
		return currentBounds();
	}
}
