/*
 * Builds a window, a screen holding a button, and a timeline in one registry, then checks lookups
 * by id, by container and by focus. It then drops the screen with clearRoot and adds a second
 * screen whose child reuses the button's id 5. Only the new child counts as current, and the old
 * one has lost its payload.
 */
package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.platform.PlaneArray;
import com.taldenia.client.platform.ui.PlayerControl;
import com.taldenia.client.runtime.dispatch.playback.model.state.StateData;
import com.taldenia.client.runtime.overlay.MediaTimeline;
import com.taldenia.client.runtime.tvs.format.objects.headers.PageHeader;
import com.taldenia.client.runtime.tvs.overlay.FrameObject;
import com.taldenia.client.runtime.tvs.overlay.PageObject;
import java.awt.Rectangle;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The window and the current screen as the screen manager swaps screens and scripts address them.
 */
public class ObjectRegistryTest {

    /**
     * One registry is shared by every object and function registry built in the test.
     */
    private final ObjectRegistry registry = new ObjectRegistry();

    @Test
    public void droppedScreenIsDisposedAndItsObjectsAreNoLongerCurrent() {
        FrameObject window = new FrameObject(new Rectangle(0, 0, 1920, 1080), new FunctionRegistry(registry), null);
        registry.add(window);
        PageObject first = page(0x00010001);
        PageObject button = page(5);
        first.addChild(button);
        MediaTimeline timeline = new MediaTimeline(new StateData(), 6, null, null, null);
        // a button is a page too: the screen goes in last, as it becomes the root
        registry.add(button);
        registry.add(first);
        registry.add(timeline);

        // a script reference carries the screen's directory id above the low 16 bits
        assertSame(first, registry.getObjectAt(0x00010001 & 0xFFFF));
        // 0x8002 was never added, yet the container lookup answers with the window.
        assertSame(window, registry.getContainer(0x8002));
        // The button's container is the screen it was added under with addChild.
        assertSame(first, registry.getContainer(5));
        // The timeline, added last, is what the registry reports as focus.
        assertSame(timeline, registry.getFocus());

        // Drops the current screen; the second screen is again added after its child.
        registry.clearRoot();
        PageObject second = page(0x00020001);
        PageObject other = page(5);
        registry.add(other);
        registry.add(second);

        assertNull(button.getPayload());
        assertNull(registry.getFocus());
        assertSame(window, registry.getWindow());
        // Both children carry id 5; only the one under the new screen is current.
        assertFalse(registry.isCurrent(button));
        assertTrue(registry.isCurrent(other));
    }

    /**
     * Every screen gets its own function registry over the shared registry, and a player control
     * whose calls all return null.
     */
    private PageObject page(int id) {
        return new PageObject(id, new PageHeader(), new Rectangle(0, 0, 1920, 1080), new FunctionRegistry(registry), null,
            (PlayerControl) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {PlayerControl.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return null;
                    }
                }), new PlaneArray(1, null));
    }
}
