package com.taldenia.client.runtime.resource;

/**
 * Stores the load state (1 loaded, 2 queued, 3 loading, 4 not loaded).
 */
class PinDeltaTask implements Runnable {
  private final ResourceHandle owner;
  private final int typeCode;

  PinDeltaTask(ResourceHandle handle, int typeCode) {
    this.owner = handle;
    this.typeCode = typeCode;
  }

  public void run() {
    ResourceHandle.updateTypeCode(owner, typeCode);
  }
}
