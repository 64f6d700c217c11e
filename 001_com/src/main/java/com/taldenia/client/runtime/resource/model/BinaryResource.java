/*
 * Named resource over a byte array with a read cursor. The read methods decode at the current
 * position and advance it, while the methods ending in At read at an absolute offset and leave the
 * cursor unchanged. Multi-byte values are decoded by ByteArrays. readByte and readBytes past
 * either end of the array throw the array's index exceptions.
 */
package com.taldenia.client.runtime.resource.model;

import com.taldenia.client.runtime.dispatch.data.ByteArrays;

public class BinaryResource extends Resource {
  protected final byte[] data;
  /**
   * Cursor into data; setPosition and skip accept any value, including negatives.
   */
  private int position = 0;

  public BinaryResource(String name, byte[] data) {
    super(name);
    this.data = data;
  }

  public final byte[] getData() {
    return data;
  }

  public final void setPosition(int value) {
    position = value;
  }

  public final int getPosition() {
    return position;
  }

  public final void skip(int numberBytes) {
    position += numberBytes;
  }

  public byte[] readBytes(int numberBytes) {
    byte[] result = new byte[numberBytes];
    System.arraycopy(data, position, result, 0, numberBytes);
    position += numberBytes;
    return result;
  }

  public final byte readByte() {
    return data[position++];
  }

  public final int readUnsignedByte() {
    return data[position++] & 0xFF;
  }

  public final int getUnsignedByteAt(int offset) {
    return data[offset] & 0xFF;
  }

  public final short readShort() {
    short result = ByteArrays.readShort(data, position);
    position += 2;
    return result;
  }

  public final short getShortAt(int offset) {
    return ByteArrays.readShort(data, offset);
  }

  public final int readUnsignedShort() {
    int result = ByteArrays.readShort(data, position) & 0xFFFF;
    position += 2;
    return result;
  }

  public final int readInt() {
    int result = ByteArrays.readInt(data, position);
    position += 4;
    return result;
  }

  /**
   * Two consecutive ints form the long, high word first. The low word is masked so its sign bit
   * does not spread into the high half, e.g. a low word of -1 becomes 0xFFFFFFFF.
   */
  public final long readLong() {
    long high = readInt();
    return (high << 32) | (readInt() & 0xFFFFFFFFL);
  }

  public final int getIntAt(int offset) {
    return ByteArrays.readInt(data, offset);
  }

  public final String readString() {
    int length = ByteArrays.readInt(data, position);
    position += 4;

    if (length == 0) {
      return "";
    }

    return getStringAt(length);
  }

  public final String getStringAt(int local) {
    return ByteArrays.readString(data, local);
  }

  /**
   * Disposal sets the cursor to -1, so a later cursor read indexes before the array start and
   * throws.
   */
  public void dispose() {
    position = -1;
  }
}
