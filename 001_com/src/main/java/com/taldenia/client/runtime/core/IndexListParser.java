package com.taldenia.client.runtime.core;

import com.taldenia.client.bluray.media.selection.OrderedSelection;
import com.taldenia.client.bluray.media.selection.PointItem;
import com.taldenia.client.bluray.media.selection.RangeItem;
import com.taldenia.client.bluray.media.selection.RangeSelection;
import com.taldenia.client.bluray.media.selection.SelectionItem;
import com.taldenia.client.bluray.media.selection.SingleSelection;
import com.taldenia.client.bluray.media.selection.TimedItem;
import com.taldenia.client.bluray.media.selection.TrackSelection;
import com.taldenia.client.runtime.core.data.ByteReader;
import com.taldenia.client.runtime.core.time.TimeCode;

import java.util.ArrayList;
import java.util.List;

public class IndexListParser {

  /**
   * Layout: "QCIF" tag, type in the low three bits at offset 8, id at 10, count at 12, entries
   * from 14.
   */
  public TrackSelection parse(byte[] data) {
    List list = new ArrayList();
    String header = ByteReader.readTag(data, 0);
    if (!"QCIF".equals(header)) {
      throw new IllegalArgumentException("Invalid data for index list");
    }
    short type = (short) (ByteReader.readShort(data, 8) & 0x7);
    short idListId = ByteReader.readShort(data, 10);
    short entryCount = ByteReader.readShort(data, 12);
    int offset = 14;
    int index = 0;

    // The bound assumes 4 bytes per entry, so a range list of 8-byte entries stops after about
    // half of its entries.
    while (offset < 14 + (entryCount * 4)) {
      list.add(readEntry(index++, type, data, offset));
      offset += entrySize(type);
    }
    return createIndexList(type, idListId, list);
  }

  /**
   * Types 1, 2 and 4 are accepted; any other throws.
   */
  SelectionItem readEntry(int index, short type, byte[] data, int offset) {
    TimeCode start = readQuad(data, offset);
    switch (type) {
    case 1:return new PointItem(index, start);
    case 2:return new TimedItem(index, start);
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

  TrackSelection createIndexList(short type, int id, List items) {
    switch (type) {
    case 1:
      return new SingleSelection(id, items);
    case 2:
      return new OrderedSelection(id, items);
    case 4:
      return new RangeSelection(id, items);

    default:
      throw new IllegalArgumentException("Unknown index list type: " + type);
    }
  }

  private TimeCode readQuad(byte[] data, int offset) {
    byte b0 = data[offset];
    byte b1 = data[offset + 1];
    byte b2 = data[offset + 2];
    byte b3 = data[offset + 3];
    return new TimeCode(b0, b1, b2, b3);
  }
}
