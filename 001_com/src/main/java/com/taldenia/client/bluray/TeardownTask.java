/*
 * Releases a session's state when executed. It resets the core runtime's screen controller and
 * object store, then disposes the drawing, video and other disposable platform objects. It then
 * clears resources, text layouts and images, stops the timer, and finally finishes the session
 * obtained from the bootstrap.
 */
package com.taldenia.client.bluray;

import com.taldenia.client.platform.api.AbstractImageManager;
import com.taldenia.client.platform.services.Disposable;
import com.taldenia.client.platform.api.Drawable;
import com.taldenia.client.platform.api.TextLayoutFactory;
import com.taldenia.client.platform.api.TimerProvider;
import com.taldenia.client.platform.api.VideoSurface;
import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.ScreenController;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.tasks.TaskCallback;

class TeardownTask implements TaskCallback {

    private final BlurayBootstrap bluray;
    private final ScreenController screenController;
    private final ObjectStore objectStore;
    private final Drawable drawable;
    private final VideoSurface videoSurface;
    private final Disposable disposable;
    private final ResourceManager resourceManager;
    private final TextLayoutFactory textLayoutFactory;
    private final AbstractImageManager imageManager;
    private final TimerProvider timerProvider;

    TeardownTask(BlurayBootstrap bluray,
                 ScreenController screenController,
                 ObjectStore objectStore,
                 Drawable drawable,
                 VideoSurface videoSurface,
                 Disposable disposable,
                 ResourceManager resourceManager,
                 TextLayoutFactory textLayoutFactory,
                 AbstractImageManager imageManager,
                 TimerProvider timerProvider) {
        this.bluray = bluray;
        this.screenController = screenController;
        this.objectStore = objectStore;
        this.drawable = drawable;
        this.videoSurface = videoSurface;
        this.disposable = disposable;
        this.resourceManager = resourceManager;
        this.textLayoutFactory = textLayoutFactory;
        this.imageManager = imageManager;
        this.timerProvider = timerProvider;
    }


    /**
     * No step catches exceptions, so a failure in any one skips every later step, including
     * finishing the session.
     */
    public void execute() {

        // core runtime teardown
        screenController.reset();
        objectStore.reset();

        // platform teardown
        drawable.dispose();
        videoSurface.dispose();
        disposable.dispose();
        resourceManager.clear();
        textLayoutFactory.flushLayouts();
        imageManager.cleanup();
        // If the provider is a TimerOwner, its timer is cancelled here and later getTimer calls
        // return null.
        timerProvider.stopTimer();

        // Finishing the session comes last, after all the objects above have been reset or
        // released.
        BlurayBootstrap.sessionOf(bluray).finish();
    }
}
