package com.taldenia.client.runtime.dispatch;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The interpreter's error paths: each ends or skips only what the code says, and the stack is
 * left as it was.
 */
public class FunctionProcessorTest {
    static final int I = 4, B = 1, SET_INT_VAR = 46, ADD_TO_VAR = 66, DIVIDE = 7, CALL = 22,
        CALL_REFERENCE = 84;

    /**
     * Every script here must leave the stack empty (top -1), even when it ends early or skips a
     * call.
     */
    private ExecutorTest.Fixture run(int[] code) {
        ExecutorTest.Fixture f = new ExecutorTest.Fixture(new byte[][] {ExecutorTest.Fixture.fn(code)});
        // 0x4001 is the table's only function; 0x4005 in the call test lies past it.
        f.processor.processFunction(0x4001, f.stack);
        assertEquals(-1, f.stack.top);
        return f;
    }

    @Test
    public void unknownOpcodeEndsTheFunction() {
        // opcode 11 is not defined; the function ends there
        ExecutorTest.Fixture f = run(new int[] {B, 5, 11, B, 1, SET_INT_VAR});
        // The byte push and the store after opcode 11 never run, so variable 1 keeps its default
        // 0.
        assertEquals(0, f.store.getInt(1));
    }

    @Test
    public void divisionByZeroEndsTheFunction() {
        // 4 / 0 ends the function, so the later store of 2 never happens and variable 1 keeps the
        // 1 stored first.
        ExecutorTest.Fixture f = run(new int[] {B, 1, B, 1, SET_INT_VAR, B, 4, B, 0, DIVIDE, B, 2, B, 1, SET_INT_VAR});
        assertEquals(1, f.store.getInt(1));
    }

    @Test
    public void callToMissingFunctionRunsNothing() {
        // function 0x4005 is past the table's one entry; the caller goes on
        ExecutorTest.Fixture f = run(new int[] {I, 0, 0, 0x40, 5, CALL, 0, B, 3, B, 1, SET_INT_VAR});
        assertEquals(3, f.store.getInt(1));
    }

    @Test
    public void referenceCallToBuiltinDropsItsArguments() {
        // builtin 14 (length) of "abc" through a function reference, dropping 1; then variable 1 := 9
        ExecutorTest.Fixture f = run(new int[] {5, 'a', 'b', 'c', 0, I, 0, 0, 0, 14, CALL_REFERENCE, 1,
            B, 9, B, 1, SET_INT_VAR});
        assertEquals(9, f.store.getInt(1));
    }

    @Test
    public void variableStoreReplacesAndIncrementAdds() {
        // variable 1 := 7, := 5, += 2
        ExecutorTest.Fixture f = run(new int[] {B, 7, B, 1, SET_INT_VAR, B, 5, B, 1, SET_INT_VAR, B, 1, ADD_TO_VAR, 2});
        // 7 is 5 + 2: the second store replaced the first 7, then the add built on that 5.
        assertEquals(7, f.store.getInt(1));
    }
}
