/*
 * Reads 32-bit entries from a byte table of count four-byte records, addressed by the low 14 bits
 * of an id.
 */
package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.runtime.dispatch.data.ByteArrays;
import com.taldenia.util.logging.Logger;

public class IndexTable
{
    private static final int INDEX_MASK = 0x3fff;

    private final int count;
    private static int retryLimit = 9;

    private final Logger log = Logger.forClass(this.getClass());

    private final byte[] data;

    public IndexTable(final byte[] data, final int count)
    {
        this.data = data;
        this.count = count;
    }

    /**
     * Sleeps 100 ms per try while the array is empty, for at most retryLimit + 1 tries (10 by
     * default), and returns the same array either way; a failed sleep is logged and still counts
     * as a try.
     */
    public final byte[] awaitData()
    {
        int attempts = 0;

        while (data.length == 0 && attempts <= retryLimit)
        {
            try
            {
                Thread.sleep(100);
            }
            catch (Exception ex)
            {
                log.debug("Function data excpetion " + ex.getMessage());
            }
            finally
            {
                attempts++;
            }
        }

        return data;
    }

    public final int readIndex(final int id)
    {
        // Indices are 1-based: id 0x4005 masks to 5 and reads from byte offset (5 - 1) * 4 = 16,
        // while any index above count returns -1.
        final int index = (id & INDEX_MASK);

        // (1) is the index valid
        if (index > count)
        {
            return (-1);
        }

        return (int) ByteArrays.readUInt32(data, (index - 1) * 4);
    }
}
