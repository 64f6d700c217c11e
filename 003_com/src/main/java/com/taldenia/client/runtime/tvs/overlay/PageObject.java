/*
 * The screen root. Like the window, it gives out its inherited settings as its function table,
 * holds an IndexTable set from outside, and collects repeat timers. It also keeps its PageHeader
 * record so it can answer which button gets focus first. Its timers follow its visibility: they
 * are made active after the superclass handles a show, and paused after it handles a hide.
 * setFocused only records a flag.
 */
package com.taldenia.client.runtime.tvs.overlay;

import com.taldenia.client.platform.PlaneArray;
import com.taldenia.client.platform.ui.PlayerControl;
import com.taldenia.client.runtime.ListenerRegistry;
import com.taldenia.client.runtime.dispatch.Focusable;
import com.taldenia.client.runtime.dispatch.FunctionRegistry;
import com.taldenia.client.runtime.dispatch.IndexTable;
import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.dispatch.objects.SceneObject;
import com.taldenia.client.runtime.overlay.RepeatTimer;
import com.taldenia.client.runtime.overlay.TransparentPlane;
import com.taldenia.client.runtime.tvs.format.objects.headers.PageHeader;

import java.awt.Rectangle;

/**
 * A screen (object type 1), root of the screen's objects.
 */
public class PageObject extends TransparentPlane implements RootObject, SceneObject, Focusable {
    private final ListenerRegistry timers = new ListenerRegistry();
    /**
     * The same header is also passed to the superclass constructor. This copy serves
     * getInitialFocusId.
     */
    private final PageHeader header;
    /**
     * Stays null until setResources is called.
     */
    private IndexTable resources;
    private boolean focused;

    public PageObject(int id, PageHeader header, Rectangle bounds, FunctionRegistry functions,
            KeyClassifier context, PlayerControl user, PlaneArray planes) {
        super(id, header, bounds, functions, context, user, planes);
        this.header = header;
    }

    public FunctionRegistry getFunctions() {
        return getSettings();
    }

    public IndexTable getResources() {
        return resources;
    }

    public void setResources(IndexTable table) {
        resources = table;
    }

    public void setListener(RepeatTimer timer) {
        timers.addListener(timer);
    }

    public int getObjectId() {
        return getId();
    }

    public int getInitialFocusId() {
        // This is the id of the header's default button, read at call time, so a later change to
        // the header shows up here.
        return header.defaultButton;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /**
     * Shown: timers that start by themselves are started.
     */
    public void onShown() {
        super.onShown();
        timers.notifyActive();
    }

    /**
     * Taken off the display: its timers stop.
     */
    public void onHidden() {
        super.onHidden();
        timers.notifyPaused();
    }
}
