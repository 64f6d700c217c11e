/*
 * A sound object that drives a Tracker from its resource and from script calls. A new
 * SoundResource becomes the tracker's target, and any other value resets the tracker. reset,
 * resetAll and isChecked map to the tracker's begin, end and isActive.
 */
package com.taldenia.client.runtime.tvs.overlay;

import com.taldenia.client.platform.ui.Tracker;
import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.dispatch.controls.CheckBox;
import com.taldenia.client.runtime.engine.util.Resettable;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.resource.ResourceListener;
import com.taldenia.client.runtime.resources.sound.SoundResource;
import com.taldenia.client.runtime.resource.model.Resource;

/**
 * A sound (object type 11): its sound resource goes to the object's player.
 */
public class ItemObject extends AbstractBox implements ResourceListener, Resettable, CheckBox {
    private final Tracker tracker;

    public ItemObject(int id, KeyClassifier context, Tracker tracker) {
        // The object type code 11 is fixed here; only the id varies.
        super(11, id, context);
        this.tracker = tracker;
    }

    public void onDataChanged(Resource value, int code) {
        // A null value also fails the instanceof test, so it resets the tracker as well.
        if (value instanceof SoundResource) {
            tracker.setTarget((SoundResource) value);
        } else {
            tracker.reset();
        }
    }

    /**
     * Native functions 11,1 (play), 11,2 (stop) and 11,3 (playing).
     */
    public void reset() {
        tracker.begin();
    }

    public void resetAll() {
        tracker.end();
    }

    public boolean isChecked() {
        return tracker.isActive();
    }
}
