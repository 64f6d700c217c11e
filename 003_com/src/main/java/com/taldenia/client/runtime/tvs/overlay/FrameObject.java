/*
 * The window root. It gives out its inherited settings as its function table, keeps an IndexTable
 * set from outside, and collects repeat timers in a ListenerRegistry. Timers added through
 * setListener are told to become active each time the window is shown, after the superclass has
 * handled the show.
 */
package com.taldenia.client.runtime.tvs.overlay;

import com.taldenia.client.runtime.ListenerRegistry;
import com.taldenia.client.runtime.dispatch.FunctionRegistry;
import com.taldenia.client.runtime.dispatch.IndexTable;
import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.overlay.DefaultPlane;
import com.taldenia.client.runtime.overlay.RepeatTimer;

import java.awt.Rectangle;

/**
 * The window (object type 15), root of the global objects.
 */
public class FrameObject extends DefaultPlane implements RootObject {
    private final ListenerRegistry timers = new ListenerRegistry();
    /**
     * Stays null until setResources is called, and getResources returns it unchanged.
     */
    private IndexTable resources;

    public FrameObject(Rectangle bounds, FunctionRegistry functions, KeyClassifier context) {
        super(bounds, functions, context);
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

    /**
     * Every timer passed here stays registered; nothing in this class removes it.
     */
    public void setListener(RepeatTimer timer) {
        timers.addListener(timer);
    }

    /**
     * Shown: timers that start by themselves are started.
     */
    public void onShown() {
        super.onShown();
        timers.notifyActive();
    }
}
