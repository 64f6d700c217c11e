/*
 * Runs a message loop on the thread that calls shutdown. Each command taken from the MessageQueue
 * is handed back to this class as visitor, and the visit methods switch screens, finish startup,
 * present contexts and stop the loop. Entering a new node queues a context update, then a
 * VisitCommand on the first run only, then a ContextCommand, so later passes of the loop complete
 * the switch. The loop ends only when a FinallyCommand sets the state to TERMINATE_APP; start
 * queues that command, while shutdown sends the initial node and then blocks in the loop.
 */
package com.taldenia.client.runtime;

import com.taldenia.client.bluray.RemoteKeyColorMap;
import com.taldenia.client.bluray.RemoteKeyFilter;
import com.taldenia.client.platform.PlatformLifecycle;
import com.taldenia.client.platform.StartupCallback;
import com.taldenia.client.platform.api.KeyInputTarget;
import com.taldenia.client.platform.api.VideoSurface;
import com.taldenia.client.runtime.core.ActionVisitor;
import com.taldenia.client.runtime.core.CommandEncoder;
import com.taldenia.client.runtime.core.MessageQueue;
import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.ScreenController;
import com.taldenia.client.runtime.a.builder.AcceptingPendingObjects;
import com.taldenia.client.runtime.a.builder.PendingObjects;
import com.taldenia.client.runtime.core.builder.StartupPendingObjects;
import com.taldenia.client.runtime.a.command.Command;
import com.taldenia.client.runtime.a.command.CommandListener;
import com.taldenia.client.runtime.a.command.ContextCommand;
import com.taldenia.client.runtime.a.command.FinallyCommand;
import com.taldenia.client.runtime.a.command.NodeCommand;
import com.taldenia.client.runtime.a.command.TargetCommand;
import com.taldenia.client.runtime.a.command.VisitCommand;
import com.taldenia.client.runtime.core.messaging.ContextUpdateMessage;
import com.taldenia.client.runtime.core.messaging.MessageSink;
import com.taldenia.client.runtime.core.screen.ScreenContext;
import com.taldenia.client.runtime.core.screen.ScreenHandler;
import com.taldenia.client.runtime.lifecycle.LifecycleManager;
import com.taldenia.client.runtime.overlay.OverlayKeyHandler;
import com.taldenia.client.runtime.overlay.OverlayManager;
import com.taldenia.client.runtime.overlay.input.OverlayDataContainer;
import com.taldenia.client.runtime.overlay.input.RemoteKeyHandler;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.resource.ResourceScheduler;
import com.taldenia.client.runtime.startup.StartupManagerImpl;
import com.taldenia.util.logging.Logger;

/**
 * Runs the main application loop, processing queued messages and generating commands according to their contents.
 */
public class Engine implements ActionVisitor {

	/**
	 * The conditional caches the resolved class in loaderClass; if the named class is missing,
	 * classForName throws NoClassDefFoundError and initialization of Engine fails.
	 */
	private static final Logger log = Logger.getLogger(Engine.loaderClass == null ? (Engine.loaderClass = classForName("com.taldenia.client.runtime.f")) : Engine.loaderClass);
	/**
	 * A single shared FinallyCommand; handling it clears key listeners, terminates the lifecycle
	 * and ends the loop.
	 */
	private static final Command idleMessage = new FinallyCommand();

	private final ObjectStore appState;
	private final ResourceManager runtimeContext;
	private final LifecycleManager lifecycle;
	private final MessageQueue eventQueue;
	private final ScreenController moduleManager;
	private final PlatformLifecycle platform;
	private final CommandEncoder messageTimeout;
	private final StartupManagerImpl startupController;
	private final RemoteTitleBroadcaster titleBroadcaster;
	private final StartupCallback shutdownHandler;
	private final VideoSurface videoSurface;
	private final int videoLayer;
	private KeyInputTarget keyTarget;
	private final OverlayManager overlayManager;

