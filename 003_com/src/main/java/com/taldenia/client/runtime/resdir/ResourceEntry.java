/*
 * Immutable record of one resource entry: its flags, resdir id, own file tag and three sets of
 * file tags, which the parser fills from the entry's tag lists.
 */
package com.taldenia.client.runtime.resdir;

import com.taldenia.client.runtime.resource.FileTag;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

public class ResourceEntry {
    private final short flags;
    private final short resdirId;
    private final FileTag fileTag;
    private final Collection dependencies;
    private final Collection children;
    private final Collection references;

    /**
     * Each collection is copied into a new HashSet and wrapped read-only, so later changes to the
     * caller's collections do not reach the entry and duplicates collapse.
     */
    public ResourceEntry(short flags, short resdirId, FileTag fileTag,
                         Collection dependencies, Collection children,
                         Collection references) {
        this.flags = flags;
        this.resdirId = resdirId;
        this.fileTag = fileTag;
        this.dependencies = Collections.unmodifiableCollection(new HashSet(dependencies));
        this.children = Collections.unmodifiableCollection(new HashSet(children));
        this.references = Collections.unmodifiableCollection(new HashSet(references));
    }

    public FileTag getFileTag() {
        return fileTag;
    }

    public short getResdirId() {
        return resdirId;
    }

    /**
     * Read-only view; add or remove throws UnsupportedOperationException.
     */
    public Collection getDependencies() {
        return dependencies;
    }


    public Collection getChildren() {
        return children;
    }

    public Collection getReferences() {
        return references;
    }

    public String toString() {
        return fileTag + ", resdir:" + resdirId;
    }

}
