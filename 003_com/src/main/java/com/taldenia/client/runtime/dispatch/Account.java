/*
 * Extends HasId with one setter that takes a boolean enabled flag.
 */
package com.taldenia.client.runtime.dispatch;

public interface Account extends HasId
{
    void setEnabled(boolean value);
}
