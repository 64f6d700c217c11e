package com.taldenia.client.runtime.dispatch2;

import com.taldenia.client.runtime.core.EventTarget;

public interface ObjectRegistrar {

    void register(int id, EventTarget object, int eventMask);
}
