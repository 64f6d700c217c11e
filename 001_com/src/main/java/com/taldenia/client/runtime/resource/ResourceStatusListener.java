/*
 * A resource event listener that also reports an integer status.
 */
package com.taldenia.client.runtime.resource;

public interface ResourceStatusListener extends ResourceEventListener
{

    public abstract int getStatus();
}
