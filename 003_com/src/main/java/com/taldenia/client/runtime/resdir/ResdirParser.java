/*
 * Turns the bytes of a resdir into a ParsedResdir. parse reads the whole stream into an array, and
 * parseBytes rejects it unless the version and identifier checks pass, then reads the header, the
 * resource entry table, the file table and the packaged items. Each section is found by offsets
 * and counts stored in a fixed prefix of the array, so the sections share only the array and those
 * prefix fields. File table paths of some types are rewritten using the configuration passed to
 * the constructor.
 */
package com.taldenia.client.runtime.resdir;

import com.taldenia.client.platform.config.AppConfig;
import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.syscontrol.functions.CommonConfig;
import com.taldenia.io.IoUtils;
import com.taldenia.util.logging.Logger;

import java.awt.Insets;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import static com.taldenia.client.runtime.dispatch.data.ByteArrays.readByte;
import static com.taldenia.client.runtime.dispatch.data.ByteArrays.readInsets;
import static com.taldenia.client.runtime.dispatch.data.ByteArrays.readInt;
import static com.taldenia.client.runtime.dispatch.data.ByteArrays.readRectangle;
import static com.taldenia.client.runtime.dispatch.data.ByteArrays.readShort;
import static com.taldenia.client.runtime.dispatch.data.ByteArrays.readString;
import static com.taldenia.client.runtime.dispatch.data.ByteArrays.readUInt;
import static com.taldenia.client.runtime.dispatch.data.ByteArrays.readUnsignedShort;
import static com.taldenia.client.runtime.dispatch.data.ByteArrays.stringEnd;

public class ResdirParser {
    private static final Logger log = Logger.getLogger(ResdirParser.class);

    private final AppConfig platform;

    public ResdirParser(AppConfig platform) {
        this.platform = platform;
    }

    public ParsedResdir parse(InputStream is) throws IOException {
        return parseBytes(IoUtils.readBytes(is));
    }

    ParsedResdir parseBytes(byte[] resdirBytes) {
        // Version is checked before the identifier, so a file with an unknown version fails on the
        // version message even if its identifier is also wrong.
        checkVersion(resdirBytes);
        checkIdentifier(resdirBytes);
        ResdirHeader header = readHeader(resdirBytes);
        Map resourceEntries = readEntries(resdirBytes);
        FileTableEntry[] fileTable = readFileTable(resdirBytes);
        PackagedItems packagedItems = readPackagedItems(resdirBytes);
        return new ParsedResdir(platform, header, packagedItems, resourceEntries, fileTable);
    }

    private ResdirHeader readHeader(byte[] resdirBytes) {
        // The header block sits at the offset stored at byte 8: a four-byte block count, then
        // unsigned shorts for block size, landmark count and landmark size.
        int offset = readHeaderOffset(resdirBytes);
        int blockCount = (int) readUInt(resdirBytes, offset + 0);
        int blockSize = readUnsignedShort(resdirBytes, offset + 4);
        int landmarkCount = readUnsignedShort(resdirBytes, offset + 6);
        int landmarkSize = readUnsignedShort(resdirBytes, offset + 8);
        // The constructor takes size before count, the reverse of the read order.
        return new ResdirHeader(blockSize, blockCount, landmarkSize, landmarkCount);
    }

    private Map readEntries(byte[] resdirBytes) {
       short count = readEntryCount(resdirBytes);
        Map entries = new HashMap(count);
        int entryStart = readEntryTableOffset(resdirBytes);
        for (int i = 0; i < count; i++) {
            // Each entry record is 20 bytes: flags, resdir id, an unused short and the file table
            // id, then three pairs of unsigned shorts giving a tag count and a data offset.
            int offset = entryStart + i * 20;

            short flags = readShort(resdirBytes, offset + 0);
            short resdirId = readShort(resdirBytes, offset + 2);
//          the value at offset 4 is read but not used
            readShort(resdirBytes, offset + 4);
            short fileTableId = readShort(resdirBytes, offset + 6);
            Collection alwaysIncluded = new HashSet();
            Collection included = new HashSet();
            Collection references = new HashSet();
            FileTag fileTag = new FileTag(fileTableId);
            // The entry's own tag always heads its always-included set, so that set is never
            // empty.
            alwaysIncluded.add(fileTag);
            readFileTagList(resdirBytes, alwaysIncluded, offset + 8, offset + 10);
            readFileTagList(resdirBytes, included, offset + 12, offset + 14);
            readFileTagList(resdirBytes, references, offset + 16, offset + 18);
            // Entries are keyed by file tag, so a later record with the same file table id
            // replaces an earlier one.
            entries.put(fileTag, new ResourceEntry(flags, resdirId, fileTag, alwaysIncluded, included, references));
        }
        return entries;
    }

