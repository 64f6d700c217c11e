/*
 * Builds minimal 20-byte headers and checks that the parser reads class ids 15 and 1 under magic
 * 0x51434F46 and version 5. A different magic, version 4 or class id 7 must each throw a
 * RuntimeException whose message names the bad value.
 */
package com.taldenia.qco.header;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class QcoHeaderParserTest {

    /** A QCO header whose byte 12 points at byte 16, which holds the class id. */
    private static byte[] header(int magic, int version, int classId) {
        byte[] b = new byte[20];
        put32(b, 0, magic);
        put32(b, 4, version);
        put32(b, 8, 16);
        b[12] = 16;
        b[16] = (byte) classId;
        return b;
    }

    private static void put32(byte[] b, int off, int v) {
        // Writes v big-endian, most significant byte first, so 16 at offset 8 gives the bytes 0,
        // 0, 0, 16.
        b[off] = (byte) (v >> 24);
        b[off + 1] = (byte) (v >> 16);
        b[off + 2] = (byte) (v >> 8);
        b[off + 3] = (byte) v;
    }

    private static String failure(byte[] bytes) {
        try {
            new QcoHeaderParser().parse(bytes);
        } catch (RuntimeException expected) {
            return expected.getMessage();
        }
        // This is reached only if parse returned normally. fail throws, so the return after it
        // exists only because Java requires one.
        fail("header accepted");
        return null;
    }

    @Test
    public void readsClassIdOfGlobalRootAndScreen() {
        QcoHeaderParser parser = new QcoHeaderParser();
        parser.parse(header(0x51434F46, 5, 15));
        assertEquals(15, parser.getClassId());
        parser.parse(header(0x51434F46, 5, 1));
        assertEquals(1, parser.getClassId());
    }

    @Test
    public void rejectsWrongMagic() {
        // The message gives the magic in lowercase hex, so the expected text is lowercase too.
        assertTrue(failure(header(0x51434F47, 5, 1)).indexOf("signature 0x51434f47") >= 0);
    }

    @Test
    public void rejectsUnknownVersion() {
        assertTrue(failure(header(0x51434F46, 4, 1)).indexOf("version 4") >= 0);
    }

    @Test
    public void rejectsOtherClassIds() {
        assertTrue(failure(header(0x51434F46, 5, 7)).indexOf("found 7") >= 0);
    }
}
