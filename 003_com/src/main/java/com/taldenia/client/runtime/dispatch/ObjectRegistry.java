package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.runtime.dispatch.objects.SceneObject;
import com.taldenia.client.runtime.osd.OsdDrawable;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.overlay.DefaultPlane;
import com.taldenia.client.runtime.overlay.ElementContainer;
import com.taldenia.client.runtime.overlay.InteractiveElement;
import com.taldenia.client.runtime.overlay.MediaTimeline;
import com.taldenia.client.runtime.overlay.TransparentPlane;
import com.taldenia.client.runtime.tvs.overlay.PageObject;
import com.taldenia.client.runtime.tvs.overlay.RootObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The objects of the window (global ids, bit 15 set) and of the current screen, keyed by the low
 * 16 bits of their id.
 */
public class ObjectRegistry {

    private static final int WINDOW_ID = 0x8001;

    private final Map primaryObjects = new HashMap();
    private final Map secondaryObjects = new HashMap();

    private TransparentPlane root;
    private MediaTimeline focus;

    public void add(final Object object) {
        final AbstractBox obj = (AbstractBox) object;
        final Integer key = keyOf(obj.getId());

        selectMap(key.intValue()).put(key, obj);

        if (obj instanceof TransparentPlane) {
            root = (TransparentPlane) obj;
        } else if (obj instanceof MediaTimeline) {
            // The timeline of the screen is the one scripts and the key path address as focus.
            focus = (MediaTimeline) obj;
        }
    }

    public AbstractBox getObjectAt(final int id) {
        final Integer key = keyOf(id);

        return (AbstractBox) selectMap(key.intValue()).get(key);
    }

    public ElementContainer find(final int id) {
        final AbstractBox obj = getObjectAt(id);

        return obj instanceof ElementContainer ? (ElementContainer) obj : null;
    }

    public OsdDrawable getNodeAt(final int id) {
        final AbstractBox obj = getObjectAt(id);

        return obj instanceof OsdDrawable ? (OsdDrawable) obj : null;
    }

    public SceneObject getObject(final int id) {
        final AbstractBox obj = getObjectAt(id);

        return obj instanceof SceneObject ? (SceneObject) obj : null;
    }

    public Focusable getFocusable(final int id) {
        final AbstractBox obj = getObjectAt(id);

        return obj instanceof Focusable ? (Focusable) obj : null;
    }

    public TransparentPlane getRoot() {
        return root;
    }

    public PageObject getCurrentScreen() {
        return (PageObject) root;
    }

    public DefaultPlane getWindow() {
        return (DefaultPlane) getObjectAt(WINDOW_ID);
    }

    public MediaTimeline getFocus() {
        return focus;
    }

    /**
     * The window for global ids, the current screen for all others.
     */
    public InteractiveElement getContainer(final int id) {
        if (isGlobal(id)) {
            return getWindow();
        }

        return root;
    }

    public RootObject getScope(final int id) {
        return (RootObject) getContainer(id);
    }

    /**
     * The id of the object's parent, 0 when it has none.
     */
    public int getCountAt(final int id) {
        final AbstractBox obj = getObjectAt(id);

        if (null == obj) { return 0; }

        final Object parent = obj.getPayload();

        if (!(parent instanceof AbstractBox)) { return 0; }

        return ((AbstractBox) parent).getId();
    }

    public boolean isCurrent(final AbstractBox obj) {
        return isGlobal(obj.getId()) || getObjectAt(obj.getId()) == obj;
    }

    /**
     * Drops the current screen and its objects.
     */
    public void clearRoot() {
        root = null;
        focus = null;

        secondaryObjects.clear();
    }

    public void reset() {
        clearRoot();

        primaryObjects.clear();
    }

    private static Integer keyOf(final int id) {
        return new Integer(id & 0xFFFF);
    }

    private static boolean isGlobal(final int id) {
        return (id & 0x8000) != 0;
    }

    private Map selectMap(final int key) {
        return isGlobal(key) ? primaryObjects : secondaryObjects;
    }
}
