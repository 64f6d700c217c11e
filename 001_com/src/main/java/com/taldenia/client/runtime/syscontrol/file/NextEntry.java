/*
 * Returns the next name from the shared DirectoryEnumerator as a string, or a marker string when
 * no enumeration is open or the listing is exhausted.
 */
package com.taldenia.client.runtime.syscontrol.file;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.StringValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.syscontrol.BaseSystemFunction;

public class NextEntry extends BaseSystemFunction  {
    public NextEntry() {
        super(22, BaseSystemFunction.NO_ARGS);
    }

    public Value execute(ObjectStore ostore, Object[] params) {
        // Both checks run before next(), so the IllegalStateException paths in DirectoryEnumerator
        // are not reached through this function.
        if (!DirectoryEnumerator.isOpen()) {
            return new StringValue("#E_NODIRECTORYITERATOR");
        } else if (!DirectoryEnumerator.hasMore()) {
            return new StringValue("#E_ENDOFDIRECTORYLIST");
        } else {
            return new StringValue(DirectoryEnumerator.next());
        }
    }
}
