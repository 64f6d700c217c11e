/*
 * Maps integer dispatch ids to script operations and runs them against an ExecutionStack. The
 * constructor builds each operation once, handing it the services it needs, and stores it in a
 * HashMap keyed by the boxed id; nothing is registered after that. invoke looks an id up and
 * executes the match, while an id with no entry logs a warning and runs one shared NoOpOp instead.
 */
package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.bluray.stats.StatsController;
import com.taldenia.client.platform.PlaneRenderer;
import com.taldenia.client.platform.ui.ShutdownControl;
import com.taldenia.client.runtime.TitleChangeRelay;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.script.AbsoluteValueFunction;
import com.taldenia.client.runtime.script.BlurayCallOp;
import com.taldenia.client.runtime.script.BatchDispatchOp;
import com.taldenia.client.runtime.script.ConcatOp;
import com.taldenia.client.runtime.script.DateFormatFunction;
import com.taldenia.client.runtime.script.EventPostFunction;
import com.taldenia.client.runtime.script.IndexOfOp;
import com.taldenia.client.runtime.script.IntToStringFunction;
import com.taldenia.client.runtime.script.LookupOp;
import com.taldenia.client.runtime.script.LowerCaseOp;
import com.taldenia.client.runtime.script.NativeInvokeFunction;
import com.taldenia.client.runtime.script.NoOpOp;
import com.taldenia.client.runtime.script.Operation;
import com.taldenia.client.runtime.script.ParseIntOp;
import com.taldenia.client.runtime.script.PlatformResetOp;
import com.taldenia.client.runtime.script.QuitAppOp;
import com.taldenia.client.runtime.script.RandomFunction;
import com.taldenia.client.runtime.script.ResourceLoadFunction;
import com.taldenia.client.runtime.script.ResourceNameFunction;
import com.taldenia.client.runtime.script.ResourceStateFunction;
import com.taldenia.client.runtime.script.ResourceStatusFunction;
import com.taldenia.client.runtime.script.SeedFunction;
import com.taldenia.client.runtime.script.SettingValueOp;
import com.taldenia.client.runtime.script.StringCompareOp;
import com.taldenia.client.runtime.script.StringLengthFunction;
import com.taldenia.client.runtime.script.StringTransform;
import com.taldenia.client.runtime.script.SubstringFunction;
import com.taldenia.client.runtime.script.TimestampOp;
import com.taldenia.client.runtime.script.TraceFunction;
import com.taldenia.client.runtime.script.UpperCaseOp;
import com.taldenia.client.runtime.shutdown.ShutdownManager;
import com.taldenia.client.runtime.syscontrol.SysControlDispatcher;
import com.taldenia.runtime.security.SecurityComm;
import com.taldenia.util.logging.Logger;

import java.util.HashMap;
import java.util.Map;

public class SystemFunctions
{
    private static final Logger log = Logger.forClass(SystemFunctions.class);

    /**
     * Fallback for every unregistered id; a single instance is reused across all misses.
     */
    private final Operation unknownFunction;
    /**
     * Raw map from Integer id to Operation, filled only by the constructor through register.
     */
    private final Map functions;

    public SystemFunctions(final EventQueue eventQueue,
                           final ShutdownControl shutdownControl,
                         final ShutdownManager shutdownManager,
                         final TitleChangeRelay titleChangeRelay,
                         final SecurityComm securityComm,
                         final ObjectRegistry objectRegistry,
                         final StringTransform stringTransform,
                         final StatsController statsController,
                         final SysControlDispatcher controlDispatcher,
                         final ResourceManager resourceManager,
                         final PlaneRenderer renderer)
    {
        // Created first because every register call below writes into it.
        functions = new HashMap();

        unknownFunction = new NoOpOp();

        // Registered ids cover 1 to 9, 12 and 14 to 30; ids 10, 11 and 13 have no entry and reach
        // the no-op fallback. A repeated id would replace the earlier operation, as HashMap.put
        // overwrites.
        register(1,
            new EventPostFunction(eventQueue));

        // The quit operation is the only one given the shutdown control, shutdown manager, title
        // relay and security channel.
        register(25,
            new QuitAppOp(eventQueue,
                shutdownManager, titleChangeRelay,
                securityComm, shutdownControl));

        // Ids 24, 27, 28, 29 and 30 all receive the same ResourceManager instance passed to this
        // constructor.
        register(24,
            new BatchDispatchOp(objectRegistry, eventQueue, resourceManager));

        register(26,
            new SettingValueOp(objectRegistry));

        register(27,
            new ResourceLoadFunction(objectRegistry, eventQueue,
                resourceManager));

        register(28,
            new LookupOp(resourceManager));
        register(29,
            new ResourceStateFunction(resourceManager));
        register(30,
            new ResourceStatusFunction(resourceManager));

        register(8,
            new PlatformResetOp(renderer));
        register(2,
            new BlurayCallOp(statsController));
        register(3,
            new TraceFunction(statsController));
        register(7,
            new RandomFunction());
        register(6,
            new SeedFunction());
        register(9,
            new AbsoluteValueFunction());
        register(4,
            new ParseIntOp());
        register(5,
            new IntToStringFunction());
        register(14,
            new StringLengthFunction());
        register(15,
            new StringCompareOp());
        register(16,
            new ConcatOp());
        register(17,
            new SubstringFunction());
        register(18,
            new IndexOfOp());
        register(19,
            new LowerCaseOp());
        register(20,
            new UpperCaseOp());
        register(12,
            new ResourceNameFunction(stringTransform));
        register(22,
            new TimestampOp());
        register(23,
            new DateFormatFunction());

        // Native invoke
        register(21,
            new NativeInvokeFunction(controlDispatcher));
    }

    /**
     * Always returns true, even when the id was unknown and the no-op ran, so only the warning log
     * reveals a miss; exceptions thrown by the operation propagate to the caller.
     */
    public boolean invoke(final int dispatchId,
                          final ExecutionStack stack)
    {
        // lookup never returns null, so execute can be called without a check.
        final Operation op = lookup(dispatchId);
        op.execute(stack);
        return true;
    }

    private void register(final int dispatchId, final Operation operation)
    {
        // Boxing gives the raw HashMap an object key; Integer equality is by value, so the fresh
        // box made in lookup finds this entry.
        functions.put(new Integer(dispatchId), operation);
    }

    private Operation lookup(final int dispatchId)
    {
        final Operation op = (Operation) functions.get(new Integer(dispatchId));
        // Every register call passes a new operation, so a null here can only mean the id was
        // never registered.
        if (op != null)
        {
            return op;
        }
        // Logged on each such call, e.g. invoking id 11 warns and then executes the no-op.
        log.warn("" +
            "No system function found for function id " + dispatchId);
        return unknownFunction;
    }
}
