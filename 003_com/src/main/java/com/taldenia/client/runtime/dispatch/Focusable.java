/*
 * An object with an id whose focused state can be switched on or off.
 */
package com.taldenia.client.runtime.dispatch;

public interface Focusable extends HasId {

    void setFocused(boolean enabled);
}
