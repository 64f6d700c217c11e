package com.taldenia.client.runtime.resource;

/**
 * A user of a resource handle: told about state changes and finished loads; it is kept while its
 * object is.
 */
public interface ResourceEventListener extends ResourceObserver {
    /**
     * ResourceManager.loadHandle passes status 0 to every listener after a successful reload.
     */
    void onLoadFinished(ResourceHandle2 handle, int status);

    boolean isRetained();
}
