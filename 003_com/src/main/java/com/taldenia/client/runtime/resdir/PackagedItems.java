/*
 * Collects what the parser reads from the packaged section, keeping names in insertion order and
 * entries keyed by filename, and hands out the same live collections to callers.
 */
package com.taldenia.client.runtime.resdir;

import com.taldenia.client.runtime.dispatch.data.PackagedEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackagedItems {

    private final List names = new ArrayList();

//  indexed by java.lang.String, values PackagedEntry
    private final Map entries = new HashMap();

    public void addName(String name) {
        names.add(name);
    }

    public List getNames() {
        return names;
    }

    /**
     * A second entry with the same filename replaces the first.
     */
    public void addEntry(int fileTableIndex, int qid, String filename) {
        PackagedEntry pe = new PackagedEntry(fileTableIndex, qid, filename);
        entries.put(filename, pe);
    }

    public Map getEntries() {
        return entries;
    }
}
