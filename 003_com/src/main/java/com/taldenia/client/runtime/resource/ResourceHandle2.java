/*
 * Declares what users call on one resource handle: reading its value and load state, adding and
 * dropping observers, counting pins and recording which file tags use it.
 */
package com.taldenia.client.runtime.resource;

import com.taldenia.client.runtime.resource.model.Resource;

import java.util.Collection;

/**
 * A shared handle on one file-table resource: its loaded value, load state (1 loaded, 2 queued,
 * 3 loading, 4 not loaded), pins and users.
 */
public interface ResourceHandle2 {
    boolean isEmpty();

    Resource queryState();

    int queryLoadState();

    boolean isActive();

    boolean isDone();

    boolean isStale();

    void markForReload();

    String getName();

    int getId();

    void addHandle(ResourceObserver listener);

    void removeHandle(ResourceObserver listener);

    void releaseHandle(ResourceObserver listener);

    int isLoaded();

    int notifyAndCount();

    boolean isUnpinned();

    void clearObservers();

    /**
     * The parameter is named a delta; the interface does not fix whether it adds to or replaces
     * the pin count.
     */
    void setPin(int countDelta);

    int getReplyCount();

    void clearOwnership();

    boolean releasePin();

    FileTag getType();

    void addUsageType(FileTag tag);

    boolean hasUsageType(FileTag tag);

    void assignState(Resource value);

    void setLoadState(int loadState);

    Collection collectObservers();

    Collection collectHandles();

    void setPriority(int priority);

    /**
     * Takes work as a plain Runnable; when and where it runs is up to the implementation.
     */
    void post(Runnable r);
}
