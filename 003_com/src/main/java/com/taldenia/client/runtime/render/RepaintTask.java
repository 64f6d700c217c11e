/*
 * Queued after each animation step. It does nothing when the layout has no container or the
 * controller's state flag is false; otherwise it fires a layout change and then paints the
 * platform.
 */
package com.taldenia.client.runtime.render;

class RepaintTask implements Runnable
{

	/**
	 * Context to repaint
	 */
	private final SplashController controller;

	RepaintTask(SplashController controller)
	{
		super();
		this.controller = controller;
	}

	public void run()
	{
		if (controller.getLayout().getContainer() == null)
		{
			return;
		}
		if (controller.getStateFlag().get())
		{
			controller.getLayout().fireChanged();
			controller.getPlatform().paint();
		}
	}
}
