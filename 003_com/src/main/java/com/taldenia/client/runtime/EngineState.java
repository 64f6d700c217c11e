package com.taldenia.client.runtime;

/**
 * Engine states.
 * This states range from initialization through termination.
 */
public final class EngineState {

  /** state before the message loop has been told to stop */
  public static final EngineState INIT = new EngineState();

  /** the message loop ends once this state is reached */
  public static final EngineState TERMINATE = new EngineState();

  /**
   * Private, so INIT and TERMINATE are the only instances and comparison by reference is sound.
   */
  private EngineState() {
  }
}
