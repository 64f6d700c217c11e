package com.taldenia.client.runtime.render;

import com.taldenia.client.runtime.progress.ProgressListener;

class ObjectProgressListener implements ProgressListener {

	private final ScaledItem item;
	private final SplashController controller;

	/**
	 * Creates a listener that will update the progress for a
	 * scaled object.
	 */
	public ObjectProgressListener(final SplashController controller, final ScaledItem item) {
		this.controller = controller;
		this.item = item;
	}

	/**
	 * {@inheritDoc}
	 */
	public void onProgress(final float progress) {
		// The progress value becomes the item's scale, so 0.0 to 1.0 grows the child from nothing
		// to full size.
		item.setScale(progress);
		// Painting is handed to the controller's worker pool, not done on the progress thread.
		controller.getWorkerPool().execute(new RepaintTask(controller));
	}
}
