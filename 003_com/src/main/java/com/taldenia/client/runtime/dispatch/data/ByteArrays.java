package com.taldenia.client.runtime.dispatch.data;

import com.taldenia.client.runtime.util.text.StringUtils;

import java.awt.Insets;
import java.awt.Rectangle;
import java.io.UnsupportedEncodingException;

/**
 * Reads big-endian values and strings out of byte arrays, and converts between text and bytes.
 * <p>
 * Inline strings are UTF-8 and end with a zero byte; Pascal strings start with a count byte.
 * The text conversions (toText, fromText, textToBytes, toBinaryString) map one byte to one
 * char (0..255).
 */
public final class ByteArrays {

    private ByteArrays() {
    }

    public static int readByte(byte[] b, int off) {
        // Signed: bytes 0x80..0xFF come back negative; readUnsignedByte gives 0..255.
        return b[off];
    }

    public static int readUnsignedByte(byte[] b, int off) {
        return b[off] & 0xff;
    }

    public static int byteAt(byte[] b, int off) {
        return b[off];
    }

    public static short readShort(byte[] b, int off) {
        // Big-endian: bytes 0x12 0x34 give 0x1234. Values above 0x7FFF come back negative.
        return (short) (((b[off] & 0xff) << 8) | (b[off + 1] & 0xff));
    }

    public static int readUnsignedShort(byte[] b, int off) {
        // Reads the same two bytes as readShort, widened without the sign to 0..65535.
        return readShort(b, off) & 0xffff;
    }

    public static int readInt24(byte[] b, int off) {
        // Three bytes, big-endian, never negative (0..0xFFFFFF).
        return ((b[off] & 0xff) << 16) | ((b[off + 1] & 0xff) << 8) | (b[off + 2] & 0xff);
    }

    public static int readInt(byte[] b, int off) {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16)
            | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    public static int intAt(byte[] b, int off) {
        return readInt(b, off);
    }

    public static long readUInt(byte[] b, int off) {
        // The mask keeps the unsigned range: bytes FF FF FF FF give 4294967295, not -1.
        return readInt(b, off) & 0xffffffffL;
    }

    public static long readUInt32(byte[] b, int off) {
        return readUInt(b, off);
    }

    /** Four ints: x, y, width, height (16 bytes). */
    public static Rectangle readRectangle(byte[] b, int off) {
        return new Rectangle(readInt(b, off), readInt(b, off + 4), readInt(b, off + 8), readInt(b, off + 12));
    }

    /** Four shorts: top, left, bottom, right (8 bytes). */
    public static Insets readInsets(byte[] b, int off) {
        return new Insets(readShort(b, off), readShort(b, off + 2), readShort(b, off + 4), readShort(b, off + 6));
    }

    public static short[] readShorts(byte[] b, int off, int count) {
        short[] values = new short[count];
        for (int i = 0; i < count; i++) {
            // Each short takes two bytes, so count shorts read 2 * count bytes from off.
            values[i] = readShort(b, off + 2 * i);
        }
        return values;
    }

    /** count chars of two bytes each. */
    public static char[] readChars(byte[] b, int off, int count) {
        char[] values = new char[count];
        for (int i = 0; i < count; i++) {
            values[i] = (char) readUnsignedShort(b, off + 2 * i);
        }
        return values;
    }

    /** The zero-terminated string at off (without the zero). */
    public static String readString(byte[] b, int off) {
        int end = off;
        // Stops at the array end when no zero follows, so a last string without a terminator is
        // still read.
        while (end < b.length && b[end] != 0) {
            end++;
        }
        return readString(b, off, end - off);
    }

    /** length bytes from off as a UTF-8 string. */
    public static String readString(byte[] b, int off, int length) {
        try {
            return new String(b, off, length, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so this branch only satisfies the checked
            // exception.
            return new String(b, off, length);
        }
    }

    /** The offset just after the zero that ends the string at off. */
    public static int stringEnd(byte[] b, int off) {
        int end = off;
        while (end < b.length && b[end] != 0) {
            end++;
        }
        // One past the terminator; with no zero before the array end this is b.length + 1.
        return end + 1;
    }

    public static int skipString(byte[] b, int off) {
        return stringEnd(b, off);
    }

    /** A count byte at off followed by that many bytes. */
    public static String readPascalString(byte[] b, int off) {
        // The count is 0..255 and the bytes that follow are decoded as UTF-8.
        return readString(b, off + 1, readUnsignedByte(b, off));
    }

    public static String readFixedString(byte[] b, int off) {
        return readPascalString(b, off);
    }

    /** The four bytes at off as a tag string, e.g. "QCIF". */
    public static String readTag(byte[] b, int off) {
        return toText(new byte[] {b[off], b[off + 1], b[off + 2], b[off + 3]});
    }

    public static String toText(byte[] b) {
        return toText(b, 0);
    }

    public static String toText(byte[] b, int off) {
        // Each byte becomes the char of the same value, so 0xE9 gives U+00E9; this is not a UTF-8
        // decode.
        char[] chars = new char[b.length - off];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (b[off + i] & 0xff);
        }
        return new String(chars);
    }

    public static String toBinaryString(byte[] b) {
        return toText(b, 0);
    }

    public static byte[] fromText(String text) {
        return StringUtils.toBytes(text);
    }

    public static byte[] textToBytes(String text) {
        return StringUtils.toBytes(text);
    }

    public static String[] split(String text, String separator) {
        return StringUtils.split(text, separator);
    }

    /** value in decimal, left-padded with zeros to width digits. */
    public static String pad(int value, int width) {
        StringBuffer s = new StringBuffer(String.valueOf(value));
        // A value already width digits or longer is left as is; a minus sign counts toward the
        // width.
        while (s.length() < width) {
            s.insert(0, '0');
        }
        return s.toString();
    }

    /** A byte count as whole MiB, right-aligned in three places, e.g. " 64 MiB". */
    public static String format(long bytes) {
        // Integer division truncates: 1572864 bytes (1.5 MiB) shows as "  1 MiB".
        StringBuffer s = new StringBuffer(String.valueOf(bytes / (1024 * 1024)));
        while (s.length() < 3) {
            s.insert(0, ' ');
        }
        return s.append(" MiB").toString();
    }
}
