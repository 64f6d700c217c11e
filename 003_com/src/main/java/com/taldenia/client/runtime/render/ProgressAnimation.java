package com.taldenia.client.runtime.render;

import com.taldenia.client.runtime.model.layout.Direction;
import com.taldenia.number.SynchronizedFloat;

/**
 * An animation that is driven by progress.
 */
class ProgressAnimation extends AnimationSequence {
	private final SynchronizedFloat progress = new SynchronizedFloat(0);

	public ProgressAnimation(final int key, final Direction location, final short[] frameIndices, final short pingPong, final boolean loop) {
		super(key, location, frameIndices, pingPong, loop);
	}

	/**
	 * This method will determine the current frame index based on the
	 * progress.
	 */
	private int currentFrameIndex() {
		final SplashImage[] frames = super.getFrames();
		final float pos = getProgress();
		final int len = frames.length;
		// Truncation maps progress onto frames, e.g. 0.5 with 4 frames gives frame 2; a negative
		// progress above -1/len also truncates to 0.
		final int index = (int) (pos * len);
		// Progress of 1.0 or more would index past the end, so the result is clamped to the last
		// frame.
		if (index > (len - 1)) {
			return (len - 1);
		}
		return index;
	}

	/**
	 * Moves the animation to the frame that matches the current
	 * progress and marks the animation dirty.
	 * 
	 * @return <code>true</code> if the frame has changed
	 */
	public boolean advance() {
		// Determine if the frame has changed and update it if it has;
		// the animation is marked dirty either way.
		final int currentFrame = super.getFrameIndex();
		final int calcedFrame = currentFrameIndex();
		// Only a changed frame index is written back, but the element is marked dirty on both
		// paths so it is repainted every progress tick.
		if (currentFrame != calcedFrame) {
			super.setFrameIndex(calcedFrame);
			markDirty();
			return true;
		}
		markDirty();
		return false;
	}

	/**
	 * Sets the progress.
	 * 
	 * @param f
	 *            a value between 0.0 and 1.0, but the animation may
	 *            be misrendered if values outside this range are used.
	 */
	public void setProgress(final float f) {
		progress.setValue(f);
	}

	/**
	 * Gets the current progress.
	 * 
	 * @return A value between 0.0 and 1.0.
	 */
	public float getProgress() {
		return progress.getValue();
	}
}
