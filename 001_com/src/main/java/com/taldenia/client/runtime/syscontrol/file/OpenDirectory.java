/*
 * Starts a listing of the named directory and returns its first entry, so the caller gets entry
 * one here and later entries from NextEntry. The store first maps the name to a File and confirms
 * it is listable. Store failures become errorResult values, and a path that is not listable gives
 * #E_BAD_PARAMVALUE.
 */
package com.taldenia.client.runtime.syscontrol.file;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.StringValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.storage.ResourceStore;
import com.taldenia.client.runtime.syscontrol.BaseSystemFunction;
import com.taldenia.client.runtime.syscontrol.SystemFunction;

import java.io.File;
import java.io.IOException;

public class OpenDirectory extends BaseSystemFunction {
    private final ResourceStore storage;

    public OpenDirectory(ResourceStore storage) {
        super(22, SystemFunction.DEFAULT_ARGS);
        this.storage = storage;
    }

    public Value execute(ObjectStore ostore, Object[] params) {
        String name = (String)params[0];
        File dir;
        try {
            // toFile runs before the listable check, so an IOException from either call ends here
            // before any open enumeration is touched.
            dir = storage.toFile(name);
            if (!storage.isListable(name)) {
                return new StringValue("#E_BAD_PARAMVALUE");
            }
        } catch (IOException e) {
            return errorResult(e);
        }

        // only one enumeration can be open at a time; a new open replaces the old one
        if (DirectoryEnumerator.isOpen()) {
            DirectoryEnumerator.close();
        }

        // open can still fail, for example when File.list returns null, and then #E_UNKNOWN is
        // returned with nothing open.
        if (!DirectoryEnumerator.open(dir)) {
            return new StringValue("#E_UNKNOWN");
        } else if (!DirectoryEnumerator.hasMore()) {
            return new StringValue("#E_ENDOFDIRECTORYLIST");
        } else {
            return new StringValue(DirectoryEnumerator.next());
        }
    }
}
