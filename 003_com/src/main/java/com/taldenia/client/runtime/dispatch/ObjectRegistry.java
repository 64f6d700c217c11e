/*
 * Keeps scene objects by masked id in two maps, chosen by bit 15. Ids with the bit set, such as
 * the window at 0x8001, go to primaryObjects; all others go to secondaryObjects, which belong to
 * the current screen. add also records the screen root and the focus timeline. reset clears the
 * screen first, then the global objects, disposing the root and then the window.
 */
package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.runtime.dispatch.lookup.ReferenceUtil;
import com.taldenia.client.runtime.dispatch.objects.SceneObject;
import com.taldenia.client.runtime.osd.OsdDrawable;
import com.taldenia.client.runtime.overlay.InteractiveElement;
import com.taldenia.client.runtime.overlay.MediaTimeline;
import com.taldenia.client.runtime.overlay.DefaultPlane;
import com.taldenia.client.runtime.overlay.TransparentPlane;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.overlay.ElementContainer;
import com.taldenia.client.runtime.tvs.overlay.PageObject;
import com.taldenia.client.runtime.tvs.overlay.RootObject;
import com.taldenia.codes.KeyCodes;

import java.util.HashMap;
import java.util.Map;

public class ObjectRegistry {

    private final Map primaryObjects = new HashMap();
    private final Map secondaryObjects = new HashMap();

    private TransparentPlane root;
    private MediaTimeline focus;

    public void add(final Object obj) {
        // The cast means every added object must be an AbstractBox; anything else throws
        // ClassCastException before it is stored.
        storeObject((AbstractBox) obj);

        if (obj instanceof TransparentPlane) {
            root = (TransparentPlane) obj;
        }
        // The screen's timeline is the one its scripts and the engine address as focus.
        if (obj instanceof MediaTimeline) {
            setFocus((MediaTimeline) obj);
        }
    }

    public AbstractBox getObjectAt(final int id) {
        return lookupObject(id);
    }

    public TransparentPlane getRoot() {
        return root;
    }

    public PageObject getCurrentScreen() {
        return (PageObject) root;
    }

    public DefaultPlane getWindow() {
        return (DefaultPlane) getObjectAt(0x8001);
    }

    public InteractiveElement getContainer(final int objId) {
        // Ids with bit 15 set resolve to the window. Every other id resolves to the screen root,
        // which is null after clearRoot.
        if (KeyCodes.hasBit15(objId)) {
            return getWindow();
        }

        return getRoot();
    }

    public RootObject getScope(final int objId) {
        return (RootObject) getContainer(objId);
    }

    public ElementContainer find(final int id) {
        final AbstractBox obj = getObjectAt(id);

        if (!(obj instanceof ElementContainer)) { return null; }

        return (ElementContainer) obj;
    }

    public OsdDrawable getNodeAt(final int id) {
        final AbstractBox obj = getObjectAt(id);

        if (!(obj instanceof OsdDrawable)) { return null; }

        return (OsdDrawable) obj;
    }

    public SceneObject getObject(final int id) {
        return getObjectAt(id);
    }

    public Focusable getFocusable(final int id) {
        final AbstractBox obj = getObjectAt(id);

        if (!(obj instanceof Focusable)) { return null; }

        return (Focusable) obj;
    }

    public void setFocus(final MediaTimeline focus) {
        this.focus = focus;
    }

    public MediaTimeline getFocus() {
        return focus;
    }

    /**
     * Returns the id of the object's payload when that payload is itself an AbstractBox, and 0 for
     * an unknown id or any other payload.
     */
    public int getCountAt(final int id) {
        final AbstractBox obj = getObjectAt(id);

        if (null == obj) { return 0; }

        final LayoutListener target = obj.getPayload();

        if (!(target instanceof AbstractBox)) { return 0; }

        return ((AbstractBox) target).getId();
    }


    public void reset() {
        clearRoot();
        clearObjects();
    }


    public boolean isCurrent(final AbstractBox obj) {
        // Retained objects count as current without a lookup. Otherwise the registry must map the
        // object's id to an equal object.
        return ((obj.isRetained()) || obj.equals(getObjectAt(obj.getId())));

    }

    void storeObject(final AbstractBox obj) {
        // Storing and lookup both apply ReferenceUtil.ID_MASK, so ids that differ only outside the
        // mask address the same entry.
        final Integer key = new Integer(obj.getId() & ReferenceUtil.ID_MASK);

        selectMap(key).put(key, obj);
    }

    AbstractBox lookupObject(final int objId) {
        final Integer key = new Integer(objId & ReferenceUtil.ID_MASK);

        return (AbstractBox) selectMap(key).get(key);
    }

    public void clearRoot() {
        // The fields are cleared before dispose runs, so the old root and focus are no longer
        // handed out while disposal happens. Only the screen map is emptied here; global objects
        // stay.
        final TransparentPlane m = root;
        root = null;
        focus = null;

        secondaryObjects.clear();

        if (null != m) {
            m.dispose();
        }
    }

    private void clearObjects()  {
        // The window is fetched before the map is cleared, because it could not be found
        // afterwards.
        final InteractiveElement global = getWindow();

        primaryObjects.clear();

        if (null == global) { return; }

        global.dispose();
    }

    Map selectMap(final Integer key) {
        return (KeyCodes.hasBit15(key.intValue()) ? primaryObjects : secondaryObjects);
    }
}
