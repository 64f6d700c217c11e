/*
 * Runnable that, when run, passes its stored registry, parameters and results list to its
 * AnimationRunner's runAnimation, together with the thread AnimationRunner.getAnimationThread
 * returns for that runner.
 */
package com.taldenia.client.bluray.effect;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;

import java.util.ArrayList;

class AnimationTask implements Runnable {

    private final ObjectRegistry handler;
    private final Object[] params;
    private final ArrayList results;
    private final AnimationRunner owner;

    AnimationTask(AnimationRunner owner, ObjectRegistry handler, Object[] params, ArrayList results) {
        this.owner = owner;
        this.handler = handler;
        this.params = params;
        this.results = results;
    }

    public void run() {
        owner.runAnimation(handler, params, results, AnimationRunner.getAnimationThread(owner));
    }
}
