/*
 * Maps numeric system-function ids to SystemFunction handlers and runs the handler a caller asks
 * for against an ExecStack. The constructor registers all handlers up front and gives each one the
 * services it needs, such as the message queue, object store, resource manager, media source or
 * session. As a result the map is complete before the first call. callFunction resolves the id
 * through findFunction, which logs a warning and substitutes one shared UnknownFunction for any id
 * that has no handler. It then invokes the handler with the caller's stack.
 */
package com.taldenia.client.runtime.core;

import com.taldenia.client.bluray.media.MediaSource;
import com.taldenia.client.platform.api.ShutdownRequester;
import com.taldenia.client.platform.PlatformLifecycle;
import com.taldenia.client.runtime.core.function.ArgumentFunction;
import com.taldenia.client.runtime.core.function.ClockFunction;
import com.taldenia.client.runtime.core.function.ConfigFunction;
import com.taldenia.client.runtime.core.function.ConvertFunction;
import com.taldenia.client.runtime.core.function.EventFunction;
import com.taldenia.client.runtime.core.function.FlagFunction;
import com.taldenia.client.runtime.core.function.InputFunction;
import com.taldenia.client.runtime.core.function.ItemFunction;
import com.taldenia.client.runtime.core.function.LogFunction;
import com.taldenia.client.runtime.core.function.MediaFunction;
import com.taldenia.client.runtime.core.function.MediaStreamFunction;
import com.taldenia.client.runtime.core.function.MemoryFunction;
import com.taldenia.client.runtime.core.function.ObjectFunction;
import com.taldenia.client.runtime.core.function.ObjectLoadFunction;
import com.taldenia.client.runtime.core.function.ObjectQueryFunction;
import com.taldenia.client.runtime.core.function.PlatformFunction;
import com.taldenia.client.runtime.core.function.PollFunction;
import com.taldenia.client.runtime.core.function.ResourceFunction;
import com.taldenia.client.runtime.core.function.ResourceLoadFunction;
import com.taldenia.client.runtime.core.function.ResourceStateFunction;
import com.taldenia.client.runtime.core.function.Session;
import com.taldenia.client.runtime.core.function.SessionFunction;
import com.taldenia.client.runtime.core.function.ShutdownFunction;
import com.taldenia.client.runtime.core.function.StorageFunction;
import com.taldenia.client.runtime.core.function.StringFunction;
import com.taldenia.client.runtime.core.function.SystemFunction;
import com.taldenia.client.runtime.core.function.TextFunction;
import com.taldenia.client.runtime.core.function.TimerFunction;
import com.taldenia.client.runtime.core.function.UnknownFunction;
import com.taldenia.client.runtime.core.function.ArgumentsFunction;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.syscontrol.SystemControl;
import com.taldenia.util.logging.Logger;

import java.util.HashMap;
import java.util.Map;

public class SystemFunctions {


    private static final Logger logger = Logger.getLogger(SystemFunctions.class);

    /**
     * Keys are boxed Integer ids. The map is filled only in the constructor and is only read
     * afterwards, by findFunction.
     */
    private final Map functions = new HashMap();
    /**
     * This single fallback is returned for any id that has no entry, so callFunction never gets a
     * null handler to invoke.
     */
    private final SystemFunction unknownFunction = new UnknownFunction();

    /**
     * The registered ids are 1 to 30 except 10, 11 and 13. Those three, and 0 or negative ids,
     * resolve to the unknown function.
     */
    public SystemFunctions(final MessageQueue queue,
                           final ShutdownRequester shutdown,
                           final ObjectStore objects,
                           final Session session,
                           final MediaSource streams,
                           final SystemControl control,
                           final ResourceManager resources,
                           PlatformLifecycle platformLifecycle) {

        // registerFunction is a plain map put, so registering an id again would silently replace
        // the earlier handler. Each id here is registered once.
        registerFunction(1, new EventFunction(queue));
        registerFunction(25, new ShutdownFunction(shutdown));
        registerFunction(24, new ObjectFunction(objects, queue, resources));
        registerFunction(26, new ObjectQueryFunction(objects));
        registerFunction(27, new ObjectLoadFunction(objects, queue, resources));
        registerFunction(28, new ResourceFunction(resources));
        registerFunction(29, new ResourceLoadFunction(resources));
        registerFunction(30, new ResourceStateFunction(resources));
        registerFunction(8, new PlatformFunction(platformLifecycle));

        // Both media handlers share the same MediaSource.
        registerFunction(2, new MediaFunction(streams));
        registerFunction(3, new MediaStreamFunction(streams));

        // The handlers from here to the session handler are built without any injected service.
        registerFunction(7, new FlagFunction());
        registerFunction(6, new ConfigFunction());
        registerFunction(9, new ArgumentFunction());
        registerFunction(4, new ArgumentsFunction());

        registerFunction(5, new TimerFunction());
        registerFunction(14, new TextFunction());
        registerFunction(15, new StringFunction());

        registerFunction(16, new PollFunction());
        registerFunction(17, new StorageFunction());
        registerFunction(18, new InputFunction());
        registerFunction(19, new MemoryFunction());
        registerFunction(20, new ConvertFunction());

        registerFunction(12, new SessionFunction(session));
        registerFunction(22, new ClockFunction());
        registerFunction(23, new LogFunction());


        registerFunction(21, new ItemFunction(control));
    }

    /**
     * This always returns true, even when the id was unknown and the fallback ran. Exceptions
     * thrown by a handler propagate unchanged to the caller.
     */
    public boolean callFunction(final int id, final ExecStack stack) {
        final SystemFunction function = findFunction(id);
        function.invoke(stack);

        return true;
    }

    private void registerFunction(final int id, final SystemFunction func) {
        // Integer equality and hashing go by value, so a fresh box made at lookup still finds the
        // entry stored here.
        functions.put(new Integer(id), func);
    }

    private SystemFunction findFunction(final int id) {
        final SystemFunction func = (SystemFunction) this.functions.get(new Integer(id));

        if (null != func) {
            return func;
        }

        // A warning is written on every call with an unknown id. For example, three calls with id
        // 10 give three warnings.
        logger.warn("No system function found for function id " + id);

        return this.unknownFunction;
    }
}
