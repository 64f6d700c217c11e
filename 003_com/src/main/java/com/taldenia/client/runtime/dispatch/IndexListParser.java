/*
 * Parses a binary index list into a Track. It checks the tag at offset 0, takes the type from the
 * low three bits of the short at offset 8, the id from offset 10 and the entry count from offset
 * 12, then decodes fixed-size entries from offset 14. Types 1, 2 and 4 each select both an item
 * class and a track class; any other type throws IllegalArgumentException.
 */
package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.bluray.media.track.BasicItem;
import com.taldenia.client.bluray.media.track.ExclusiveTrack;
import com.taldenia.client.bluray.media.track.PairedTrack;
import com.taldenia.client.bluray.media.track.RangeItem;
import com.taldenia.client.bluray.media.track.SelectableItem;
import com.taldenia.client.bluray.media.track.SortedTrack;
import com.taldenia.client.bluray.media.track.TimedItem;
import com.taldenia.client.bluray.media.track.Track;
import com.taldenia.client.runtime.dispatch.data.ByteArrays;
import com.taldenia.client.runtime.core.time.TimeCode;

import java.util.ArrayList;
import java.util.List;

public class IndexListParser {

  public Track parse(byte[] data) {
    List list = new ArrayList();
    String header = ByteArrays.readTag(data, 0);
    if (!"QCIF".equals(header)) {
      throw new IllegalArgumentException("Invalid data for index list");
    }
    short type = (short) (ByteArrays.readShort(data, 8) & 0x7);
    short idListId = ByteArrays.readShort(data, 10);
    short entryCount = ByteArrays.readShort(data, 12);
    int offset = 14;
    int index = 0;

    // Entries are 4 bytes, or 8 for type 4: type 4 with 3 entries reads offsets 14, 22 and 30 and
    // stops at 38. A zero or negative count reads nothing.
    while (offset < 14 + (entryCount * entrySize(type))) {
      list.add(readEntry(index++, type, data, offset));
      offset += entrySize(type);
    }
    return createIndexList(type, idListId, list);
  }

  /**
   * Each entry starts with a four-byte start time, and type 4 adds an end time in the next four
   * bytes; index numbers the items from 0 in file order.
   */
  TimedItem readEntry(int index, short type, byte[] data, int offset) {
    TimeCode start = readQuad(data, offset);
    switch (type) {
    case 1:return new SelectableItem(index, start);
    case 2:return new BasicItem(index, start);
    case 4:
      TimeCode end = readQuad(data, offset + 4);
      return new RangeItem(index, start, end);

    default:
      throw new IllegalArgumentException("Unknown index list type: " + type);
    }
  }

  int entrySize(short type) {
    return (type == 4) ? 8 : 4;
  }

  Track createIndexList(short type, int id, List items) {
    switch (type) {
    case 1:
      return new ExclusiveTrack(id, items);
    case 2:
      return new SortedTrack(id, items);
    case 4:
      return new PairedTrack(id, items);

    default:
      throw new IllegalArgumentException("Unknown index list type: " + type);
    }
  }

  /**
   * Passes the four bytes unchanged to TimeCode.
   */
  private TimeCode readQuad(byte[] data, int offset) {
    byte b0 = data[offset];
    byte b1 = data[offset + 1];
    byte b2 = data[offset + 2];
    byte b3 = data[offset + 3];
    return new TimeCode(b0, b1, b2, b3);
  }
}
