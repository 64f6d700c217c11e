/*
 * Runs the splash animations between one start and one stop, guarded by an atomic flag. start
 * queues a repaint on the worker pool and schedules one fixed-rate timer task per layout item. It
 * also registers progress listeners for each segment and track on the task executor, and those
 * listeners queue further repaints on the same pool. stop shuts the pool down, hides the layout
 * and cancels the timer.
 */
package com.taldenia.client.runtime.render;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import com.taldenia.client.platform.ui.Surface;
import com.taldenia.client.runtime.progress.TaskExecutor;
import com.taldenia.util.concurrent.WorkerPool;

/**
 * This class starts the animations for the overlay rendering.
 * 
 */
public class SplashController {

	private final Surface platform;
	private final OverlayRenderer layout;
	private final TaskExecutor executor;
	private final WorkerPool workerPool = new WorkerPool(1, 1, 500);
	private final edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicBoolean stateFlag = new edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicBoolean(false);

	private Timer t;

	/**
	 * Creates an animator for splash screen animations.
	 */
	public SplashController(final Surface platform, final OverlayRenderer layout, final TaskExecutor executor) {
		this.platform = platform;
		this.layout = layout;
		this.executor = executor;
	}

	/**
	 * Starts the animation system.
	 */
	public void start() {
		// compareAndSet lets only one caller move the flag from false to true, so concurrent or
		// repeated calls return without scheduling or registering anything twice.
		if (stateFlag.compareAndSet(false, true) == false) {
			// Can only start from a non-started state.
			return;
		}

		// Queues a first repaint so the layout is drawn before any timer tick or progress event
		// arrives.
		workerPool.execute(new RepaintTask(this));

		scheduleAnimations();

		// Listeners are added only after the flag is won, so a second start cannot register
		// duplicates.
		for (Iterator iterator = layout.getSegments().iterator(); iterator.hasNext();) {
			ScaledItem item = (ScaledItem) iterator.next();
			executor.addListener(new ObjectProgressListener(this, item));
		}
		for (Iterator iterator = layout.getTracks().iterator(); iterator.hasNext();) {
			ProgressAnimation anim = (ProgressAnimation) iterator.next();
			executor.addListener(new ProgressAnimationListener(this, anim));
		}
	}

	/**
	 * Stops the animation system and hides the surface.
	 */
	public void stop() {
		if (stateFlag.compareAndSet(true, false) == false) {
			// Can only stop from a started state.
			return;
		}

		workerPool.shutdown();
		layout.setVisible(false);

		if (t != null) {
			t.cancel();
			t = null;
		}

		try {
			workerPool.awaitTermination(0);
		} catch (InterruptedException e) {
			throw new IllegalStateException("We didn't wait for the executor queue to flush!");
		}
	}

	private void scheduleAnimations() {
		final List items = layout.getItems();
		// With no items no Timer thread is created, t stays null, and stop skips the cancel.
		if (items.size() > 0) {
			t = new Timer();			
			for (Iterator iterator = items.iterator(); iterator.hasNext();) {
				final AnimationSequence s = (AnimationSequence) iterator.next();
				final int key = s.getKey();
 
				// The key serves as both the initial delay and the period in milliseconds. A key
				// of 100 first fires at 100 ms and then every 100 ms. Timer rejects a key of zero
				// or below with IllegalArgumentException.
				t.scheduleAtFixedRate(new RefreshTask(this, s), key, key);
			}
		}
	}

	WorkerPool getWorkerPool() {
		return workerPool;
	}

	Timer getTimer() {
		return t;
	}

	void setTimer(final Timer t) {
		this.t = t;
	}

	OverlayRenderer getLayout() {
		return layout;
	}

	/**
	 * Gives package code the same flag that start and stop flip.
	 */
	edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicBoolean getStateFlag() {
		return stateFlag;
	}

	Surface getPlatform() {
		return platform;
	}
}
