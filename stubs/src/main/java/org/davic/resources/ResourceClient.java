/* Stand-in for the Blu-ray player's platform (BD-J): an application that holds a resource and may be asked to give
   it up. */
package org.davic.resources;

public interface ResourceClient {
    boolean requestRelease(ResourceProxy proxy, Object requestData);

    void release(ResourceProxy proxy);

    void notifyRelease(ResourceProxy proxy);
}
