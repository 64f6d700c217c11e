package com.taldenia.client.runtime.dispatch;

/**
 * The second visibility flag of an element.
 */
public interface Visibility
{
    /**
     * The flag set here is the one isVisible2 returns.
     */
    void setVisible2(boolean visible);

    boolean isVisible2();
}
