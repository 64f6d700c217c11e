package com.taldenia.client.runtime;

/**
 * This class defines a set of valued flags that can be used for the engine to indicate what it should be doing with its main loop.
 */
public final class EngineState {

	/**
	 * Identity constants; the engine loop compares them with !=.
	 */
	public static final EngineState RUNNING = new EngineState();
	public static final EngineState TERMINATE_APP = new EngineState();

	private EngineState() {
		// Only the constants above exist
	}

}
