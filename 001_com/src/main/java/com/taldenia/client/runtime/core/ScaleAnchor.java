/*
 * Fixed set of five anchor points of a rectangle, each held as an int code from 0 to 4, with
 * conversion to horizontal and vertical alignments, to a point inside a frame, and back from a
 * code. The constants add themselves to a static list as they are created, and fromCode searches
 * that list.
 */
package com.taldenia.client.runtime.core;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public final class ScaleAnchor {

  /**
   * Must be declared before the constants: static initializers run in textual order, and create
   * adds each new instance to this list.
   */
  private static final List<ScaleAnchor> CENTER = new ArrayList<ScaleAnchor>(5);
  public static final ScaleAnchor CENTER2 = create(0);
  public static final ScaleAnchor UPPER_LEFT = create(1);
  public static final ScaleAnchor UPPER_RIGHT = create(2);
  public static final ScaleAnchor BOTTOM_LEFT = create(3);
  public static final ScaleAnchor BOTTOM_RIGHT = create(4);

  private final int code;

  /**
   * Private, so the five constants are the only instances and can be compared by identity.
   */
  private ScaleAnchor(int code) {
    this.code = code;
  }

  /**
   * Picks x and y separately, and a center position uses integer halving. With frame (10, 20, 100,
   * 50), BOTTOM_RIGHT gives (110, 70) and CENTER2 gives (60, 45).
   */
  public Point pointIn(Rectangle frame) {
    Point result = new Point(0, 0);
    
    if (isLeft()) result.x = frame.x;
    else if (isRight()) result.x = frame.x + frame.width;
    else result.x = frame.x + (frame.width / 2);

    if (isUpper()) result.y = frame.y;
    else if (isBottom()) result.y = frame.y + frame.height;
    else result.y = frame.y + (frame.height / 2);

    return result;
  }

  public String toString() {
    return "Anchor[" +
      describe(code) +
      "]";
  }

  public HorizontalAlignment getHorizontalAlignment() {
    switch (code) {
    case 0:
      return HorizontalAlignment.CENTER;
    case 1:
    case 3:
      return HorizontalAlignment.LEFT;
    case 2:
    case 4:
      return HorizontalAlignment.RIGHT;
    default:
      throw new IllegalStateException("Unknown anchor code: " + code);
    }
  }

  public VerticalAlignment getVerticalAlignment() {
    switch (code) {
    case 0:
      return VerticalAlignment.CENTER;
    case 1:
    case 2:
      return VerticalAlignment.TOP;
    case 3:
    case 4:
      return VerticalAlignment.BOTTOM;
    default:
      throw new IllegalStateException("Unknown anchor code: " + code);
    }
  }

  private boolean isUpper() {
    return
      code == 1 ||
      code == 2 ;
  }
  
  private boolean isBottom() {
    return
      code == 3 ||
      code == 4 ;
  }
  
  private boolean isLeft() {
    return
      code == 1 ||
      code == 3 ;
  }
  
  private boolean isRight() {
    return
      code == 2 ||
      code == 4 ;
  }

  /**
   * Linear search over the registered anchors; an unknown code throws IllegalArgumentException
   * instead of returning null.
   */
  public static ScaleAnchor fromCode(int code) {
    for (int i = 0; i < CENTER.size(); i++) {
      ScaleAnchor anchor = (ScaleAnchor) CENTER.get(i);
      if (anchor.code == code) return anchor;
    }
    throw new IllegalArgumentException(
      code + " is not a valid scale anchor!"
    );
  }

  private static ScaleAnchor create(int code) {
    ScaleAnchor result = new ScaleAnchor(code);
    CENTER.add(result);
    return result;
  }

  private static String describe(int code) {
    switch (code) {
    case 0:
      return "Center";
    case 1:
      return "Upper Left";
    case 2:
      return "Upper Right";
    case 3:
      return "Bottom Left";
    case 4:
      return "Bottom Right";
    default:
      throw new IllegalStateException("Unknown anchor code: " + code);
    }
  }

}
