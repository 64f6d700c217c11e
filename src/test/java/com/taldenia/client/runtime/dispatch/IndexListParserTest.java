/*
 * Parses a small range list and checks the paired flag, the id and that a query over both entries
 * returns two items, the second ending at the list's last time.
 */
package com.taldenia.client.runtime.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldenia.client.bluray.media.track.RangeItem;
import com.taldenia.client.bluray.media.track.Track;

import java.util.List;

import org.junit.Test;

/**
 * A range list (8 bytes an entry) is read to its last entry.
 */
public class IndexListParserTest
{
    @Test
    public void readsEveryRange()
    {
        byte[] data = {'Q', 'C', 'I', 'F', 0, 0, 0, 0, 0, 4, 0, 9, 0, 2,
                       0, 0, 1, 0, 0, 0, 2, 0,
                       0, 0, 5, 0, 0, 0, 6, 12};
        Track track = new IndexListParser().parse(data);
        assertTrue(track.isPaired());
        assertEquals(9, track.getId());
        // The window 1500..5500 with 24f returns both entries, so index 1 is the last entry read.
        List items = track.findItems(24f, 1500, 5500);
        assertEquals(2, items.size());
        assertEquals("00:00:06:12", ((RangeItem)items.get(1)).getEnd().toString());
    }
}
