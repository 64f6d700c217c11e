/*
 * Loads a whole file into memory, then reads big-endian integers, bytes and strings from it at a
 * movable cursor. load must run once before any read, because data is null until then. Each read
 * moves position past the bytes it used, while seek and skip only set the cursor.
 */
package com.draratro.client.automation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MplsReader
{
    private int position = 0;
    private final FileInputStream file;
    private byte data[];

    public MplsReader(File f) throws FileNotFoundException
    {
        file = new FileInputStream(f);
    }

    public void load() throws IOException
    {
        try
        {
            // The stream is closed in finally, so this reader can load its file only once.
            data = new byte[file.available()];
            file.read(data);
        }
        finally
        {
            file.close();
        }
    }

    public int getPosition()
    {
        return position;
    }

    public void seek(int p)
    {
        position = p;
    }

    public void skip(int p)
    {
        position += p;
    }

    public String readString(int length)
    {
        byte bytes[] = new byte[length];

        System.arraycopy(data, position, bytes, 0, length);

        // Bytes are decoded with the platform default charset.
        String str = new String(bytes);
        position += length;
        return str;
    }

    public int readInt32()
    {
        // Only the first byte keeps its sign, so bytes FF FF FF FE give -2; the other three are
        // masked to 0..255.
        int tmp = (data[position]<<24) + ((data[position+1] & 0xff)<<16) + ((data[position+2] & 0xff)<<8) + (data[position+3] & 0xff);
        position += 4;
        return tmp;
    }

    public long readInt64()
    {
        long tmp = 0;
        for (int i=0; i<8; i++)
        {
            // Shifts in eight bytes, most significant first.
            tmp = (tmp <<8) + (data[position+i] & 0xff);
        }
        position += 8;
        return tmp;
    }

    public int readInt16()
    {
        // Both bytes are masked, so the result is unsigned, 0..65535.
        int tmp = ((data[position] & 0xff)<<8) + (data[position+1] & 0xff);
        position += 2;
        return tmp;
    }

    public byte readByte()
    {
        return data[position++];
    }

    /**
     * Unlike readByte, this leaves position where it is.
     */
    public byte peekByte()
    {
        return data[position];
    }
}
