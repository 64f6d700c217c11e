/*
 * Links one listener slot, keyed by the owner's id and a slot id, to a ResourceHandle2. It moves
 * itself between handles and reports new data to the owner. It also turns load and state events
 * into CountMessage and ItemMessage on the message handler. Once release clears active, assign and
 * both event callbacks return at once.
 */
package com.taldenia.client.runtime.resource;

import com.taldenia.client.runtime.messages.CountMessage;
import com.taldenia.client.runtime.messages.ItemMessage;
import com.taldenia.client.runtime.messages.MessageHandler;

/**
 * Handles ownership/usage/release of underlying resources.
 */
public class ResourceUsage implements ResourceEventListener {

  private final int id;
  private final MessageHandler resource;

  // cached key for faster hashing.
  private final Long key;

  // mutable
  private ResourceListener owner;
  private ResourceHandle2 handle = EmptyResourceHandle.EMPTY;
  private boolean active = true;
  /**
   * Set by assign; it swallows the next sendCount of 0 once and is cleared by any sendCount call.
   */
  private boolean pendingClear = false;

  public ResourceUsage(MessageHandler resource,
                        ResourceListener listener, int id) {
    this.owner = listener;
    this.id = id;
    this.resource = resource;
    // Equality and hashing use only this key, so two usages with the same owner id and slot id are
    // equal even if their handles differ.
    key = keyFor(listener, id);
  }

  public boolean isRetained() {
    return owner.isRetained();
  }

  /** Assign new handle thus breaking old one */
  public void assign(ResourceHandle2 handle) {
    assign(handle, false);
  }

  public void assign(ResourceHandle2 handle,
                      final boolean expireOldReferences) {
    if (!active) {
      return;
    }
    pendingClear = expireOldReferences;
    if (handle.isEmpty()) {
      this.handle.releasePin();
      this.handle.releaseHandle(this);
      this.handle = handle;
      owner.onDataChanged(handle.queryState(), id);
    } else {
      if (this.handle.equals(handle)) {
        // Reassigning the current handle is rejected while it is not done, if old references are
        // to expire or the handle is not yet active.
        if ((expireOldReferences || !handle.isActive()) &&
          !handle.isDone()) {
          throw new IllegalStateException(
            "duplicate assignment of resource handle to usage before load " +
              handle.getType());
        }
        return;
      }
      // A new handle replaces the old one and gains this usage; an already loaded one is reported
      // at once.
      this.handle.releasePin();
      this.handle.releaseHandle(this);
      this.handle = handle;
      handle.addHandle(this);
      if (handle.isActive()) {
        owner.onDataChanged(handle.queryState(), id);
      }
    }
  }

  public void onStateChanged(ResourceHandle2 newHandle, int status) {
    if (!active) {
      return;
    }
    if (newHandle != handle) {
      this.handle.releasePin();
      this.handle.releaseHandle(this);
    }
    handle = newHandle;
    // Statuses 0 and 6 deliver the handle's value to the owner; the count is sent only for handles
    // whose id ResourceStates reports as active.
    if (status == 0 || status == 6) {
      owner.onDataChanged(handle.queryState(), id);
    }
    if (ResourceStates.isActive(handle.getId())) {
      sendCount(status);
    }
  }

  private void sendCount(int amount) {
    if (!active) {
      return;
    }
    // For example, after assign(h, true) a first status of 0 sends no CountMessage, but a later
    // status of 0 does.
    boolean clearing = pendingClear &&
      amount == 0;
    pendingClear = false;
    if (clearing) {
      return;
    }
    resource.handle(
      new CountMessage(owner.getId(), handle.getType(), amount));
  }

  public ResourceHandle2 getHandle() {
    return handle;
  }

  public void onLoadFinished(final ResourceHandle2 handle, final int status) {
    if (!active) {
      return;
    }
    if (status == 0) {
      owner.onDataChanged(handle.queryState(), id);
    }
    resource.handle(
      new ItemMessage(owner, handle.getType(), status));
  }

  public boolean equals(Object object) {
    if (!(object instanceof ResourceUsage)) {
      return false;
    }
    return key.equals(((ResourceUsage) object).key);
  }

  public int hashCode() {
    return key.hashCode();
  }

  public static Long keyFor(ResourceListener listener, int id) {
    // The listener id is shifted above bit 24, so slots stay apart only for ids 0 to 16777215; for
    // example, listener 3 with slot 5 gives 50331653.
    return new Long(((long) listener.getId()) << 24 | id);
  }

  public int getOwnerId() {
    return owner.getId();
  }

  public void release() {
    active = false;
    owner = null;
    handle.releaseHandle(this);
    handle = null;
  }

  public ResourceListener getOwner() {
    return owner;
  }
}
