package com.taldenia.client.runtime.tvs.overlay;

import com.taldenia.client.runtime.dispatch.FunctionRegistry;
import com.taldenia.client.runtime.dispatch.IndexTable;
import com.taldenia.client.runtime.overlay.RepeatTimer;

/**
 * The top object of a record tree (the window or a screen): holds the event bindings and the
 * function table of its objects and the timers among them.
 */
public interface RootObject {
    FunctionRegistry getFunctions();

    IndexTable getResources();

    void setResources(IndexTable table);

    /**
     * Registers one timer of the tree. Both roots start their registered timers when shown.
     */
    void setListener(RepeatTimer timer);
}
