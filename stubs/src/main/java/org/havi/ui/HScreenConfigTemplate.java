/* Stand-in for the Blu-ray player's platform (BD-J): what a caller asks of a device configuration: features with
   priorities. The stand-in's devices differ only in pixel resolution and (background) still image support; other
   features are met whatever is asked. */
package org.havi.ui;

import java.util.HashMap;
import java.util.Map;

public abstract class HScreenConfigTemplate {
    public static final int REQUIRED = 1;
    public static final int PREFERRED = 2;
    public static final int DONT_CARE = 3;
    public static final int PREFERRED_NOT = 4;
    public static final int REQUIRED_NOT = 5;
    public static final int PIXEL_RESOLUTION = 8;
    public static final int SCREEN_RECTANGLE = 9;

    private final Map priorities = new HashMap();
    private final Map objects = new HashMap();

    public void setPreference(int preference, int priority) {
        priorities.put(new Integer(preference), new Integer(priority));
    }

    public void setPreference(int preference, Object object, int priority) {
        setPreference(preference, priority);
        objects.put(new Integer(preference), object);
    }

    public int getPreferencePriority(int preference) {
        Integer p = (Integer) priorities.get(new Integer(preference));
        return p == null ? DONT_CARE : p.intValue();
    }

    public Object getPreferenceObject(int preference) {
        return objects.get(new Integer(preference));
    }

    /** Whether the configuration meets every REQUIRED and REQUIRED_NOT preference of this template. */
    boolean isMetBy(HScreenConfiguration config) {
        int[] features = {PIXEL_RESOLUTION, HBackgroundConfigTemplate.STILL_IMAGE};
        for (int i = 0; i < features.length; i++) {
            int priority = getPreferencePriority(features[i]);
            if (priority != REQUIRED && priority != REQUIRED_NOT) {
                continue;
            }
            if (config.has(features[i], getPreferenceObject(features[i])) != (priority == REQUIRED)) {
                return false;
            }
        }
        return true;
    }
}
