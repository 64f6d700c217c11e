/*
 * Checked exception for resource loading that carries a numeric error code; the one-argument
 * constructor sets the code to -100.
 */
package com.taldenia.client.runtime.resource.factory;

public class ResourceException extends Exception {
  private final int errorCode;

  public ResourceException(String message) {
    this(message, -100);
  }

  public ResourceException(String message, int error) {
    super(message);
    this.errorCode = error;
  }

  public int getErrorCode() {
    return errorCode;
  }
}
