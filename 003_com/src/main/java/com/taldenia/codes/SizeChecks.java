/*
 * Treats a FileTag whose value is zero or negative as empty.
 */
package com.taldenia.codes;

import com.taldenia.client.runtime.resource.FileTag;

public class SizeChecks {
    private SizeChecks() {
    }

    public static boolean isEmpty(FileTag tag) {
        return tag.getValue() < 1;
    }
}