	/**
	 * Changed only by visit(FinallyCommand); runMessageLoop checks it after every message.
	 */
	private EngineState state = EngineState.RUNNING;
	/**
	 * Records that TitleStartHandler and TitleEventSender are registered, so visit(NodeCommand)
	 * does not register them a second time.
	 */
	private boolean titleListenersAdded;
	// Lazily resolved class that names the logger
	static Class loaderClass;

	public Engine(ObjectStore appState, ResourceManager runtimeContext, LifecycleManager lifecycle, MessageQueue eventQueue, ScreenController moduleManager, PlatformLifecycle platform,
								CommandEncoder messageTimeout, StartupManagerImpl startupController, RemoteTitleBroadcaster titleBroadcaster,
								StartupCallback shutdownHandler, VideoSurface videoSurface, int videoLayer, OverlayManager overlayManager) {
		this.appState = appState;
		this.runtimeContext = runtimeContext;
		this.lifecycle = lifecycle;
		this.eventQueue = eventQueue;
		this.moduleManager = moduleManager;
		this.platform = platform;
		this.messageTimeout = messageTimeout;
		this.startupController = startupController;
		this.titleBroadcaster = titleBroadcaster;
		this.shutdownHandler = shutdownHandler;
		this.videoSurface = videoSurface;
		this.videoLayer = videoLayer;
		this.overlayManager = overlayManager;
	}

	/**
	 * Returns only after a FinallyCommand, such as the one queued by start, has been handled.
	 */
	public void shutdown() {
		eventQueue.sendEvent(new NodeCommand(ResourceScheduler.INITIAL_NODE));
		// Process messages until the engine state is TERMINATE_APP
		runMessageLoop();
		log.info("Engine terminated normally");
	}

	/**
	 * Posts a message to message queue.
	 * 
	 * @param message Command type in form of message to post.
	 */
	public void postMessage(Command message) {
		// This adds the message to the queue, so start() queues idleMessage.
		eventQueue.add(message);
	}

	public void start() {
		// Add the last message, which when detected, will cause the engine to shut down its loop and terminate
		postMessage(idleMessage);
	}

	private void runMessageLoop() {
		while (EngineState.TERMINATE_APP != state) {
			processNextMessage();

			// The platform gets an idle call between messages, but not after the message that
			// ended the loop.
			if (EngineState.TERMINATE_APP != state) {
				platform.idle();
			}
		}

		log.debug("Engine state is TERMINATE_APP, terminating message loop.");
	}

	/**
	 * An interrupt abandons the wait and returns; the loop then keeps running until the state
	 * changes.
	 */
	private void processNextMessage() {
		try {
			// takeNext blocks until a message is available; handle receives this engine as visitor
			// together with the timeout encoder.
			this.eventQueue.takeNext().handle(this, messageTimeout);
		} catch (InterruptedException e) {
			log.debug("Engine loop interrupted while waiting for a message.");
		}
	}

	// --------------------------------------------------

	public void visit(NodeCommand nodeCommand) {
		// Read before enterScreen, so the value describes the state before this node is entered.
		boolean firstRun = moduleManager.isFirstRun();
		PendingObjects pendingObjects;
		// StartupPendingObjects is used only on the first run while startup is still in progress;
		// every other case uses AcceptingPendingObjects.
		if (firstRun && startupController.isStartupInProgress()) {
			pendingObjects = new StartupPendingObjects(runtimeContext);
		} else {
			pendingObjects = new AcceptingPendingObjects(runtimeContext);
		}

		// The context currently executing
		ScreenContext oldContext = appState.getMainTable();
		// Enter the screen of the node and get its context
		ScreenContext newContext = moduleManager.enterScreen(nodeCommand.getNode(), pendingObjects);
		if (newContext.equals(oldContext)) {
			// Nothing to do if the context did not change
			return;
		}
		// When startup has finished, title listeners are added on a context change unless they
		// were already added.
		if (!startupController.isStartupInProgress() && !titleListenersAdded){
			titleListenersAdded = true;
			titleBroadcaster.addListener(new TitleStartHandler(appState));
			titleBroadcaster.addListener(new TitleEventSender(eventQueue));
		}

		// Queued in this order: the context update, then the VisitCommand on the first run only,
		// then the ContextCommand carrying the same pendingObjects used to enter the screen.
		eventQueue.add(new ContextUpdateMessage(newContext));

		if (firstRun) {
			eventQueue.add(new VisitCommand());
		}
		eventQueue.add(new ContextCommand(newContext, pendingObjects));
	}

