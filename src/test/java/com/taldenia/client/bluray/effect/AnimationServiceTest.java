/*
 * Drives the animation controls through the SysControlDispatcherTest fixture, using f.call with a
 * control number, 21 and the arguments, where i() wraps an Integer. Each test registers an object
 * under a known id (7 for a sprite, 8 for a selector) and queues animations that address it.
 * Control 15770 then runs the queue, and the tests check the object's end state. Only the values
 * asserted here are fixed by these tests.
 */
package com.taldenia.client.bluray.effect;

import com.taldenia.client.platform.PlaneArray;
import com.taldenia.client.platform.TransparentColor;
import com.taldenia.client.runtime.osd.surface.PlaneSurface;
import com.taldenia.client.runtime.overlay.IndexSelector;
import com.taldenia.client.runtime.overlay.SpriteLayer;
import com.taldenia.client.runtime.syscontrol.SysControlDispatcherTest;

import java.awt.Rectangle;

import org.junit.Test;

import static com.taldenia.client.runtime.syscontrol.SysControlDispatcherTest.Fixture.i;
import static org.junit.Assert.assertEquals;

/**
 * The ANIMATION group (15700-15775) as SysControlLoader registers it: a queued move runs to its
 * end when the script starts the runner.
 */
public class AnimationServiceTest {

    @Test
    public void queuedMoveRunsToItsEnd() throws Exception {
        SysControlDispatcherTest.Fixture f = new SysControlDispatcherTest.Fixture(null);
        PlaneArray planes = new PlaneArray(1, TransparentColor.TRANSPARENT);
        // The sprite's id is 7, which the calls below pass as their first argument to address it.
        SpriteLayer box = new SpriteLayer(7, 10, planes, new PlaneSurface(planes));
        box.setX(10);
        box.setY(20);
        f.objects.add(box);

        // Running with nothing queued returns -1101, not 0.
        assertEquals(i(-1101), f.call(15770, 21, new Object[] {i(0)}));
        assertEquals(i(0), f.call(15702, 21, new Object[] {i(7), i(50), i(60), i(40), i(3)}));
        // Queuing the move puts the sprite at 50,60 at once, before anything runs.
        assertEquals(50, box.getX());
        assertEquals(60, box.getY());
        // Once the run returns 0 the sprite is back at 10,20, the position it had before the move
        // was queued.
        assertEquals(i(0), f.call(15770, 21, new Object[] {i(0)}));
        assertEquals(10, box.getX());
        assertEquals(20, box.getY());
    }

    @Test
    public void fadeOfAPlainElementRunsWithTheOthersToTheirEnd() throws Exception {
        SysControlDispatcherTest.Fixture f = new SysControlDispatcherTest.Fixture(null);
        PlaneArray planes = new PlaneArray(1, TransparentColor.TRANSPARENT);
        SpriteLayer box = new SpriteLayer(7, 10, planes, new PlaneSurface(planes));
        box.setVisible(true);
        box.setX(10);
        box.setY(20);
        f.objects.add(box);

        // A fade to 128 is queued before the move. The single run below must finish both, ending
        // with transparency 128 and the position back at 10,20.
        assertEquals(i(0), f.call(15725, 21, new Object[] {i(7), i(0), i(128), i(20), i(0)}));
        assertEquals(i(0), f.call(15702, 21, new Object[] {i(7), i(50), i(60), i(80), i(3)}));
        assertEquals(i(0), f.call(15770, 21, new Object[] {i(0)}));
        assertEquals(128, box.getTransparencyLevel());
        assertEquals(10, box.getX());
        assertEquals(20, box.getY());
    }

    @Test
    public void linearMoveEndsAtANegativeEndPoint() throws Exception {
        SysControlDispatcherTest.Fixture f = new SysControlDispatcherTest.Fixture(null);
        PlaneArray planes = new PlaneArray(1, TransparentColor.TRANSPARENT);
        SpriteLayer box = new SpriteLayer(7, 10, planes, new PlaneSurface(planes));
        f.objects.add(box);

        // Nine arguments; the padding ends as Rectangle(5, 6, -20, 10), so a negative width of -20
        // is kept rather than clamped.
        assertEquals(i(0), f.call(15740, 21, new Object[] {i(7), i(5), i(6), i(40), i(30), i(-20), i(10), i(3), i(0)}));
        assertEquals(i(0), f.call(15770, 21, new Object[] {i(0)}));
        assertEquals(new Rectangle(5, 6, -20, 10), box.getPadding());
    }

    /**
     * The timeout turns a run that never ends on an empty table into a failure instead of a hung
     * build.
     */
    @Test(timeout = 10000)
    public void stepOnAnEmptyStateTableEnds() throws Exception {
        SysControlDispatcherTest.Fixture f = new SysControlDispatcherTest.Fixture(null);
        // The selector with id 8 is built with null for its states, which gives the step control
        // an empty table.
        f.objects.add(new IndexSelector(0, null, 8, null));

        assertEquals(i(0), f.call(15751, 21, new Object[] {i(8), i(40)}));
        assertEquals(i(0), f.call(15770, 21, new Object[] {i(0)}));
    }
}
