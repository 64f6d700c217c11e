/*
 * A drawable that also names the layer it is stacked on.
 */
package com.taldenia.client.runtime.osd;

public interface OsdObject extends OsdDrawable {
  OsdLayer getLayer();
}
