/*
 * Builds a ResourceScheduler from an integer argument and asks the ResourceManager to invalidate a
 * resource URL for it, returning the manager's status code.
 */
package com.taldenia.client.runtime.syscontrol.resource;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.IntValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.resource.ResourceScheduler;
import com.taldenia.client.runtime.syscontrol.BaseCommand;

public class LoadResourceCommand extends BaseCommand {
  private static final int[] paramTypes = new int[] {21, 22};
  private final ResourceManager resources;

  public LoadResourceCommand(ResourceManager resources) {
    super(21, paramTypes);
    this.resources = resources;
  }

  public Value execute(ObjectStore store, Object[] args) {
    ResourceScheduler scheduler = new ResourceScheduler((Integer)args[0]);
    String resourceUrl = (String)args[1];
    return this.loadResource(this.resources, scheduler, resourceUrl);
  }

  /**
   * Returns -982 without touching anything when the manager does not report the scheduler as
   * existing. Otherwise the status from invalidate passes through unchanged. Because this method
   * is protected, a subclass can replace it while execute still unpacks the arguments.
   */
  protected Value loadResource(ResourceManager resources, ResourceScheduler scheduler, String resourceUrl) {
    if (!resources.exists(scheduler)) {
      return new IntValue(-982);
    } else {
      int status = resources.invalidate(scheduler, resourceUrl);
      return new IntValue(status);
    }
  }
}
