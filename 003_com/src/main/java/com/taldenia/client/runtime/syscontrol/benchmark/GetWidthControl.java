/*
 * Dimension control that reports the width of a view element's bounds.
 */
package com.taldenia.client.runtime.syscontrol.benchmark;

import com.taldenia.client.runtime.overlay.ViewElement;

public class GetWidthControl extends DimensionControl {

  protected int measure (final ViewElement object) {
    return object.getBounds().width;
  }

}