	public void visit(VisitCommand visitCommand) {
		// Captured before stopStartup, so listeners are added here only when startup was running;
		// visit(NodeCommand) covers the case where startup had already finished.
		boolean startupInProgressBeforeTitleStop = startupController.isStartupInProgress();
		try {
			startupController.stopStartup();
		} catch (InterruptedException e) {
			// Restores the interrupt flag; the setup below still runs.
			Thread.currentThread().interrupt();
		}

		if (startupInProgressBeforeTitleStop) {
			titleListenersAdded = true;
			titleBroadcaster.addListener(new TitleStartHandler(appState));
			titleBroadcaster.addListener(new TitleEventSender(eventQueue));
		}

		// Must run before setupKeyHandling, which adds its listener to the keyTarget created here;
		// eventQueue serves as both message sink and command listener.
		setupVideoSurface(eventQueue, eventQueue, videoSurface, videoLayer);
		setupKeyHandling();
		shutdownHandler.onStarted();
	}

	public void visit(ContextCommand contextCommand) {
		contextCommand.release();
		ScreenContext newContext = contextCommand.getContext();

		moduleManager.present(newContext);
		// When a default handler exists, its descriptor is activated on the platform before the
		// redraw; otherwise only the redraw happens.
		ScreenHandler startupAction = appState.getDefaultHandler();
		if (startupAction != null)
			this.platform.activate(startupAction.getDescriptor());
		this.platform.redraw();

	}

	public void visit(FinallyCommand finallyCommand) {
		// keyTarget stays null until a VisitCommand has been handled.
		if(keyTarget!=null){
			keyTarget.clearKeyListeners();
		}
		lifecycle.terminate();
		state = EngineState.TERMINATE_APP;
	}

	public void visit(TargetCommand targetCommand) {
		targetCommand.getTarget().execute();
	}

	private void setupVideoSurface(MessageSink messageSink, CommandListener commandListener, VideoSurface newVideoSurface, int layer){
		// Each call replaces keyTarget with a new filter on the surface component, and the screen
		// controller is given that same target.
		keyTarget = new RemoteKeyFilter(newVideoSurface.getComponent());
		RemoteKeyColorMap keyListener = new RemoteKeyColorMap(messageSink, commandListener, layer);
		keyTarget.addKeyListener(keyListener);
		moduleManager.setInputHandler(keyTarget);
	}
	
	/**
	 * Requires keyTarget from setupVideoSurface; if called earlier, addKeyListener would throw
	 * NullPointerException. The overlay manager and the remote key handler share the one data
	 * container.
	 */
	public void setupKeyHandling(){
		OverlayKeyHandler keyHandler = new OverlayKeyHandler(overlayManager, eventQueue);
		OverlayDataContainer overlayDataContainer = new OverlayDataContainer();

		overlayManager.setDataContainer(overlayDataContainer);

		RemoteKeyHandler remoteKeyHandler = new RemoteKeyHandler(overlayDataContainer, keyHandler);
		keyTarget.addKeyListener(remoteKeyHandler);
	}

	/**
	 * ClassNotFoundException is checked and cannot leave a static initializer, so it is rethrown
	 * as the unchecked NoClassDefFoundError with the same message.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
