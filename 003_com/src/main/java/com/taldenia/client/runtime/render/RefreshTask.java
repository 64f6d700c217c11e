package com.taldenia.client.runtime.render;

import java.util.TimerTask;

/**
 * Animation timer task
 *
 */
class RefreshTask extends TimerTask
{
	private final SplashController controller;
	private final AnimationSequence animation;

	public RefreshTask(SplashController controller, AnimationSequence animation)
	{
		super();
		this.controller = controller;
		this.animation = animation;
	}

	public void run()
	{
		// Once advance reports the run is over, only this task is cancelled, yet one
		// last repaint is still queued so the final frame shows.
		if (animation.advance() == false)
		{
			cancel();
		}
		// Repainting runs on the worker pool rather than the timer thread.
		controller.getWorkerPool().execute(new RepaintTask(controller));
	}
}
