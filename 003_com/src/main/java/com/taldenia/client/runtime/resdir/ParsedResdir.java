/*
 * Answers queries about a parsed resdir: resource entries keyed by file tag, the file table they
 * point into, header block sizes and the packaged file lists. File tags map to file table slots by
 * value minus one, and entry lookups go through getFileTableEntry, which prefers a replacement
 * from the remap table over the parsed array. remapFile fills that table with copies carrying a
 * new path, so later path, type, flag and geometry queries see the copy until an empty name
 * removes it. The primary entry is computed on demand and cached once found.
 */
package com.taldenia.client.runtime.resdir;

import com.taldenia.client.platform.config.AppConfig;
import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.codes.SizeChecks;
import com.taldenia.util.logging.Logger;

import java.awt.Insets;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ParsedResdir {
    private static final Logger log = Logger.getLogger(ParsedResdir.class);

    private final AppConfig platform;

    private final ResdirHeader header;
    private final PackagedItems packaged;
    private final Map entries;
    /**
     * Replacement entries keyed by FileTag; filled and cleared only by remapFile.
     */
    private final Map remaps = new HashMap();

    private final FileTableEntry[] fileTable;
    /**
     * Cached result of getPrimaryEntry; stays null until a non-null primary is found.
     */
    private ResourceEntry primary = null;
    private ResourceEntry firstEntry = null;

    public ParsedResdir(AppConfig platform,  ResdirHeader header, PackagedItems packaged,
                        Map entries, FileTableEntry[] fileTable) {
        this.platform = platform;
        this.header = header;
        this.packaged = packaged;
        this.entries = entries;
        this.fileTable = fileTable;
    }

    public ResourceEntry getPrimaryEntry() {
        if (primary != null) {
            return primary;
        }
        // With fewer than two entries there is no primary and null is returned without caching.
        if (entries.size() < 2) {
            return null;
        }
        ResourceEntry primary = null;
        Object[] oids = entries.values().toArray();
        int max = oids.length;
        for (int i = 0; i < max; i++) {
            ResourceEntry entry = (ResourceEntry) oids[i];
            if (entry == null) {
                continue;
            } else if (primary == null) {
                primary = entry;
            } else {
                // Keeps the entry with the highest resdir id; on a tie the first one met in
                // HashMap order stays.
                if (entry.getResdirId() > primary.getResdirId()) {
                    primary = entry;
                }
            }
        }
        this.primary = primary;
        return primary;
    }

    public ResourceEntry getEntry(FileTag fileTag) {
        return (ResourceEntry) entries.get(fileTag);
    }

    /**
     * Returns the load order of the given file tag: external and embedded
     * tags sort first, other tags use the type of their file table entry.
     *
     * @param fileTag the fileTag
     * @return load order
     */
    public int getLoadOrder(FileTag fileTag) {
        // Embedded tags get -4000 and external -2000, so in ascending order embedded sorts before
        // external; external is tested first and wins for a tag that is both.
        if (fileTag.isExternal()) {
            return -2000;
        } else if (fileTag.isEmbedded()) {
            return -4000;
        } else if (SizeChecks.isEmpty(fileTag)) {
            return 0;
        } else {
            // Uses the remapped entry when one exists, so a remapped type 16 tag reports 2.
            FileTableEntry fte = getFileTableEntry(fileTag);
            return fte.getType();
        }
    }

    public boolean isFlagSet(FileTag fileTag, int flag) {
        if (SizeChecks.isEmpty(fileTag)) {
            return false;
        }
        // A tag outside the file table throws IllegalArgumentException here.
        FileTableEntry fte = getFileTableEntry(fileTag);
        return fte.hasFlag(flag);
    }

    public float getScale(FileTag fileTag) {
        // Throws ClassCastException unless the entry is a ScaledFileTableEntry; a remapped scaled
        // entry still passes.
        ScaledFileTableEntry fte = (ScaledFileTableEntry) getFileTableEntry(fileTag);
        return fte.getScale();
    }

    public int getDataLength(FileTag fileTag) {
        ScaledFileTableEntry fte = (ScaledFileTableEntry) getFileTableEntry(fileTag);
        return fte.getDataLength();
    }

    private FileTableEntry getFileTableEntry(FileTag fileTag) {
        // File tags are one-based: tag value 1 reads slot 0, and value 0 or anything past the
        // table length is rejected before any remap is checked.
        int fileTableIndex = fileTag.getValue() - 1;
        if (fileTableIndex < 0 || fileTableIndex >= fileTable.length) {
            throw new IllegalArgumentException("non-existant FTE referenced: " + fileTag);
        }
        if (remaps.containsKey(fileTag)) {
            return (FileTableEntry) remaps.get(fileTag);
        }
        return fileTable[fileTableIndex];
    }

    public boolean exists(FileTag fileTag) {
        // Only checks the range; it does not look at remaps.
        int fileTableIndex = fileTag.getValue() - 1;
        return fileTableIndex >= 0 && fileTableIndex < fileTable.length;
    }

    public String getPath(FileTag pathId) {
        if (pathId.isSingle()) {
            // A single tag ignores the file table and takes the first screen file from the
            // configuration.
            return platform.getFirstScreenFile();
        } else if (SizeChecks.isEmpty(pathId)) {
            return "";
        } else {
            return getFileTableEntry(pathId).getPath();
        }
    }

    public int getResourceType(FileTag fileTag) {
        if (SizeChecks.isEmpty(fileTag)) {
            return 0;
        } else {
            FileTableEntry fte = getFileTableEntry(fileTag);
            // Only type 1 entries carry a resource type value; all others report 0.
            if (fte.getType() != 1) {
                return 0;
            }
            // A remapped type 1 entry is a plain FileTableEntry built by withPath, so the value is
            // read from the parsed slot it replaced.
            if (!(fte instanceof IntFileTableEntry)) {
                fte = fileTable[fileTag.getValue() - 1];
            }
            return ((IntFileTableEntry) fte).value;
        }
    }

    public FileTag findFileTag(int currentBinary) {
        // Linear scan in HashMap order; returns the first entry whose resdir id matches, or
        // FileTag.NONE.
        for (Iterator iter = entries.values().iterator(); iter.hasNext(); ) {
            ResourceEntry re = (ResourceEntry) iter.next();
            if (re.getResdirId() == currentBinary) {
                return re.getFileTag();
            }
        }
        return FileTag.NONE;
    }

    public int getBlockCount() {
        return header.getBlockCount();
    }

    public int getBlockSize() {
        return header.getBlockSize();
    }


    public Rectangle getBounds(FileTag fileTag) {
        if (SizeChecks.isEmpty(fileTag)) {
            return new Rectangle(0, 0, 0, 0);
        } else {
            FileTableEntry fte = getFileTableEntry(fileTag);
            // Remapping a type 16 entry turns it into a plain type 2 entry, so after remapFile
            // this returns null for it.
            if (fte instanceof RectFileTableEntry) {
                return ((RectFileTableEntry) fte).getBounds();
            }
            return null;
        }
    }

    public Insets getMargins(FileTag fileTag) {
        if (SizeChecks.isEmpty(fileTag)) {
            return new Insets(0, 0, 0, 0);
        } else {
            FileTableEntry fte = getFileTableEntry(fileTag);
            if (fte instanceof RectFileTableEntry) {
                return ((RectFileTableEntry) fte).getMargins();
            }
            // Entries without margins, including remapped type 16 ones, report zero insets.
            return new Insets(0, 0, 0, 0);
        }
    }

    public FileTableEntry[] getFileTable() {
        return fileTable;
    }

    /**
     *  Remaps a fileTag to a different path.
     *  An empty name removes an existing remap.
     */
    public void remapFile(FileTag fileTag, String newName) {
        // FileTag.ZERO and FileTag.ONE are never remapped; the call only logs a warning.
        if (!this.isRemappable(fileTag)) {
            log.warn("Can't remap resource: " + fileTag);
            return;
        }
        // An empty name drops the remap, so lookups fall back to the parsed table entry.
        if ("".equals(newName)) {
            if (remaps.containsKey(fileTag)) {
                remaps.remove(fileTag);
            }
        } else {
            // Starts from the current lookup, so remapping an already remapped tag copies the
            // earlier replacement, with its changed type, rather than the parsed entry.
            FileTableEntry original = getFileTableEntry(fileTag);
            FileTableEntry remap = withPath(original, newName);
            remaps.put(fileTag, remap);
        }
    }

    private FileTableEntry withPath(FileTableEntry original, String path) {
        // A type 64 entry keeps its data length and scale.
        if(original instanceof ScaledFileTableEntry) return ((ScaledFileTableEntry) original).withPath(path);
        int type = original.getType();
        if(type == 16) type = 2;    // type 16 entries are remapped as type 2
        // Any other kind, including a rect entry, becomes a plain FileTableEntry, so bounds and
        // margins are not carried over.
        return new FileTableEntry(type, original.getFlags(), original.getName(), path, original.getExtra());
    }

    public List getPackagedFileNames() {
        return packaged.getNames();
    }


    public Map getPackagedFileMap() {
        return packaged.getEntries();
    }

    private boolean isRemappable(FileTag id) {
        return !(FileTag.ZERO.equals(id) || FileTag.ONE.equals(id));
    }

    public boolean isDynamicUpdate(FileTag fileTag) {
        try {
            // An out-of-range tag is logged at info level and answered with false instead of
            // throwing.
            FileTableEntry fte = getFileTableEntry(fileTag);
            return fte.isBundled();
        } catch (IllegalArgumentException iae) {
            log.info("Invalid fileTag for dynamic update check: " + iae);
        }
        return false;
    }
}
