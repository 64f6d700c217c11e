/*
 * Builds CodeModuleManagers from lists of wrapper class names and calls the loaded module through
 * the fixture of SysControlDispatcherTest. EchoModuleWrapper and EchoModule play a disc's module:
 * the wrapper computes results from parser arguments or queues a named script through the Listener
 * given to the manager. EchoModule keeps the script API in a static field so the test can see when
 * the manager initialises and terminates it.
 */
package com.taldenia.client.runtime.codemodule;

import com.taldenia.client.runtime.dispatch.data.PackagedEntry;
import com.taldenia.client.runtime.ops.CallOperation;
import com.taldenia.client.runtime.ops.Listener;
import com.taldenia.client.runtime.ops.Operation;
import com.taldenia.client.runtime.syscontrol.SysControlDispatcherTest;
import com.taldenia.codemoduleapi.CodeModuleApi;
import com.taldenia.codemoduleapi.CodeModuleManagerApi;
import com.taldenia.codemoduleapi.CodeModuleWrapper;
import com.taldenia.codemoduleapi.TelnoLinApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import static com.taldenia.client.runtime.syscontrol.SysControlDispatcherTest.Fixture.i;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * A syscontrol code that no group claims reaches the code module named in the resource directory.
 */
public class CodeModuleManagerTest {

    @Test
    public void unclaimedCodeReachesModule() throws Exception {
        List names = new ArrayList();
        // A name with no class comes first; the Echo calls below still work, so a name that fails
        // to load does not stop the rest.
        names.add("no.such.ModuleWrapper");
        names.add(EchoModuleWrapper.class.getName());
        CodeModuleManager manager = new CodeModuleManager(null, null, null, names);
        // The test expects init to have run by the time the constructor returns.
        assertNotNull(EchoModule.script);
        SysControlDispatcherTest.Fixture f = new SysControlDispatcherTest.Fixture(manager);

        assertEquals(i(1), f.call(30000, 21, new Object[] {i(0), "Echo"}));
        // 45 is 40 plus 5, the length of "abcde", which is the sum that function 2 of
        // EchoModuleWrapper returns.
        assertEquals(i(45), f.call(30000, 21, new Object[] {i(1), i(17), i(40), "abcde"}));
        assertEquals(i(-1), f.call(30000, 21, new Object[] {i(2), i(17)}));

        manager.dispose();
        // dispose() reached EchoModule.terminate(), which cleared the static field.
        assertNull(EchoModule.script);
    }

    @Test
    public void moduleQueuesScriptCall() throws Exception {
        final List queued = new ArrayList();
        Listener queue = new Listener() {
            // Only enqueue records, so the module's call is expected to arrive here and not
            // through enqueueFirst.
            public void enqueue(Operation op) {
                queued.add(op);
            }

            public void enqueueFirst(Operation op) {
            }
        };
        Map scripts = new HashMap();
        scripts.put("onDone", new PackagedEntry(3, 42, "onDone"));
        List names = new ArrayList();
        names.add(EchoModuleWrapper.class.getName());
        SysControlDispatcherTest.Fixture f = new SysControlDispatcherTest.Fixture(
            new CodeModuleManager(queue, null, scripts, names));

        assertEquals(i(0), f.call(30001, 21, new Object[] {i(1), i(18), "a"}));
        List args = ((CallOperation) queued.get(0)).getArguments();
        // The wrapper passes ("a", 7); the queued call starts with 42 from the "onDone" entry,
        // followed by those two arguments in reverse order.
        assertEquals(Arrays.asList(new Object[] {i(42), i(7), "a"}), args);
    }

    /** A code module as a disc ships it; the manager loads it by the wrapper's name. */
    public static class EchoModule implements CodeModuleApi {
        /**
         * Static because the manager creates EchoModule itself, so the test has no instance to
         * inspect; init sets it and terminate clears it.
         */
        static TelnoLinApi script;

        public void init(TelnoLinApi script, CodeModuleManagerApi manager) {
            EchoModule.script = script;
        }

        public void terminate() {
            script = null;
        }
    }

    /**
     * Function 2 returns its int argument plus the length of its string argument; function 3
     * queues the script "onDone".
     */
    public static class EchoModuleWrapper implements CodeModuleWrapper {
        private TelnoLinApi api;
        private CodeModuleApi module;

        public Object executeFunction(int function) {
            if (function == 3) {
                api.invokeTelnoLin("onDone", new Object[] {api.parserGetStringArg(8), new Integer(7)});
                return new Integer(0);
            }
            // Any function other than 2 and 3 answers -2.
            if (function != 2) {
                return new Integer(-2);
            }
            return new Integer(api.parserGetIntArg(8) + api.parserGetStringArg(10).length());
        }

        public boolean validate(String version) {
            return true;
        }

        public String getName() {
            return "Echo";
        }

        public boolean init(TelnoLinApi api, CodeModuleApi cm) {
            // executeFunction reads api, so init must have run first.
            this.api = api;
            this.module = cm;
            return true;
        }

        public CodeModuleApi getCodeModule() {
            return module;
        }
    }
}
