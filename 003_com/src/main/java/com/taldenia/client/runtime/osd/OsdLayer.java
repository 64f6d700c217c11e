/*
 * Named stacking levels for overlay objects; only the order number takes part in comparison, and
 * the name appears only in toString.
 */
package com.taldenia.client.runtime.osd;

public final class OsdLayer {
  public static final OsdLayer SPLASH_LAYER = new OsdLayer("SplashLayer", 1);
  public static final OsdLayer SCREEN_LAYER = new OsdLayer("ScreenLayer", 2);
  public static final OsdLayer GLOBAL_LAYER = new OsdLayer("GlobalLayer", 3);
  public static final OsdLayer EGG_LAYER = new OsdLayer("EggLayer", 4);
  public static final OsdLayer DIAGNOSTIC_LAYER = new OsdLayer("DiagnosticLayer", 5);
  public static final OsdLayer WATERMARK_LAYER = new OsdLayer("WATERMARK", 6);
  private final int order;
  private final String name;

  public OsdLayer(String name, int order) {
    this.name = name;
    this.order = order;
  }

  public String toString() {
    return (new StringBuffer()).append("OsdLayer[").append(this.name).append("]").toString();
  }

  /**
   * Negative when this layer sorts below the other, zero for equal order; for example SPLASH_LAYER
   * against WATERMARK_LAYER gives 1 - 6 = -5.
   */
  public int compareOrder(OsdLayer other) {
    return this.order - other.order;
  }
}
