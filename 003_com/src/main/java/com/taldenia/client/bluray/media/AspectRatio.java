/*
 * Typesafe enumeration of display aspect ratios, each with a numeric code and a label. Each
 * constant registers itself in a code-keyed map when it is created, and fromLabel scans that map's
 * values to turn a full label back into a constant.
 */
package com.taldenia.client.bluray.media;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AspectRatio
{
  /**
   * This is declared ahead of the constants, so the map already exists when their constructors run
   * during class initialization.
   */
  private final static Map byCode = new HashMap();

  public final static AspectRatio FOUR_BY_THREE = new AspectRatio(2, "4:3 display");
  public final static AspectRatio SIXTEEN_BY_NINE = new AspectRatio(3, "16:9 display");
  public final static AspectRatio UNKNOWN = new AspectRatio(-1, "Unknown");

  private final static String displaySuffix = " display";

  private final int code;
  private final String label;



  public static AspectRatio fromLabel(String label)
  {
    for(Iterator i = byCode.values().iterator(); i.hasNext();)
    {
      AspectRatio ratio = (AspectRatio)i.next();
      // Matching needs the full label, so "16:9 display" finds SIXTEEN_BY_NINE, while "16:9" or
      // null falls through to UNKNOWN.
      if(ratio.getLabel().equals(label))
      {
        return ratio;
      }
    }

    return AspectRatio.UNKNOWN;
  }



  private AspectRatio(int code, String label)
  {
    this.code = code;
    this.label = label;
    // A second instance with the same code would replace the first one in the map.
    byCode.put(new Integer(code), this);
  }



  public String getLabel()
  {
    return label;
  }



  /**
   * Return just the numeric part of the aspect ratio label that describes
   * the display aspect ratio setting: "4:3" or "16:9" e.g:
   * <code>
   *   FOUR_BY_THREE.toString()    => "4:3"
   *   SIXTEEN_BY_NINE.toString()  => "16:9"
   * </code>
   */
  public String toString()
  {
    return (label.endsWith(displaySuffix))
               ? label.substring(0, label.length() - displaySuffix.length())
               : label;
  }
}
