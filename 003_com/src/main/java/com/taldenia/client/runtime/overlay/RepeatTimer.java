package com.taldenia.client.runtime.overlay;

import com.taldenia.client.runtime.dispatch.Executor;
import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.controls.CheckBox;
import com.taldenia.client.runtime.engine.util.Resettable;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.messages.TableMessage;
import com.taldenia.client.runtime.state.Snapshot;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A timer object (object type 7). While running it queues a tick every interval (ms); each tick,
 * run on the engine thread, advances the index and sends event 8 with the index to the object.
 */
public class RepeatTimer extends AbstractBox implements Resettable, CheckBox {
	private final Executor executor;
	private final MessageHandler queue;
	private final Timer timer;
	private final boolean autoStart;
	private final boolean looping;

	private int interval;
	private int maxCount;
	private int index;
	private boolean muted;
	private boolean locked;

	private TimerTask task;
	private boolean paused;

	public RepeatTimer(final Snapshot header, final ObjectRegistry registry, final int id,
			final Executor executor, final MessageHandler queue, final Timer timer,
			final KeyClassifier manager) {
		super(7, id, manager);
		this.executor = executor;
		this.queue = queue;
		this.timer = timer;
		// Header mapping: cursor gives autoStart, selection gives looping, columns the interval in
		// ms, depth maxCount, and rows the starting index.
		this.autoStart = header.cursor.get();
		this.looping = header.selection.get();
		this.interval = header.columns;
		this.maxCount = header.depth;
		this.index = header.rows;
	}

	/**
	 * One period has passed: advance and report, then stop after the last count unless looping.
	 */
	public void tick() {
		// A locked timer keeps its index but still sends the event.
		if (!locked) {
			index++;
		}
		if (!muted) {
			executor.emitCommand(getId(), index);
		}
		// A maxCount of 0 or less never ends. With maxCount 3 and index 0, the events carry 1, 2
		// and 3; then the index goes back to 0 or the timer stops.
		if (maxCount > 0 && index >= maxCount) {
			if (looping) {
				index = 0;
			} else {
				stop();
			}
		}
	}

	/**
	 * True for timers that start when their screen is shown.
	 */
	public boolean isAutoStart() {
		return autoStart;
	}

	/**
	 * True while the timer is not running.
	 */
	public synchronized boolean isStopped() {
		return task == null;
	}

	/**
	 * Starts the timer.
	 */
	public synchronized void start() {
		// Stopping first keeps at most one task scheduled and restarts the period from now.
		stop();
		paused = false;
		// An interval of 0 or less leaves the timer stopped and clears paused.
		if (interval <= 0) {
			return;
		}
		task = new TimerTask() {
			public void run() {
				// The timer thread only queues a message; the tick itself runs where the queue is
				// handled.
				queue.handle(new TableMessage(RepeatTimer.this));
			}
		};
		// Fixed-delay schedule: the first tick comes one interval after start, not at once.
		timer.schedule(task, interval, interval);
	}

	public synchronized void pause() {
		// Pauses only a running timer, so resume never starts a timer that was stopped.
		if (task != null) {
			stop();
			paused = true;
		}
	}

	/**
	 * Resumes a timer stopped by pause.
	 */
	public synchronized void resume() {
		// Resuming starts a full new interval and keeps the index.
		if (paused) {
			start();
		}
	}

	public synchronized void stop() {
		if (task != null) {
			// Cancelling does not withdraw a tick message that is already queued.
			task.cancel();
			task = null;
		}
	}

	/**
	 * Native functions 7,1 (start), 7,2 (stop) and 7,3 (running).
	 */
	public void reset() {
		start();
	}

	public void resetAll() {
		stop();
	}

	public boolean isChecked() {
		return !isStopped();
	}

	public void dispose() {
		stop();
		super.dispose();
	}

	public int getInterval() {
		return interval;
	}

	/**
	 * A new interval applies from the next start.
	 */
	public void setInterval(final int interval) {
		this.interval = interval;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(final int maxCount) {
		this.maxCount = maxCount;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(final int index) {
		this.index = index;
	}

	/**
	 * Returned as 1 or 0.
	 */
	public int isMuted() {
		return muted ? 1 : 0;
	}

	public void setMuted(final boolean muted) {
		this.muted = muted;
	}

	public int isLocked() {
		return locked ? 1 : 0;
	}

	public void setLocked(final boolean locked) {
		this.locked = locked;
	}
}
