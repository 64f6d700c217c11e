/*
 * Encodes three input bytes into four alphabet characters and decodes the reverse way. The decoder
 * collects six bits per valid character and writes three bytes for every four characters. It stops
 * at the first '=' and turns a partial group into one or two bytes.
 */
package com.taldenia.util;

import java.io.ByteArrayOutputStream;

/**
 * Base64 (RFC 2045 alphabet, '=' padding) over ASCII byte arrays. Decoding skips characters
 * outside the alphabet, such as line breaks.
 */
public final class Base64
{
    private static final byte[] ALPHABET =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();

    private Base64()
    {
    }

    public static byte[] encode(byte[] data)
    {
        // The output is four characters per started group of three. For example, 4 bytes give
        // ((4+2)/3)*4 = 8.
        byte[] out = new byte[((data.length + 2) / 3) * 4];
        int o = 0;
        for (int i = 0; i < data.length; i += 3)
        {
            int n = data.length - i;
            // Packs up to three bytes into 24 bits; bytes missing from the last group stay zero.
            int b = (data[i] & 0xFF) << 16;
            if (n > 1) b |= (data[i + 1] & 0xFF) << 8;
            if (n > 2) b |= data[i + 2] & 0xFF;
            out[o++] = ALPHABET[(b >> 18) & 0x3F];
            out[o++] = ALPHABET[(b >> 12) & 0x3F];
            // One leftover byte gives two characters and "=="; two leftover bytes give three
            // characters and "=".
            out[o++] = n > 1 ? ALPHABET[(b >> 6) & 0x3F] : (byte) '=';
            out[o++] = n > 2 ? ALPHABET[b & 0x3F] : (byte) '=';
        }
        return out;
    }

    public static byte[] decode(byte[] text)
    {
        // Three bytes per four characters is only a starting size; the stream grows as needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(text.length * 3 / 4);
        int bits = 0;
        int count = 0;
        for (int i = 0; i < text.length; i++)
        {
            int v = valueOf(text[i]);
            // Any '=' ends decoding, even in the middle of the text. valueOf would give -1 for it,
            // so this test must come before the skip below.
            if (text[i] == '=')
            {
                break;
            }
            if (v < 0)
            {
                continue;
            }
            bits = (bits << 6) | v;
            if (++count == 4)
            {
                // write keeps the low eight bits of its int, so the higher bits need no masking.
                out.write(bits >> 16);
                out.write(bits >> 8);
                out.write(bits);
                bits = 0;
                count = 0;
            }
        }
        // Two leftover characters carry 12 bits, of which the top 8 form one byte. Three carry 18
        // bits, which give two bytes. A single leftover character is dropped.
        if (count == 2)
        {
            out.write(bits >> 4);
        }
        else if (count == 3)
        {
            out.write(bits >> 10);
            out.write(bits >> 2);
        }
        return out.toByteArray();
    }

    private static int valueOf(byte c)
    {
        if (c >= 'A' && c <= 'Z') return c - 'A';
        if (c >= 'a' && c <= 'z') return c - 'a' + 26;
        if (c >= '0' && c <= '9') return c - '0' + 52;
        if (c == '+') return 62;
        if (c == '/') return 63;
        return -1;
    }
}
