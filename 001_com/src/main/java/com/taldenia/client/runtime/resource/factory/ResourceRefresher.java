/*
 * Task result that tells each listener registered on its request that a refresh happened, passing
 * the request and the stored index. It then removes that listener from the request, so a listener
 * is notified once and not on later refreshes.
 */
package com.taldenia.client.runtime.resource.factory;

import com.taldenia.client.runtime.resource.ResourceListener;
import com.taldenia.client.runtime.resource.ResourceRequest;
import com.taldenia.client.runtime.resource.TaskResult;

import java.util.Collection;

public class ResourceRefresher extends TaskResult {

  public ResourceRefresher(ResourceRequest request, int resource) {
    super(request, resource);
  }

  public void refresh() {
    for (ResourceListener listener : (Collection<ResourceListener>) request.getListeners()) {
      listener.onRefresh(request, index);
      request.removeListener(listener);
    }
  }
}
