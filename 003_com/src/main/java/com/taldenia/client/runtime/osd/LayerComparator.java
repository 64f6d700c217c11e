/*
 * Orders OSD objects by their layer, so objects sharing one layer compare as equal.
 */
package com.taldenia.client.runtime.osd;

import java.util.Comparator;

class LayerComparator implements Comparator {
  public int compare(Object first, Object second) {
    OsdObject firstObject = (OsdObject)first;
    OsdObject secondObject = (OsdObject)second;
    return firstObject.getLayer().compareOrder(secondObject.getLayer());
  }
}
