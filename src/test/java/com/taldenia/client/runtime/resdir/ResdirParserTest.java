/*
 * Builds "QCDF" resource directories byte by byte and checks what ResdirParser reads from them.
 * Out writes big-endian values and can patch placeholders once later offsets are known. sample
 * writes the header, two 20-byte entries, their dependency and child lists, a file table of four
 * records and, optionally, a packaged section, then fills in the offsets. The tests parse whole
 * images, then assert on entries, paths, scales and bounds, or corrupt one byte and expect the
 * matching IllegalStateException.
 */
package com.taldenia.client.runtime.resdir;

import com.taldenia.client.platform.config.AppConfig;
import com.taldenia.client.runtime.dispatch.data.PackagedEntry;
import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.util.ConfigProperties;

import org.junit.Before;
import org.junit.Test;

import java.awt.Insets;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ResdirParserTest {

    private AppConfig config;

    @Before
    public void setUp() {
        // Every test parses with this config; the first test also sets a resource path on it,
        // which changes how paths come back.
        config = AppConfig.create(new ConfigProperties(), "RESDIR.QCD", "ss.qsp", "file:///JAR/app/FS.QCO", "");
    }

    /** Big-endian writer that can patch values written earlier. */
    static class Out {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bytes);

        int pos() { return bytes.size(); }
        Out u8(int v) throws IOException { out.writeByte(v); return this; }
        Out u16(int v) throws IOException { out.writeShort(v); return this; }
        Out u32(int v) throws IOException { out.writeInt(v); return this; }
        /**
         * Writes the string as UTF-8 followed by a terminating zero byte.
         */
        Out str(String s) throws IOException { out.write(s.getBytes("UTF-8")); out.writeByte(0); return this; }
        /**
         * Pads with zero bytes until the total written is a multiple of 4.
         */
        Out align4() throws IOException { while (pos() % 4 != 0) { u8(0); } return this; }
        byte[] done() { return bytes.toByteArray(); }
        /**
         * Overwrites four bytes, high byte first: 0x01020304 becomes 01 02 03 04 at off.
         */
        static void put32(byte[] b, int off, int v) { b[off] = (byte) (v >> 24); b[off + 1] = (byte) (v >> 16); b[off + 2] = (byte) (v >> 8); b[off + 3] = (byte) v; }
        static void put16(byte[] b, int off, int v) { b[off] = (byte) (v >> 8); b[off + 1] = (byte) v; }
    }

    /**
     * A directory with two screens (tags 1 and 2), tag 1 depending on tag 3 and having tag 2 as a
     * child; file table: 1 = screen (type 3), 2 = screen (type 3), 3 = scaled data (type 64),
     * 4 = image with bounds (type 16); packaged section with one script map item and one name.
     */
    static byte[] sample(int version, boolean packaged) throws IOException {
        Out o = new Out();
        o.out.write("QCDF".getBytes("US-ASCII"));
        // Bytes 0–31 of the header. The words at 16 (file table) and 28 (packaged section) start
        // as 0 and are patched at the end, while 32 and 44 say where the header words and the
        // entries begin.
        o.u32(version).u32(32).u32(44).u32(0).u32(0).u16(2).u16(4).u32(0);
        // Bytes 32–41 are followed by align4's two padding bytes, so the entries start at 44, the
        // offset already written at byte 12.
        o.u32(27).u16(512).u16(0).u16(0).align4();           // header: exit key 27, stack 512
        int entries = o.pos();
        o.out.write(new byte[40]);                           // two 20-byte entries, filled below
        int deps = o.pos();
        o.u16(3);
        int kids = o.pos();
        o.u16(2);
        int table = o.pos();
        // Version 4 and up use 4-byte offsets, older versions 2-byte ones: 16 or 8 bytes for the
        // four records.
        o.out.write(new byte[(version > 3 ? 4 : 2) * 4]);    // file-table offsets, filled below
        int[] starts = new int[4];
        starts[0] = o.pos();
        // Each record is a type byte, a 16-bit word, a name and a path. Record 0 is 1+2+3+11 = 17
        // bytes, so record 1 starts 17 bytes after it.
        o.u8(3).u16(0).str("FS").str("app/FS.QCO");
        starts[1] = o.pos();
        // Word 0x41 and the trailing byte 7 are what the first test reads back as a dynamic update
        // with extra 7.
        o.u8(3).u16(0x41).str("SECOND").str("x\\SECOND.QCO").u8(7);
        starts[2] = o.pos();
        // The test expects this record to give scale 0.5 and data length 1234.
        o.u8(64).u16(0).str("DATA").str("app/DATA.BIN").u16(0).u16(1).u16(2).u32(1234).u32(99);
        starts[3] = o.pos();
        // Four 32-bit bounds (10, 20, 300, 400) and then four 16-bit margins (1, 2, 3, 4), read
        // back as a Rectangle and as Insets.
        o.u8(16).u16(0).u32(10).u32(20).u32(300).u32(400).u16(1).u16(2).u16(3).u16(4).str("IMG").str("app/IMG.PNG");
        int pack = o.pos();
        if (packaged) {
            // Item count 2, then the offsets of the two items from the start of the section.
            o.u16(2).u16(6).u16(40);                          // items at +6 and +40
            o.u8(3).align4();                                // type 3 at +6, table at the next 4-byte boundary
            // The table read back as entry "map.bin", with id 0x4001 and file table index 4.
            o.u32(1).u32(8).u32(4).u32(0x4001).str("map.bin").align4();
            // Zero-fills up to pack + 40, so the second item sits at the offset the section
            // declared for it.
            while (o.pos() < pack + 40) { o.u8(0); }
            o.u8(7).align4();                                // type 7 at +40
            o.u32(1).u32(8).str("com.example.Module");
        }
        byte[] b = o.done();
        // entry 1: screen tag 1, resdir id 5, dependency tag 3, child tag 2
        int e = entries;
        // Within an entry: +2 resdir id, +6 tag, +8 and +10 the dependency count and the offset of
        // its list, +12 and +14 the same for children.
        Out.put16(b, e + 2, 5); Out.put16(b, e + 6, 1);
        Out.put16(b, e + 8, 1); Out.put16(b, e + 10, deps); Out.put16(b, e + 12, 1); Out.put16(b, e + 14, kids);
        // entry 2: screen tag 2, resdir id 9, no lists
        Out.put16(b, e + 20 + 2, 9); Out.put16(b, e + 20 + 6, 2);
        // Patches the placeholders left in the header; 0 at byte 28 means the image has no
        // packaged section.
        Out.put32(b, 16, table);
        Out.put32(b, 28, packaged ? pack : 0);
        for (int i = 0; i < 4; i++) {
            if (version > 3) {
                // Offsets are stored relative to byte 8. For version 4 the table is at 88 and
                // record 0 at 104, so 96 is stored.
                Out.put32(b, table + 4 * i, starts[i] - 8);
            } else {
                Out.put16(b, table + 2 * i, starts[i] - 8);
            }
        }
        return b;
    }

    @Test
    public void readsEntriesFileTableAndPackagedSection() throws IOException {
        config.setTelnoLinResourcePath("file:///JAR/app");
        ParsedResdir resdir = new ResdirParser(config).parse(new ByteArrayInputStream(sample(4, true)));

        // Read from the header words at bytes 32 and 36.
        assertEquals(27, resdir.getBlockCount());
        assertEquals(512, resdir.getBlockSize());

        ResourceEntry first = resdir.getEntry(FileTag.ONE);
        assertEquals(5, first.getResdirId());
        assertEquals(2, first.getDependencies().size());
        assertTrue(first.getDependencies().contains(new FileTag(3)));
        // The entry lists one dependency, but the parsed set has two: tag 3 and the entry's own
        // tag.
        assertTrue(first.getDependencies().contains(FileTag.ONE));
        assertTrue(first.getChildren().contains(new FileTag(2)));
        assertEquals(new FileTag(2), resdir.findFileTag(9));
        assertEquals(FileTag.NONE, resdir.findFileTag(77));

        assertEquals("file:///JAR/app/FS.QCO", resdir.getPath(FileTag.ONE));
        // The record's path "x\\SECOND.QCO" comes back with its first part replaced by the
        // resource path set above.
        assertEquals("file:///JAR/app\\SECOND.QCO", resdir.getPath(new FileTag(2)));
        assertTrue(resdir.isDynamicUpdate(new FileTag(2)));
        // Index 1 is the second record, the one written with the trailing byte 7.
        assertEquals(7, resdir.getFileTable()[1].getExtra());
        assertEquals(0.5f, resdir.getScale(new FileTag(3)), 0.0001f);
        assertEquals(1234, resdir.getDataLength(new FileTag(3)));
        // The load order is the record's type byte, 64.
        assertEquals(64, resdir.getLoadOrder(new FileTag(3)));
        assertEquals(new Rectangle(10, 20, 300, 400), resdir.getBounds(new FileTag(4)));
        assertEquals(new Insets(1, 2, 3, 4), resdir.getMargins(new FileTag(4)));
        assertEquals("app/IMG.PNG", resdir.getPath(new FileTag(4)));

        assertEquals(Arrays.asList(new String[] {"com.example.Module"}), resdir.getPackagedFileNames());
        PackagedEntry entry = (PackagedEntry) resdir.getPackagedFileMap().get("map.bin");
        assertEquals(0x4001, entry.getId());
        assertEquals(4, entry.getFileTableIndex());
    }

    /** A remapped type 64 entry keeps its scale and data length under its new path. */
    @Test
    public void remappedScaledEntryKeepsScaleAndLength() throws IOException {
        ParsedResdir resdir = new ResdirParser(config).parse(new ByteArrayInputStream(sample(4, false)));
        resdir.remapFile(new FileTag(3), "app/OTHER.BIN");
        assertEquals("app/OTHER.BIN", resdir.getPath(new FileTag(3)));
        assertEquals(0.5f, resdir.getScale(new FileTag(3)), 0.0001f);
        assertEquals(1234, resdir.getDataLength(new FileTag(3)));
    }

    @Test
    public void readsVersion3WithShortOffsets() throws IOException {
        ParsedResdir resdir = new ResdirParser(config).parse(new ByteArrayInputStream(sample(3, false)));

        // No resource path is set here, so the path comes back exactly as stored.
        assertEquals("x\\SECOND.QCO", resdir.getPath(new FileTag(2)));
        assertEquals(0, resdir.getPackagedFileNames().size());
    }

    @Test
    public void rejectsWrongMagic() throws IOException {
        byte[] b = sample(4, false);
        // Changes the magic from QCDF to QCDX; the message must name the bad magic.
        b[3] = 'X';
        try {
            new ResdirParser(config).parse(new ByteArrayInputStream(b));
            fail();
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().indexOf("QCDX") >= 0);
        }
    }

    @Test
    public void rejectsUnknownVersion() throws IOException {
        try {
            // sample writes version 5 with 4-byte offsets; the parser must still reject it by
            // version.
            new ResdirParser(config).parse(new ByteArrayInputStream(sample(5, false)));
            fail();
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().indexOf("version is 5") >= 0);
        }
    }

    @Test
    public void rejectsEntryThatDoesNotFillItsSpan() throws IOException {
        byte[] b = sample(4, false);
        // entry 2 now seems to start one byte later, so entry 1 ends short of it
        int table = ((b[16] & 0xFF) << 24) | ((b[17] & 0xFF) << 16) | ((b[18] & 0xFF) << 8) | (b[19] & 0xFF);
        // The second offset's low byte is 0x71 (121 - 8), so adding one does not carry, and record
        // 0 now falls one byte short of where record 1 is said to start.
        b[table + 7]++;
        try {
            new ResdirParser(config).parse(new ByteArrayInputStream(b));
            fail();
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().indexOf("FileTableEntry 0") >= 0);
        }
    }

    @Test
    public void rejectsTagMissingFromFileTable() throws IOException {
        ParsedResdir resdir = new ResdirParser(config).parse(new ByteArrayInputStream(sample(4, false)));
        try {
            // The table holds tags 1 to 4 only, so tag 5 is refused and named in the message.
            resdir.getPath(new FileTag(5));
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().indexOf("FileTag(5)") >= 0);
        }
    }
}