    private FileTableEntry[] readFileTable(byte[] resdirBytes) {
        int count = readFileTableCount(resdirBytes);
        FileTableEntry[] fileTable = new FileTableEntry[count];
        for (int i = 0; i < count; i++) {
            // An entry's end is the next entry's start, which lets parseFileTableEntry check that
            // it consumed exactly the bytes between them.
            int beginning = getFileTableEntryOffset(resdirBytes, i);
            int end = getFileTableEntryOffset(resdirBytes, i + 1);
            fileTable[i] = parseFileTableEntry(resdirBytes, i, beginning, end);
        }
        return fileTable;
    }

    private int getFileTableEntryOffset(byte[] resdirBytes, int i) {
        // The entry after the last one ends at the packaged section when its offset is positive,
        // and otherwise at the end of the array.
        if (i == readFileTableCount(resdirBytes)) {
            int packagedOffset = readPackagedOffset(resdirBytes);
            return packagedOffset > 0 ? packagedOffset : resdirBytes.length;
        }

        int tableOffset = readFileTableOffset(resdirBytes);
        // Version 4 stores four-byte offsets and version 3 two-byte unsigned ones; both have 8
        // added. With the table at 100 and version 4, entry 2 reads the int at 108.
        if (readVersion(resdirBytes) > 3) {
            return readInt(resdirBytes, tableOffset + 4 * i) + 8;
        } else {
            return readUnsignedShort(resdirBytes, tableOffset + 2 * i) + 8;
        }
    }

