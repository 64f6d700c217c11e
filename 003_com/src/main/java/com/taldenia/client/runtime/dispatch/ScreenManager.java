package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.platform.DisplayManager;
import com.taldenia.client.platform.ui.KeyHandler;
import com.taldenia.client.platform.ui.KeyListenerRegistry;
import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.resource.ResourceStatus;
import com.taldenia.client.runtime.resource.model.BinaryResource;
import com.taldenia.client.runtime.dispatch2.ObjectRegistrar;
import com.taldenia.client.runtime.dispatch2.TvsObjectFactory;
import com.taldenia.client.runtime.osd.OsdPlane;
import com.taldenia.client.runtime.cache.Cache;
import com.taldenia.client.runtime.cache.CacheFactory;
import com.taldenia.client.runtime.overlay.DefaultPlane;
import com.taldenia.client.runtime.overlay.InteractiveElement;
import com.taldenia.client.runtime.overlay.MediaTimeline;
import com.taldenia.client.runtime.overlay.TransparentPlane;
import com.taldenia.util.MemoryUtils;
import com.taldenia.util.logging.Logger;

import java.util.Collection;

public class ScreenManager
{
    private static final Logger log = Logger.forClass(ScreenManager.class);

    private final FocusManager session;

    private final DisplayManager platform;
    private final CacheFactory cacheFactory;
    private final TvsObjectFactory screenBuilder;

    private final ObjectRegistry navigator;

    private final StateStore stackManager;
    private final OsdPlane eventDispatcher;

    private final ResourceManager resources;

    private final MessageQueue transaction;

    private KeyListenerRegistry inputListener;

    private static final Cache nullCache = new NoOpListener();

    private boolean initialized = true;

    public ScreenManager(final ObjectRegistry navManager,
                         final TvsObjectFactory tvsObjectFactory,
                         final ResourceManager resources,
                         final FocusManager session,
                         final DisplayManager platform,
                         final OsdPlane eventDispatcher,
                         final CacheFactory cacheFactory,
                         final StateStore stackManager,
                         final MessageQueue transaction)
    {
        this.eventDispatcher = eventDispatcher;

        this.resources = resources;

        this.session = session;
        this.platform = platform;
        this.cacheFactory = cacheFactory;

        this.navigator = navManager;
        this.stackManager = stackManager;
        this.screenBuilder = tvsObjectFactory;

        this.transaction = transaction;
    }

    //**************************************************************************
    // Public methods
    //**************************************************************************

    public void setInputListener(final KeyListenerRegistry listener)
    {
        inputListener = listener;
    }

    public boolean isInitialized()
    {
        return initialized;
    }

    /**
     * Calls onShown on both the window and the root element, skipping any that are null.
     */
    public void flushPending()
    {
        showElement(navigator.getWindow());
        showElement((InteractiveElement) navigator.getRoot());
    }

    private void showElement(final InteractiveElement element)
    {
        if (element != null)
        {
            element.onShown();
        }
    }

    public void showScreen(final TransparentPlane screen)
    {
        // (1) clear
        flushDisplay();

        // (2) Enable HD graphics unless the focused timeline is ready
        checkReady();

        if (initialized)
        {
            // Only the first shown screen attaches the window and disables key capture. After
            // this, getScreen reuses or unloads the previous screen.
            initialized = false;

            if (inputListener != null)
            {
                // (3) Turn off key capture
                inputListener.setKeyCapture(false);
            }

            // (4) Add window to display list
            final DefaultPlane window = navigator.getWindow();
            if (window != null)
            {
                eventDispatcher.addObject(window);
                addInputHandler(window);
            }
        }

        // (5) Add scene to the control list.
        eventDispatcher.addObject(screen);

        // (6) Change key dispatch to scene...
        addInputHandler(screen);

        // (7) Show window and screen.
        flushPending();
    }

    public TransparentPlane getScreen(final FileTag tag,
                                    final ObjectRegistrar dtServices)
    {
        // Garbage is collected after every attempt, including ones that throw.
        try
        {
            if (!initialized)
            {
                // Requesting the screen that is already current returns the existing root without
                // reloading it.
                if (tag.equals(resources.getCurrentTag()))
                {
                    // Reuse
                    return navigator.getRoot();
                }
                // Remove old screen
                unloadCurrent();
            }
            // (1) Update resource status for the new screen.
            resources.updateStatus(tag);

            // (2) Create the screens UI objects and register any resources.
            final TransparentPlane screen = createScreen(tag, dtServices);

            // (3) Ensure somebody's got focus
            session.restoreFocus();

            return screen;
        }
        finally
        {
            MemoryUtils.collectGarbage();
        }
    }

