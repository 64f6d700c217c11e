package com.draratro.client.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;

/**
 * A playlist file is read through its header, app info and play items; the play list's
 * user-operation mask is what the automation run reports as uop_mask.
 */
public class PlaylistParserTest
{
    @Test
    public void readsUoMaskPastPlayItemsOfAnyLength() throws Exception
    {
        // Bit 1 from the top of the file's mask (chapter search) is bit 1 after the reversal.
        PlaylistParser parser = new PlaylistParser(write(mpls("MPLS0200", 0x4000000000000000L, new int[] {4, 1})));
        parser.parse();
        assertEquals(2L, parser.uoMask.mask);
    }

    @Test
    public void readsMultiAngleItem() throws Exception
    {
        // Two items, each with two angles; a zero mask must read back as zero.
        PlaylistParser parser = new PlaylistParser(write(mpls("MPLS0200", 0L, new int[] {1, 1}, 2)));
        parser.parse();
        assertEquals(0L, parser.uoMask.mask);
    }

    @Test
    public void otherFileTypeIsRefused() throws Exception
    {
        try
        {
            new PlaylistParser(write(mpls("MOBJ0200", 0L, new int[] {1}))).parse();
            fail();
        }
        catch(Exception e)
        {
            // The message quotes the whole 8-byte type field.
            assertEquals("Unknown File type 'MOBJ0200'", e.getMessage());
        }
    }

    static File write(byte[] data) throws IOException
    {
        File f = File.createTempFile("playlist", ".mpls");
        // Deleted when the JVM exits.
        f.deleteOnExit();
        FileOutputStream out = new FileOutputStream(f);
        out.write(data);
        out.close();
        return f;
    }

    /**
     * A playlist file with one play item per entry of audioCounts, each with one video stream,
     * that many audio streams (eng) and one subtitle stream (fra). Four audio streams make the
     * item longer than 127 bytes.
     */
    static byte[] mpls(String type, long uoMask, int[] audioCounts) throws IOException
    {
        return mpls(type, uoMask, audioCounts, 1);
    }

    /**
     * As above; with more than one angle, each play item is multi-angle and lists the other angles' clips.
     */
    static byte[] mpls(String type, long uoMask, int[] audioCounts, int angles) throws IOException
    {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        out.writeBytes(type);
        // The play list starts at byte 58: 40 header bytes, then 4 for the app info length and 14
        // for the app info.
        out.writeInt(58);
        out.writeInt(0);
        out.writeInt(0);
        out.write(new byte[20]);
        // AppInfoPlayList: length, reserved, playback type, playback count, UO mask, flags
        out.writeInt(14);
        out.writeByte(0);
        out.writeByte(1);
        out.writeShort(0);
        out.writeLong(uoMask);
        out.writeShort(0);
        ByteArrayOutputStream items = new ByteArrayOutputStream();
        DataOutputStream it = new DataOutputStream(items);
        for(int i = 0; i < audioCounts.length; i++)
        {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream item = new DataOutputStream(b);
            // "00001" plus "M2TS" is 9 bytes. This holds only for fewer than ten items; the tenth
            // name is 10 bytes.
            item.writeBytes("0000" + (i + 1) + "M2TS");
            // In the second byte, 0x10 is the multi-angle flag and the low nibble 1 is the
            // connection condition. The third byte is the STC id.
            item.write(new byte[] {0, (byte)(angles > 1 ? 0x11 : 1), 0});
            item.writeInt(0);
            item.writeInt(90000);
            // The item's own mask, which stays 0, so only the play list's mask is reported.
            item.writeLong(0);
            item.writeInt(0);
            if(angles > 1)
            {
                // Angle count, then a flags byte. Each further angle adds a 9-byte clip name
                // ("00011M2TS" for the first) and an STC id byte.
                item.write(new byte[] {(byte)angles, 0});
                for(int n = 1; n < angles; n++)
                {
                    item.writeBytes("0001" + n + "M2TS");
                    item.writeByte(0);
                }
            }
            // The stream table's length field is written as 0, followed by a reserved short.
            item.writeShort(0);
            item.writeShort(0);
            // Counts: one video, audioCounts[i] audio and one subtitle stream; the other nine
            // bytes are zero counts and padding.
            item.write(new byte[] {1, (byte)audioCounts[i], 1, 0, 0, 0, 0, 0, 0, 0, 0, 0});
            stream(item, 0x1011, new byte[] {0x1b, 0x61, 0, 0, 0});
            for(int a = 0; a < audioCounts[i]; a++)
            {
                stream(item, 0x1100 + a, new byte[] {(byte)0x81, 0x31, 'e', 'n', 'g'});
            }
            stream(item, 0x1200, new byte[] {(byte)0x90, 'f', 'r', 'a', 0});
            // Each item is preceded by its length, excluding the length field itself. With 4 audio
            // streams that is 48 + 6 × 16 = 144 bytes, which is negative as a signed byte. With 1
            // audio stream it is 48 + 3 × 16 = 96.
            it.writeShort(b.size());
            it.write(b.toByteArray());
        }
        // 6 counts the reserved short, the item count and the sub-path count written next.
        out.writeInt(6 + items.size());
        out.writeShort(0);
        out.writeShort(audioCounts.length);
        out.writeShort(0);
        out.write(items.toByteArray());
        return buf.toByteArray();
    }

    private static void stream(DataOutputStream out, int pid, byte[] attributes) throws IOException
    {
        // Entry of 10 bytes: length 9, type 1, the PID high byte first, six zero bytes. Then the
        // attribute length and the attributes, for 16 bytes per stream here.
        out.write(new byte[] {9, 1, (byte)(pid >> 8), (byte)pid, 0, 0, 0, 0, 0, 0});
        out.writeByte(attributes.length);
        out.write(attributes);
    }
}
