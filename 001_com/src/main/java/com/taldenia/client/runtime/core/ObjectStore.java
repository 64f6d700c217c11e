package com.taldenia.client.runtime.core;

import com.taldenia.client.runtime.core.util.ObjectKey;
import com.taldenia.client.runtime.core.model.Context;
import com.taldenia.client.runtime.core.model.DefaultHandler;
import com.taldenia.client.runtime.core.model.GlobalContext;
import com.taldenia.client.runtime.core.model.MainTable;
import com.taldenia.client.runtime.core.model.StoredObject;
import com.taldenia.client.runtime.form.Form;

import java.util.HashMap;
import java.util.Map;

public class ObjectStore {

    private final Map primaryObjects = new HashMap();
    private final Map secondaryObjects = new HashMap();

    private MainTable mainTable;
    private DefaultHandler defaultHandler;

    public void register(final StoredObject obj) {
        storeObject(obj);

        if (obj instanceof MainTable) {
            mainTable = (MainTable) obj;
        }
    }

    public StoredObject getById(final int id) {
        return lookupObject(id);
    }

    public MainTable getMainTable() {
        return mainTable;
    }

    public GlobalContext getGlobalContext() {
        return (GlobalContext) getById(0x8001);
    }

    public Context getContextFor(final int objId) {
        if (ObjectKey.isPrimaryId(objId)) {
            return getGlobalContext();
        }

        return getMainTable();
    }

    public Positionable getRenderable(final int id) {
        final StoredObject obj = getById(id);

        if (!(obj instanceof Positionable)) { return null; }

        return (Positionable) obj;
    }

    public Form getForm(final int id) {
        final StoredObject obj = getById(id);

        if (!(obj instanceof Form)) { return null; }

        return (Form) obj;
    }

    public BooleanSink getBooleanSink(final int id) {
        final StoredObject obj = getById(id);

        if (!(obj instanceof BooleanSink)) { return null; }

        return (BooleanSink) obj;
    }

    public void setDefaultHandler(final DefaultHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    public DefaultHandler getDefaultHandler() {
        return defaultHandler;
    }

    public int getIntProperty(final int id) {
        final StoredObject obj = getById(id);

        if (null == obj) { return 0; }

        final Positionable target = obj.getTarget();

        if (!(target instanceof StoredObject)) { return 0; }

        return ((StoredObject) target).getId();
    }


    public void reset() {
        releaseMain();
        clearObjects();
    }


    public boolean matchesMain(final StoredObject obj) {
        return ((obj.isGlobal()) || getContextFor(obj.getId()).equals(getMainTable()));

    }

    void storeObject(final StoredObject obj) {
        final ObjectKey key = new ObjectKey(obj.getId());

        selectMap(key).put(key, obj);
    }

    StoredObject lookupObject(final int objId) {
        final ObjectKey key = new ObjectKey(objId);

        return (StoredObject) selectMap(key).get(key);
    }

    public void releaseMain() {
        final MainTable m = mainTable;
        mainTable = null;
        defaultHandler = null;

        secondaryObjects.clear();

        if (null != m) {
            m.release();
        }
    }

    private void clearObjects()  {
        final Context global = getGlobalContext();

        primaryObjects.clear();

        if (null == global) { return; }

        global.release();
    }

    Map selectMap(final ObjectKey key) {
        return (key.isPrimary() ? primaryObjects : secondaryObjects);
    }
}
