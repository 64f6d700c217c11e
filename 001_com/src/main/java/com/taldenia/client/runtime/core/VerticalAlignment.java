/*
 * Three fixed vertical alignments, TOP, CENTER and BOTTOM; the private constructor limits
 * instances to these three, and the label is used only by toString.
 */
package com.taldenia.client.runtime.core;

public class VerticalAlignment {

  public static final VerticalAlignment TOP = new VerticalAlignment("TOP");
  public static final VerticalAlignment CENTER = new VerticalAlignment("CENTER");
  public static final VerticalAlignment BOTTOM = new VerticalAlignment("BOTTOM");

  private final String label;

  private VerticalAlignment(String label) {
    this.label = label;
  }

  public String toString() {
    return "VerticalAlignment[" +
      label +
      "]"
      ;
  }
}
