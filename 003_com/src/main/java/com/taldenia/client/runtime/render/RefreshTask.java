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
		// Once advance reports the run is over, the shared timer is cancelled and cleared, yet one
		// last repaint is still queued so the final frame shows.
		if (animation.advance() == false)
		{
			if (controller.getTimer() != null)
			{
				controller.getTimer().cancel();
				controller.setTimer(null);
			}
		}
		// Repainting runs on the worker pool rather than the timer thread.
		controller.getWorkerPool().execute(new RepaintTask(controller));
	}
}
