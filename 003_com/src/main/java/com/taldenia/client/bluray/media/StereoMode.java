/*
 * Fixed set of stereo presentation modes (2D, 3D, Unknown), each with a code and a label. Every
 * constructor call registers the instance in a code-keyed map, which fromLabel scans.
 */
package com.taldenia.client.bluray.media;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StereoMode {
    /**
     * Must be declared before the constants: static fields initialise in order, and the
     * constructors put into this map.
     */
    private static final Map VALUES_BY_CODE = new HashMap();
    public static final StereoMode TWO_D = new StereoMode(2, "2D");
    public static final StereoMode THREE_D = new StereoMode(3, "3D");
    public static final StereoMode UNKNOWN = new StereoMode(-1, "Unknown");

    /**
     * Linear, case-sensitive label match; no match or a null label gives UNKNOWN. Labels are
     * distinct, so the map's iteration order does not affect the result.
     */
    public static StereoMode fromLabel(String s) {
        Iterator iterator = VALUES_BY_CODE.values().iterator();

        StereoMode mode;
        do {
            if(!iterator.hasNext()) {
                return UNKNOWN;
            }

            mode = (StereoMode)iterator.next();
        } while(!mode.getLabel().equals(s));

        return mode;
    }

    private final int code;
    private final String label;

    private StereoMode(int code, String label) {
        this.code = code;
        this.label = label;
        VALUES_BY_CODE.put(new Integer(code), this);
    }

    public String getLabel() {
        return label;
    }

    public String toString() {
        return this.label;
    }
}
