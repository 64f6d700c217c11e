/* Stand-in for the Blu-ray player's platform (BD-J): gives the application its one scene, placed in the player's
   window. */
package org.havi.ui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public class HSceneFactory {
    private static final HSceneFactory INSTANCE = new HSceneFactory();

    private HScene scene;

    private HSceneFactory() {
    }

    public static HSceneFactory getInstance() {
        return INSTANCE;
    }

    /** The scene, placed as the template asks; null when a REQUIRED size or place does not fit the 1920x1080 screen. */
    public synchronized HScene getBestScene(HSceneTemplate t) {
        Rectangle r = new Rectangle(0, 0, 1920, 1080);
        Object d = t.getPreferenceObject(HSceneTemplate.SCENE_PIXEL_DIMENSION);
        Object p = t.getPreferenceObject(HSceneTemplate.SCENE_PIXEL_LOCATION);
        if (d instanceof Dimension) {
            r.setSize((Dimension) d);
        }
        if (p instanceof Point) {
            r.setLocation((Point) p);
        }
        if (!new Rectangle(0, 0, 1920, 1080).contains(r)) {
            if (t.getPreferencePriority(HSceneTemplate.SCENE_PIXEL_DIMENSION) == HSceneTemplate.REQUIRED
                    || t.getPreferencePriority(HSceneTemplate.SCENE_PIXEL_LOCATION) == HSceneTemplate.REQUIRED) {
                return null;
            }
            r = new Rectangle(0, 0, 1920, 1080);
        }
        HScene s = getDefaultHScene();
        s.setBounds(r);
        return s;
    }

    public synchronized HScene getDefaultHScene() {
        if (scene == null || scene.isDisposed()) {
            scene = new HScene();
            scene.setBounds(0, 0, 1920, 1080);
            stubs.launcher.Display.show(scene);
        }
        return scene;
    }
}
