/*
 * Converts between a vertical and horizontal alignment pair and one packed int. Vertical uses 0x10
 * for TOP and 0x20 for BOTTOM, horizontal uses 0x1 for LEFT and 0x2 for RIGHT, and CENTER adds no
 * bits on either axis.
 */
package com.taldenia.client.runtime.dispatch;

public class AlignmentCodec {

  /**
   * Indexed in the order returned by verticalIndex and horizontalIndex: TOP/LEFT, CENTER,
   * BOTTOM/RIGHT. For example, TOP with RIGHT gives 0x10 | 0x2 = 0x12.
   */
  private static final int[] VERTICAL_BITS = new int[]{0x10, 0, 0x20};
  private static final int[] HORIZONTAL_BITS = new int[]{0x1, 0, 0x2};

  private AlignmentCodec() {
  }

  public static int combine(VerticalAlignment vertical, HorizontalAlignment horizontal) {
    return verticalBits(vertical) | horizontalBits(horizontal);
  }

  private static int verticalBits(VerticalAlignment vertical) {
    return VERTICAL_BITS[verticalIndex(vertical)];
  }

  private static int verticalIndex(VerticalAlignment vertical) {
    if (VerticalAlignment.TOP == vertical) {
      return 0;
    } else if (VerticalAlignment.CENTER == vertical) {
      return 1;
    } else if (VerticalAlignment.BOTTOM == vertical) {
      return 2;
    } else {
      throw new IllegalStateException("Unexpected alignment: " + vertical);
    }
  }

  private static int horizontalBits(HorizontalAlignment horizontal) {
    return HORIZONTAL_BITS[horizontalIndex(horizontal)];
  }

  private static int horizontalIndex(HorizontalAlignment horizontal) {
    if (HorizontalAlignment.LEFT == horizontal) {
      return 0;
    } else if (HorizontalAlignment.CENTER == horizontal) {
      return 1;
    } else if (HorizontalAlignment.RIGHT == horizontal) {
      return 2;
    } else {
      throw new IllegalStateException("Unexpected alignment: " + horizontal);
    }
  }

  /**
   * LEFT is tested before RIGHT, so 0x13 decodes as LEFT. With no horizontal bit, CENTER is
   * accepted only for exactly 0, 0x10 or 0x20, so 0x30 or any stray bit such as 0x4 throws.
   */
  public static HorizontalAlignment horizontalOf(int bits) {
    if (hasBits(bits, 1)) {
      return HorizontalAlignment.LEFT;
    } else if (hasBits(bits, 2)) {
      return HorizontalAlignment.RIGHT;
    } else if ((0 == bits) || (0x10 == bits) || (0x20 == bits)) {
      return HorizontalAlignment.CENTER;
    } else {
      throw new IllegalStateException("Unexpected alignment: " + bits);
    }
  }

  /**
   * Same scheme for the vertical axis: 0x30 gives TOP because 0x10 is checked first. With no
   * vertical bit, only 0, 1 or 2 count as CENTER, so 3 throws.
   */
  public static VerticalAlignment verticalOf(int bits) {
    if (hasBits(bits, 0x10)) {
      return VerticalAlignment.TOP;
    } else if (hasBits(bits, 0x20)) {
      return VerticalAlignment.BOTTOM;
    } else if ((0 == bits) || (2 == bits) || (1 == bits)) {
      return VerticalAlignment.CENTER;
    } else {
      throw new IllegalStateException("Unexpected alignment: " + bits);
    }
  }

  private static boolean hasBits(int bits, int mask) {
    return ((bits & mask) == mask);
  }

}
