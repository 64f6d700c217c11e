package com.taldenia.client.runtime.tvs.overlay;

import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.overlay.ElementContainer;
import com.taldenia.client.runtime.resource.ResourceListener;
import com.taldenia.client.runtime.resource.model.Resource;

/**
 * A positioned group of objects (object type 4).
 */
public class LabelObject extends ElementContainer implements ResourceListener {
    private int focusMode;
    private Resource data;

    public LabelObject(int id, KeyClassifier context) {
        super(4, id, context);
    }

    public void setFocusMode(int mode) {
        focusMode = mode;
    }

    public void onDataChanged(Resource value, int code) {
        data = value;
        markLayoutChanged();
    }
}
