package com.taldenia.client.runtime.render;

import com.taldenia.client.runtime.progress.ProgressListener;

class ProgressAnimationListener implements ProgressListener {

	private final ProgressAnimation animation;
	private final SplashController controller;

	/**
	 * Creates a listener that will update the progress of the given
	 * animation.
	 */
	public ProgressAnimationListener(final SplashController controller, final ProgressAnimation anim) {
		this.controller = controller;
		this.animation = anim;
	}

	/**
	 * {@inheritDoc}
	 */
	public void onProgress(final float progress) {
		// Progress is set before advance so the frame is computed from the new value.
		animation.setProgress(progress);
		animation.advance();
		// Each progress callback queues its own repaint on the controller's pool.
		controller.getWorkerPool().execute(new RepaintTask(controller));
	}
}
