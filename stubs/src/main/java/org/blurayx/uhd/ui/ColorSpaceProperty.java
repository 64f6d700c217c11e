/* Stand-in for the Blu-ray player's platform (BD-J): the colour space of a UHD plane. */
package org.blurayx.uhd.ui;

public class ColorSpaceProperty {
    public static final ColorSpaceProperty BT709 = new ColorSpaceProperty("BT709");
    public static final ColorSpaceProperty BT2020 = new ColorSpaceProperty("BT2020");

    private final String name;

    private ColorSpaceProperty(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
