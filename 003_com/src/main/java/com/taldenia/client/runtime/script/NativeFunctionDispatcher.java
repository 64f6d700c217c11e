/*
 * Routes native calls that scripts make on runtime objects: dispatch looks up the target in the
 * registry by the descriptor's object number, then finds the handler registered for the pair of
 * that object's type and the descriptor's function number. The table is built once in the
 * constructor from five groups of registrations and only read afterwards, so every handler lives
 * as long as the dispatcher and one instance may serve several keys.
 */
package com.taldenia.client.runtime.script;

import java.util.HashMap;
import java.util.Map;

import com.taldenia.client.runtime.dispatch.ExecutionStack;
import com.taldenia.client.runtime.dispatch.FocusManager;
import com.taldenia.client.runtime.dispatch.FunctionDescriptor;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.overlay.AbstractBox;

/**
 * Dispatcher for native functions.
 */
public class NativeFunctionDispatcher {
    private final ObjectRegistry context;
    /**
     * Raw map from PairKey to NativeFunction; dispatch builds a fresh PairKey for each lookup, so
     * keys must compare by value for any call to find its handler.
     */
    private final Map handlers;

    public NativeFunctionDispatcher(
                                       ObjectRegistry context,
                                       ExecutionStack stack,
                                       FocusManager recoverability,
                                       MessageHandler handler) {
        this.context = context;
        this.handlers = createHandlers(
            stack, recoverability, context, handler
        );
    }

    public void dispatch(FunctionDescriptor descriptor) {
        // If the registry returns null for the object number, target.getType() below throws
        // NullPointerException before any handler runs.
        AbstractBox target = context.getObjectAt(
            descriptor.getObject()
        );

        // handlers are keyed by the target's type and the function number
        NativeFunction function = (NativeFunction)
            handlers.get(
                new PairKey(
                    target.getType(), descriptor.getFunction()
                )
            );

        // On a hit the handler runs with the resolved object and the original descriptor, and
        // dispatch returns at once.
        if (function != null) {
            function.invoke(target, descriptor);
            return;
        }

        // An unregistered type and function pair is an error, not a no-op; the message names both
        // the descriptor and the target.
        throw new IllegalArgumentException(
            new StringBuffer()
                .append("No such native function ")
                .append(descriptor)
                .append(" for object ")
                .append(target)
                .toString());
    }

    private static Map createHandlers(
                                         ExecutionStack stack,
                                         FocusManager recoverability,
                                         ObjectRegistry context,
                                         MessageHandler handler) {
        // The five groups use disjoint keys, 26 in all, so the registration order does not change
        // which handler a key maps to.
        Map result = new HashMap();

        /*
         * Forwarders
         */

        registerForwarders(recoverability, result);

        /*
         * Basic Set
         */

        registerBaseFunctions(stack, result);

        /*
         * Timeline
         */

        registerFlagFunctions(stack, result);

        /*
         * Event Queue
         */

        registerEventListeners(stack, result);


        /*
         * Record List
         */

        registerStreamFunctions(stack, result, context, handler);
        return (result);
    }

    private static void registerBaseFunctions(
                                                ExecutionStack stack,
                                                Map map) {
        // One stateless instance serves function 1 of types 7, 11 and 12; each of these types must
        // be Resettable for its cast to succeed.
        ResetObjectFunction resetFunction = new ResetObjectFunction();

        map.put(
            new PairKey(7, 1),
            resetFunction
        );

        map.put(
            new PairKey(11, 1),
            resetFunction
        );

        map.put(
            new PairKey(12, 1),
            resetFunction
        );

        ResetHandler resetHandler = new ResetHandler();

        map.put(
            new PairKey(7, 2),
            resetHandler
        );

        map.put(
            new PairKey(11, 2),
            resetHandler
        );

        map.put(
            new PairKey(12, 2),
            resetHandler
        );

        // Types 7 and 11 map this handler to function 3 and type 12 maps it to function 7, as type
        // 12's functions 3 to 6 go to the timeline handlers.
        BooleanEventListener booleanGet = new BooleanEventListener(stack);

        map.put(
            new PairKey(7, 3),
            booleanGet
        );
        map.put(
            new PairKey(11, 3),
            booleanGet
        );
        map.put(
            new PairKey(12, 7),
            booleanGet
        );
    }

    private static void registerForwarders(
                                              FocusManager recoverability,
                                              Map map) {
        // A single forwarder handles function 1 of types 15, 1, 3 and 6.
        ForwardListener forwarder = new ForwardListener(recoverability);

        map.put(new PairKey(15, 1), forwarder);

        map.put(new PairKey(1, 1), forwarder);

        map.put(
            new PairKey(3, 1),
            forwarder
        );

        map.put(
            new PairKey(6, 1),
            forwarder
        );
    }

    /**
     * Type 5 gets five handlers, one for each function number from 1 to 5, all sharing the same
     * execution stack.
     */
    private static void registerEventListeners(
                                                  ExecutionStack stack,
                                                  Map map) {
        map.put(
            new PairKey(5, 1),
            new CountEventListener(stack)
        );

        map.put(
            new PairKey(5, 3),
            new ValueEventListener(stack)
        );

        map.put(
            new PairKey(5, 5),
            new BoolQueryListener(stack)
        );

        map.put(
            new PairKey(5, 2),
            new QueryEventListener(stack));

        map.put(
            new PairKey(5, 4),
            new SetEventListener(stack)
        );
    }

    /**
     * The four handlers here cast the box to MediaTimeline, so a type 12 object must be one for
     * functions 3 to 6.
     */
    private static void registerFlagFunctions(
                                                 ExecutionStack stack,
                                                 Map map) {
        map.put(
            new PairKey(12, 3),
            new ResetAllFunction()
        );

        map.put(
            new PairKey(12, 5),
            new SetFlagDFunction(stack)
        );

        map.put(
            new PairKey(12, 6),
            new SetFlagEFunction(stack)
        );

        map.put(
            new PairKey(12, 4),
            new SetFlagCFunction(stack)
        );
    }

    private static void registerStreamFunctions(
                                                   ExecutionStack stack,
                                                   Map map,
                                                   ObjectRegistry context,
                                                   MessageHandler handler) {
        // The stack is passed twice: once for the function's own result and once to
        // AbstractCheckedFunction for the empty-list reset, so both land on the same stack.
        map.put(
            new PairKey(8, 4),
            new StreamPositionFunction(
                stack, stack, context, handler
            )
        );

        map.put(
            new PairKey(8, 3),
            new StreamLengthFunction(
                stack, stack, context, handler
            )
        );

        map.put(
            new PairKey(8, 1),
            new StreamReadFunction(
                stack, stack, context, handler
            )
        );

        map.put(
            new PairKey(8, 2),
            new StreamRangeFunction(
                stack, stack, context, handler
            )
        );
    }
}
