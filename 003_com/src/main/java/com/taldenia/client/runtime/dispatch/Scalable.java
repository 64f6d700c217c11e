/*
 * Contract for objects with a ScaleAnchor listener plus settable state and count integers.
 */
package com.taldenia.client.runtime.dispatch;

public interface Scalable
{
    void setListener(final ScaleAnchor listener);

    void setState(int state);

    int getState();

    public void setCount(int count);

    public int getCount();
}
