/* Stand-in for the Blu-ray player's platform (BD-J): what a caller asks of a scene: size and location in pixels. */
package org.havi.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * HAVi also defines preferences for a screen location and size in normalised coordinates, which
 * this stub lacks.
 */
public class HSceneTemplate {
    public static final int REQUIRED = 1;
    public static final int PREFERRED = 2;
    public static final int UNNECESSARY = 3;
    public static final int SCENE_PIXEL_DIMENSION = 1;
    public static final int SCENE_PIXEL_LOCATION = 2;

    private final Map objects = new HashMap();
    private final Map priorities = new HashMap();

    public HSceneTemplate() {
    }

    public void setPreference(int preference, Object object, int priority) {
        objects.put(new Integer(preference), object);
        priorities.put(new Integer(preference), new Integer(priority));
    }

    public Object getPreferenceObject(int preference) {
        return objects.get(new Integer(preference));
    }

    public int getPreferencePriority(int preference) {
        Integer p = (Integer) priorities.get(new Integer(preference));
        return p == null ? UNNECESSARY : p.intValue();
    }
}
