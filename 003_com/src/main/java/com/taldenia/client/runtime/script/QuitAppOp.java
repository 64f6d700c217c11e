/*
 * Script operation that shuts the application down. It puts a no-op event at the front of the
 * queue, stops critical tasks, and unbinds the remote session. It then tells the remote
 * application-transition service the app is being destroyed and destroys the xlet through the
 * security channel. Any failure in that sequence is swallowed, so the engine is still awaited and
 * then told to shut down.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.bluray.RemoteTransitionLocator;
import com.taldenia.client.platform.ui.ShutdownControl;
import com.taldenia.client.runtime.Engine;
import com.taldenia.client.runtime.TitleChangeRelay;
import com.taldenia.client.runtime.dispatch.EventQueue;
import com.taldenia.client.runtime.dispatch.ExecutionStack;
import com.taldenia.client.runtime.shutdown.ShutdownManager;
import com.taldenia.client.runtime.syscontrol.functions.Environment;
import com.taldenia.runtime.security.SecurityComm;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import javax.tv.xlet.XletContext;

public class QuitAppOp implements Operation {

	private final ShutdownManager lifecycle;
	private final EventQueue sink;
	private final ShutdownControl engine;
	private final TitleChangeRelay session;
	private final SecurityComm security;
	XletContext xletContext;

	public QuitAppOp(final EventQueue sink, final ShutdownManager lifecycle, final TitleChangeRelay session,
			final SecurityComm security, final ShutdownControl engine) {
		this.sink = sink;
		this.engine = engine;
		this.lifecycle = lifecycle;
		this.session = session;
		this.security = security;
		// The xlet context is read once, at construction, and is used later for the transition
		// lookup and the app id.
		xletContext = Environment.getXletContext();
	}

	public void execute(final ExecutionStack stack) {
		try {
			System.out.println("QuitAppNow!");
			sink.enqueueFirst(Engine.NO_OP_EVENT);
			lifecycle.shutdownCriticalTasks();
			session.unbindRemote();
			notifyAppDestroying();
			security.destroyXlet(true);
		} catch (final Throwable t) {
		} finally {
			// Runs even if a step above threw, and before initiateShutdown.
			engine.awaitEngineStop(true);
		}
		engine.initiateShutdown();
	}

	private void notifyAppDestroying() {
		try {
			final RemoteTransitionLocator locator = new RemoteTransitionLocator(xletContext);
			locator.findApplicationTransition().appDestroying(appId());
		} catch (RemoteException rex) {
		} catch (NotBoundException nbx) {
		} catch (Exception ex) {
		}
	}

	private int appId() {
		// The dvb.app.id property is parsed as hexadecimal, so "4001" gives 16385. Parse failures
		// are caught in notifyAppDestroying.
		return Integer.parseInt((String) xletContext.getXletProperty("dvb.app.id"), 16);
	}
}
