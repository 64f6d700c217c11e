/*
 * Receives each command as it is added and as it is removed.
 */
package com.taldenia.client.runtime.a.command;

public interface CommandListener {
    public void add(Command command);
    public void remove(Command command);
}