    private void unloadCurrent()
    {
        final InteractiveElement current =
            (InteractiveElement) navigator.getRoot();
        if (current == null)
        {
            return;
        }

        // Remove input
        removeInputHandler(current);

        // Nobody has focus at this point;
        session.clearFocus();

        // The element being unloaded is told it is hidden, after focus has been cleared.
        current.onHidden();

        resources.refreshAll();

        resources.purgeReferences();

        // Remove from eventDispatcher.
        eventDispatcher.removeObject(current);

        navigator.clearRoot();
    }

    private void checkReady()
    {
        final MediaTimeline video = navigator.getFocus();

        if (video == null || !video.isReady())
        {
            platform.enableHdGraphics();
        }
    }

    void addInputHandler(final KeyHandler handler)
    {
        if (handler != null && inputListener != null)
        {
            inputListener.addKeyHandler(handler);
        }
        else
        {
            log.error("inputHandler is null");
        }
    }

    void removeInputHandler(final KeyHandler handler)
    {
        if (handler != null && inputListener != null)
        {
            inputListener.removeKeyHandler(handler);
        }
    }

    TransparentPlane createScreen(final FileTag tag,
                                final ObjectRegistrar dtServices)
    {
        // (1) Create the status for this screen.
        final ResourceStatus status = resources.createStatus(tag);

        // (2) Clean up.
        prepareResources(status);

        // (3) Pin down the screen resource so we can walk the OSD graph
        BinaryResource screenResource =
            (BinaryResource) resources.getHandle(tag).queryState();
        if (screenResource == null)
        {
            throw new RuntimeException("" +
                "Screen resource " + tag +
                " unavailable, screen creation failed");
        }

        // (4) Recurse through data model, constructing objects and registering
        // resources, timelines, etc.
        final TransparentPlane screen =
            buildScreen(status.getLevel(), screenResource, dtServices);

        // (5) Wait until the resource manager is idle
        resources.awaitIdle();

        // (6) Load the remaining resources.
        final Collection resourceList =
            resources.getHandles(status.getAvailableTags());

        // The remaining handles are loaded in the background, with a DeferredRunnable bound to
        // this manager as the callback.
        if (resourceList.size() > 0)
        {
            resources.loadAll(resourceList,
                new DeferredRunnable(this));
        }

        return screen;
    }

    private void prepareResources(final ResourceStatus status)
    {
        // (1) Get ResourceHandles for everything referenced by this screen
        final Collection programs =
            resources.getHandles(status.getAllHandles());

        // (2) Create cache for this screen (no-op after the first screen)
        final Cache listener = createCache(programs.size());

        // (3) Release the handles through the cache.
        resources.releaseAll(programs, listener);
    }

    private Cache createCache(final int num)
    {
        // A real cache is created only before the first screen is shown. After that, the shared
        // no-op cache is used.
        return initialized ? cacheFactory.create(num) : nullCache;
    }

    private TransparentPlane buildScreen(final short level,
                                         final BinaryResource rsr,
                                         final ObjectRegistrar dtServices)
    {
        // (1) Get existing object tree
        final DataSegment current = stackManager.getPrimary();

        // (2) Create alternate tree
        final DataSegment alternate = new DataSegment();

        // (3) Switch trees
        stackManager.setSecondary(alternate);

        // (4) Discard pending writes
        transaction.discard();

        // Root objects are built only for the first screen, and they go into the existing primary
        // tree.
        if (initialized)
        {
            // (5) Add/replace root elements
            screenBuilder.readRootObject(rsr, transaction, current, dtServices);
        }

        // (6) Add/replace non-root elements
        final TransparentPlane root = screenBuilder.readObject(level, rsr, transaction, alternate, dtServices);

        // (7) Flush writes
        transaction.flush();

        return root;
    }

    /**
     * The order is: release the timeline, clear and dispose the plane, unload the screen, then
     * clear again.
     */
    public void shutdown()
    {
        // (1) Release the focused timeline
        shutdownInput();

        // (2) Clear the display and dispose the OSD plane
        stop();

        // (3) Remove any scene and controllable
        unloadCurrent();

        // (4) Clear
        flushDisplay();
    }

    private void shutdownInput()
    {
        final MediaTimeline video = navigator.getFocus();

        if (video != null)
        {
            video.stop();
        }
    }

    private void stop()
    {
        // (1) clear
        flushDisplay();

        // (2) Dispose the OSD plane
        eventDispatcher.dispose();
    }

    protected void flushDisplay()
    {
        // (1) Clear the platform display
        platform.clear();
    }
}
