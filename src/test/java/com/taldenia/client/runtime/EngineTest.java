package com.taldenia.client.runtime;

import com.taldenia.client.runtime.dispatch.ExecutorTest;
import com.taldenia.client.runtime.messages.ProductMessage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The message loop ends when a script quits, after the close event has reached the screen.
 */
public class EngineTest {
    @Test(timeout = 10000)
    public void quitBuiltinEndsTheLoop() {
        ExecutorTest.Fixture f = new ExecutorTest.Fixture(new byte[][] {
            // builtin 25: quit the application
            ExecutorTest.Fixture.fn(new int[] {21, 25, 0}),
            // variable 1 := 86
            ExecutorTest.Fixture.fn(new int[] {1, 86, 1, 1, 46})});
        // Showing the screen raises event 99 (as in ExecutorTest), which runs the quit function
        // 0x4001. Event 86 runs 0x4002.
        f.bind(ExecutorTest.Fixture.SCREEN, 99, 0x4001);
        f.bind(ExecutorTest.Fixture.SCREEN, 86, 0x4002);

        f.queue.handle(new ProductMessage(f.screen));
        // Returns only once the loop ends. The 10 s timeout catches a loop that never does.
        f.engine().start();

        // Variable 1 is 86 only if the event 86 handler ran before the loop ended.
        assertEquals(86, f.store.getInt(1));
        assertTrue(f.shutdownCalls.contains("initiateShutdown"));
    }
}
