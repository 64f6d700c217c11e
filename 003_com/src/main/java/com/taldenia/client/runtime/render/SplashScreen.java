package com.taldenia.client.runtime.render;

import java.io.IOException;

import com.taldenia.client.platform.config.AppConfig;
import com.taldenia.client.platform.ui.ImageManager;
import com.taldenia.client.platform.ui.ImageSurface;
import com.taldenia.client.platform.ui.Surface;
import com.taldenia.client.runtime.osd.OsdPlane;
import com.taldenia.client.runtime.progress.TaskExecutor;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.util.logging.Logger;

public class SplashScreen {
	private static final Logger log = Logger.getLogger(SplashScreen.class);

	private OsdPlane target;
	private OverlayRenderer layout;
	private SplashController controller;

	/**
	 * Loads the splash screen description from a file.
	 */
	public void load(final AppConfig project, final Storage storage, final ImageManager factory, final TaskExecutor executor, final Surface surface,
			final ImageSurface imageSurface) {

		// A missing splash file or an I/O error leaves layout null, which makes show and hide do
		// nothing.
		if (canLoad(storage, project.getSplashScreenFile()) == false) {
			return;
		}

		final SplashParser loader = new SplashParser(imageSurface, storage, factory);
		layout = loader.parse(project.getSplashScreenFile());
		controller = new SplashController(surface, layout, executor);
	}

	/**
	 * Sets the platform to render to.
	 */
	public void setTarget(final OsdPlane target) {
		this.target = target;
	}

	/**
	 * Shows the surface, and starts the rendering process.
	 */
	public void show() {
		if (layout == null) {
			return;
		}

		// The layout is attached to the target before the controller starts painting into it.
		target.addObject(layout);
		controller.start();
	}

	/**
	 * Stops the rendering process and hides the surface.
	 */
	public void hide() {
		if (layout == null)
			return;

		// The controller is stopped before the layout is detached and released, so no repaint
		// touches a released layout.
		controller.stop();
		target.removeObject(layout);
		// The engine may have drawn its last frame already, so the plane is painted once more
		// without the splash.
		controller.getPlatform().paint();
		layout.release();

		// Clearing layout makes a second hide, or a later show, return immediately.
		layout = null;
	}

	private boolean canLoad(final Storage storage, final String project) {
		try {
			return storage.exists(project);
		} catch (IOException e) {
			log.error("Error loading splash screen: ", e);
		}
		return false;
	}
}