    /*
     * Parses one file table entry; the parsed entry has to end exactly
     * where the next entry begins.
     */
    FileTableEntry parseFileTableEntry(byte[] resdirBytes, int fileTableIndex, int beginning, int end) {
        // Every entry starts with a type byte and two flag bytes, so fields begin at offset 3.
        int type = readByte(resdirBytes, beginning + 0);
        int flags = readUnsignedShort(resdirBytes, beginning + 1);
        int strat = beginning + 3;
        String name;
        String path;
        int extra = 0;
        int value;
        int sourceOffset;
        int scaleNumerator;
        int scaleDenominator;
        int dataLength;
        int checksum;
        Rectangle bounds;
        Insets margins;

        FileTableEntry fte;
        switch (type) {
            case 1:
                name = readString(resdirBytes, strat);
                strat = stringEnd(resdirBytes, strat);
                path = readString(resdirBytes, strat);
                strat = stringEnd(resdirBytes, strat);
                // Type 1 ends with a single byte value after its two strings.
                value = readByte(resdirBytes, strat++);
                fte = new IntFileTableEntry(type, flags, name, path, value);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 32:
            case 33:
            case 65:
            case 80:
            case 81:
                name = readString(resdirBytes, strat);
                strat = stringEnd(resdirBytes, strat);
                path = readString(resdirBytes, strat);
                switch (type) {
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 32:
                    case 33:
                        // Common resources gain a common directory before their file name: a/b.png
                        // becomes a/common/b.png.
                        if (CommonConfig.isCommonResource(path)) {
                            int slash = path.lastIndexOf('/');
                            path = path.substring(0, slash) + "/common" + path.substring(slash);
                        } else if (platform.getTelnoLinResourcePath().length() != 0) {
                            // Otherwise a configured resource path replaces everything before the
                            // last slash or backslash, keeping that separator: dir\x.png under
                            // /res becomes /res\x.png.
                            int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
                            path = platform.getTelnoLinResourcePath() + path.substring(slash);
                        }
                        break;
                }
                // Advances over the stored string, not the rewritten path, so the rewrite never
                // shifts the cursor.
                strat = stringEnd(resdirBytes, strat);
                // Flag 0x40 adds one trailing extra byte.
                if ((flags & 0x40) != 0) {
                    extra = readByte(resdirBytes, strat++);
                }
                fte = new FileTableEntry(type, flags, name, path, extra);
                break;
            case 64:
                name = readString(resdirBytes, strat);
                strat = stringEnd(resdirBytes, strat);
                path = readString(resdirBytes, strat);
                strat = stringEnd(resdirBytes, strat);
                // After the strings come three unsigned shorts (source offset, scale numerator,
                // scale denominator) and two four-byte values, 14 bytes in all, then the optional
                // extra byte.
                sourceOffset = readUnsignedShort(resdirBytes, strat);
                strat += 2;
                scaleNumerator = readUnsignedShort(resdirBytes, strat);
                strat += 2;
                scaleDenominator = readUnsignedShort(resdirBytes, strat);
                strat += 2;
                dataLength = (int) readUInt(resdirBytes, strat);
                strat += 4;
                checksum = (int) readUInt(resdirBytes, strat);
                strat += 4;
                if ((flags & 0x40) != 0) {
                    extra = readByte(resdirBytes, strat++);
                }
                fte = new ScaledFileTableEntry(type, flags, name, path, extra, sourceOffset,
                        scaleNumerator, scaleDenominator, dataLength, checksum);
                break;
            case 16:
                // Type 16 puts a 16-byte rectangle and 8-byte insets before its strings, so the
                // name starts at offset 27, and it has no extra byte whatever its flags.
                bounds = readRectangle(resdirBytes, beginning + 3);
                margins = readInsets(resdirBytes, beginning + 3 + 16);
                strat = beginning + 3 + 16 + 8;
                name = readString(resdirBytes, strat);
                // skip past name
                strat = stringEnd(resdirBytes, strat);
                path = readString(resdirBytes, strat);
                strat = stringEnd(resdirBytes, strat);
                fte = new RectFileTableEntry(type, flags, name, path, bounds, margins);
                break;
            default:
                // Unknown type codes stop parsing of the whole resdir.
                throw new IllegalStateException("Unrecognized FileTableEntry type: " + type);
        }
        // A length mismatch means the layout read disagrees with the offset table, and parsing
        // fails with the entry index, name and both positions.
        if (end != strat) {
            throw new IllegalStateException("Index at end of FileTableEntry "
                    + fileTableIndex + " " + name + " beginning " + beginning
                    + " s/b:" + end + " is:" + strat);
        }

        return fte;
    }

