/*
 * File table entry that carries one integer value in place of the extra field, which is fixed at
 * 0.
 */
package com.taldenia.client.runtime.resdir;

public class IntFileTableEntry extends FileTableEntry {

    public final int value;

    public IntFileTableEntry(int type, int flags, String name, String path,
                          int value) {
        super(type, flags, name, path, 0);
        this.value = value;
    }

}