    private PackagedItems readPackagedItems(byte[] resdirBytes) {
        PackagedItems items = new PackagedItems();

        int packagedOffset = readPackagedOffset(resdirBytes);
        // A zero or negative packaged offset means no packaged section, giving empty lists.
        if (packagedOffset <= 0) {
            return items;
        }
        byte[] packagedBytes = resdirBytes;
        // The section opens with an unsigned short item count followed by one unsigned short per
        // item giving that item's position relative to the section start.
        int numEntries = readUnsignedShort(packagedBytes, packagedOffset);
        int offset = packagedOffset + 2;
        int itemSize = 2;
        for (int entryIndex = 0; entryIndex < numEntries; entryIndex++) {
            int pos = readUnsignedShort(packagedBytes, offset);
            // Each item starts with a type byte; its payload begins at the next four-byte boundary
            // after it.
            short type = (short) readByte(packagedBytes, packagedOffset + pos);
            int posPackaged = packagedOffset + pos;
            switch (type) {
                case 3: {
                    // table entries are 4 bytes apart
                    int align = 4;
                    // Example: a type byte at 101 makes align4(102) put the count at 104, and the
                    // item offsets that follow are measured from 104.
                    int beginning = align4(posPackaged + 1);
                    int fileTableCount = (int) readUInt(packagedBytes, beginning);
                    int index = beginning + align;
                    int itemOffset;
                    int filenameOffset;
                    int lowRasterMipmapFiletableIndex;
                    int gftIndex;
                    String filename;

                    for (int i = 0; i < fileTableCount; ++i) {
                        // Each record holds two four-byte indexes and then the filename.
                        itemOffset = (int) readUInt(packagedBytes, index);
                        filenameOffset = beginning + itemOffset;

                        lowRasterMipmapFiletableIndex = (int) readUInt(packagedBytes, filenameOffset);
                        // skip past lowRasterMipmapFiletableIndex
                        filenameOffset += align;

                        gftIndex = (int) readUInt(packagedBytes, filenameOffset);
                        filenameOffset += align;

                        filename = readString(packagedBytes, filenameOffset);
                        items.addEntry(lowRasterMipmapFiletableIndex, gftIndex, filename);
                        index += align;
                    }
                    break;
                }
                case 7: {
                    // table entries are 4 bytes apart
                    int align = 4;
                    int pos2 = align4(posPackaged + 1);
                    long fileTableCount = readUInt(packagedBytes, pos2);
                    int index = pos2 + align;
                    // Type 7 records are just names, kept in order by addName.
                    for (int i = 0; i < fileTableCount; i++) {
                        int itemOffset = (int) readUInt(packagedBytes, index);
                        int filenameOffset = pos2 + itemOffset;
                        items.addName(readString(packagedBytes, filenameOffset));
                        index += align;
                    }
                    break;
                }
                default: {
                    // Other item types are skipped after a warning; the loop still moves to the
                    // next two-byte position.
                    log.warn("Unsupported Packaged Item type:" + type + " at offset " + posPackaged);
                    break;
                }
            }
            offset += itemSize;
        }

        return items;
    }

    static void checkVersion(byte[] resdirBytes) {
        int version = readVersion(resdirBytes);
        // Version also selects the width of file table offsets in getFileTableEntryOffset.
        if (version < 3 || version > 4) {
            throw new IllegalStateException("Resdir version is " + version +
                    " and should have been between " + 3 +
                    " and " + 4);
        }
    }

    static void checkIdentifier(byte[] resdirBytes) {
        // The first four bytes are decoded with the platform default charset.
        String id = new String(resdirBytes, 0, 4);
        if (!id.equals("QCDF")) {
            throw new IllegalStateException("Resdir file identifier is \"" + id
                    + "\" and should have been \"" + "QCDF" + "\"");
        }
    }

    static int readVersion(byte[] resdirBytes) {
        return readInt(resdirBytes, 4);
    }

    static int readHeaderOffset(byte[] resdirBytes) {
        return readInt(resdirBytes, 8);
    }

    static int readEntryTableOffset(byte[] resdirBytes) {
        return readInt(resdirBytes, 12);
    }

    /**
     * The counts at 24 and 26 are signed shorts, while the offsets at 8, 12, 16 and 28 are ints.
     */
    static short readEntryCount(byte[] resdirBytes) {
        return readShort(resdirBytes, 24);
    }

    static int readFileTableOffset(byte[] resdirBytes) {
        return readInt(resdirBytes, 16);
    }

    static short readFileTableCount(byte[] resdirBytes) {
        return readShort(resdirBytes, 26);
    }

    static int readPackagedOffset(byte[] resdirBytes) {
        return readInt(resdirBytes, 28);
    }

    /**
     * Reads count unsigned shorts from the data offset, each one a file tag value; since both
     * offsets are unsigned shorts, each list starts within the first 65536 bytes.
     */
    private static void readFileTagList(byte[] resdirBytes, Collection collection, int countOffset, int dataOffsetSource) {
        int count = readUnsignedShort(resdirBytes, countOffset);
        int dataOffset = readUnsignedShort(resdirBytes, dataOffsetSource);
        for (int i = 0; i < count; i++) {
            int id = readUnsignedShort(resdirBytes, dataOffset + i * 2);
            FileTag ft = new FileTag(id);
            collection.add(ft);
        }
    }

    /**
     * align integers to the next 4 byte boundary
     */
    private static int align4(int pos) {
        // Rounds up to a multiple of 4: 101 gives 104 and 104 stays 104; positions are absolute in
        // the array.
        if ((pos % 4) > 0) {
            return (pos + (4 - (pos % 4)));
        } else {
            return pos;
        }
    }
}
