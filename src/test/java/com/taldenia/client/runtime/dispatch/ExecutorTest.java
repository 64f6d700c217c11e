/*
 * Runs hand-assembled script bytecode through the Executor and checks its effects on screen
 * properties, focus, StateStore variables, the execution stack and recorded player calls. Fixture
 * builds the engine parts around one screen page whose function table comes from fn bodies packed
 * by table, and bind maps an (object, event) pair to one of those functions. Events reach the
 * handlers when a test queues them and pump dispatches that many items. Native functions and
 * state-table programs are driven directly through NativeFunctionDispatcher and MessageQueue.
 */
package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.bluray.ColorKeyHandler;
import com.taldenia.client.platform.PlaneRenderer;
import com.taldenia.client.platform.ui.MediaControl;
import com.taldenia.client.platform.ui.PlayerControl;
import com.taldenia.client.platform.ui.ShutdownControl;
import com.taldenia.client.platform.ui.Tracker;
import com.taldenia.client.runtime.Engine;
import com.taldenia.client.runtime.codemodule.CodeModuleManager;
import com.taldenia.client.runtime.dispatch.action.Action;
import com.taldenia.client.runtime.dispatch.playback.model.state.StateData;
import com.taldenia.client.runtime.messages.ProductMessage;
import com.taldenia.client.runtime.ops.CallOperation;
import com.taldenia.client.runtime.overlay.MediaTimeline;
import com.taldenia.client.runtime.overlay.RepeatTimer;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.resource.model.BinaryResource;
import com.taldenia.client.runtime.script.NativeFunctionDispatcher;
import com.taldenia.client.runtime.shutdown.ShutdownManager;
import com.taldenia.client.runtime.state.Snapshot;
import com.taldenia.client.runtime.syscontrol.SysControl;
import com.taldenia.client.runtime.syscontrol.SysControlDispatcher;
import com.taldenia.client.runtime.syscontrol.SysControlRegistry;
import com.taldenia.client.runtime.syscontrol.string.StringControl;
import com.taldenia.client.runtime.tvs.format.objects.headers.PageHeader;
import com.taldenia.client.runtime.tvs.overlay.FrameObject;
import com.taldenia.client.runtime.tvs.overlay.ItemObject;
import com.taldenia.client.runtime.tvs.overlay.PageObject;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * Events, keys, builtins and state tables reaching script handlers through the Executor.
 */
public class ExecutorTest {
    // push int 32-bit, push byte, push string
    static final int I = 4, B = 1, S = 5;
    // set screen int variable / string variable, set int property, call builtin, push registers
    static final int SET_INT_VAR = 46, SET_STRING_VAR = 47, SET_INT_PROPERTY = 50, BUILTIN = 21,
        INT_REGISTER = 52, STRING_REGISTER = 53;

    @Test
    public void screenShownHandlerSetsPropertyAndVariable() throws Exception {
        // alpha (key 21) of the screen := 200; variable 1 := 7
        Fixture f = new Fixture(new byte[][] {Fixture.fn(new int[] {
            B, 200, I, 0, 1, 0, 1, SET_INT_PROPERTY, 21,
            B, 7, B, 1, SET_INT_VAR})});
        // Event 99 of the screen runs function 0x4001; the ProductMessage handled below is
        // expected to raise it.
        f.bind(Fixture.SCREEN, 99, 0x4001);

        f.queue.handle(new ProductMessage(f.screen));
        f.pump(1);

        assertEquals(200, f.screen.getAlpha());
        assertEquals(7, f.store.getInt(1));
        // A top of -1 means every value the function pushed was consumed.
        assertEquals(-1, f.stack.top);
    }

    @Test
    public void keyReachesFocusedObjectAndItsHandlerMovesFocus() throws Exception {
        // focus (property key 1 of the screen) := object 5
        Fixture f = new Fixture(new byte[][] {Fixture.fn(new int[] {
            B, 5, I, 0, 1, 0, 1, SET_INT_PROPERTY, 1})});
        PageObject button = f.newPage(5);
        f.registry.add(button);
        f.registry.add(f.screen);
        // The screen takes focus first, so the key goes to the screen's OK handler, which moves
        // focus to object 5.
        f.focus.focusScreen();
        // OK key = event 31
        f.bind(Fixture.SCREEN, 31, 0x4001);

        // The ENTER key press becomes the OK key message on f.queue; the handler runs only when
        // pump dispatches it.
        new ColorKeyHandler(f.queue, f.queue, -1).handleKey(
            new KeyEvent(new Container(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'), false);
        // focus-gained (screen), key message, then focus-lost and focus-gained
        f.pump(4);

        assertSame(button, f.focus.getFocused());
    }

    @Test
    public void scriptUsesResultsOfBuiltinAndSysControl() throws Exception {
        // S pushes the zero-terminated string "abc", and INT_REGISTER then pushes the builtin's
        // int result, 3, for SET_INT_VAR. Sys control 200 is found because the Fixture's registry
        // looks codes up in StringControl, and STRING_REGISTER pushes its string result "ff".
        Fixture f = new Fixture(new byte[][] {Fixture.fn(new int[] {
            // builtin 14: length of "abc" into variable 1
            S, 'a', 'b', 'c', 0, BUILTIN, 14, 1, INT_REGISTER, B, 1, SET_INT_VAR,
            // builtin 21: sys control 200 (int to hex) of 255, string result into variable 2
            B, 255, B, 21, B, 1, B, 22, B, 200, BUILTIN, 21, 5, STRING_REGISTER, B, 2, SET_STRING_VAR})});
        f.bind(Fixture.SCREEN, 99, 0x4001);

        f.queue.handle(new ProductMessage(f.screen));
        f.pump(1);

        assertEquals(3, f.store.getInt(1));
        assertEquals("ff", f.store.getString(2));
    }

    /**
     * The timeout ends the test if the timer never queues its event.
     */
    @Test(timeout = 10000)
    public void timerFiresItsHandler() throws Exception {
        // event 8 of timer 7: variable 1 := the count (argument 2, local offset 2)
        Fixture f = new Fixture(new byte[][] {Fixture.fn(new int[] {32, 2, B, 1, SET_INT_VAR})});
        Snapshot header = new Snapshot();
        header.columns = 10;
        header.depth = 1;
        // Timer 7 runs on a daemon java.util.Timer, so it does not keep the JVM alive, and gets
        // f.queue, where pump finds its event.
        RepeatTimer timer = new RepeatTimer(header, f.registry, 7, f.executor, f.queue, new Timer(true), null);
        f.registry.add(timer);
        // The screen's table also holds handlers for other objects: event 8 of object 7 runs
        // function 0x4001.
        f.bind(7, 8, 0x4001);

        timer.start();
        f.pump(1);

        // The first firing passes a count of 1.
        assertEquals(1, f.store.getInt(1));
    }

    @Test
    public void nativeFunctionsStartStopAndAskTimerSoundAndMediaBox() throws Exception {
        // No script functions: natives dispatch a FunctionDescriptor of object id and function
        // number straight to the registered object.
        Fixture f = new Fixture(new byte[0][]);
        Snapshot header = new Snapshot();
        header.columns = 1000;
        f.registry.add(new RepeatTimer(header, f.registry, 7, f.executor, f.queue, new Timer(true), null));
        List sound = new ArrayList();
        // Sound object 8 and media box 9 get proxies that record each called method name, so the
        // lists show which player method each native function reached.
        f.registry.add(new ItemObject(8, null, (Tracker) Fixture.proxy(Tracker.class, sound)));
        List media = new ArrayList();
        f.registry.add(new MediaTimeline(new StateData(), 9, (MediaControl) Fixture.proxy(MediaControl.class, media), null, null));
        // function 1 starts, 2 stops, 3 pushes the running state
        f.natives.dispatch(new FunctionDescriptor(7, 1));
        f.natives.dispatch(new FunctionDescriptor(7, 3));
        assertEquals(1, f.stack.popInt());
        f.natives.dispatch(new FunctionDescriptor(7, 2));
        f.natives.dispatch(new FunctionDescriptor(7, 3));
        assertEquals(0, f.stack.popInt());
        // a sound and a media box (whose running state is function 7) act on their players
        for (int id = 8; id <= 9; id++) {
            f.natives.dispatch(new FunctionDescriptor(id, 1));
            f.natives.dispatch(new FunctionDescriptor(id, id == 9 ? 7 : 3));
            // Both players report not running because the proxies answer false to boolean methods,
            // which reaches the stack as 0.
            assertEquals(0, f.stack.popInt());
            f.natives.dispatch(new FunctionDescriptor(id, 2));
        }

        assertEquals(Arrays.asList(new String[] {"begin", "isActive", "end"}), sound);
        assertEquals(Arrays.asList(new String[] {"play", "isPlaying", "stop"}), media);
    }

    @Test
    public void stateTableProgramRunsWithObjectAndRow() throws Exception {
        Fixture f = new Fixture(new byte[0][]);
        // QCSF, no fields, flag 2: the program after the 38-byte header runs with (object, row)
        // pushed; it stores the row (argument 1, local offset 1) in variable 1
        byte[] qcsf = {'Q', 'C', 'S', 'F', 0, 0, 0, 1, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 2, 0, 38, 0, 0, 0, 0,
            0, 0, 0, 32, 1, B, 1, SET_INT_VAR, 63};
        // The body after the 38-byte header is laid out as fn builds one: three leading zero
        // bytes, the code, then end opcode 63.
        ProgramData program = new TableParser().parseQcsf(qcsf);

        f.messageQueue.flush();
        // Runs the program directly for object 9 and row 2, so variable 1 ends up 2.
        f.messageQueue.submitBytes(program.getBytecode(), 9, 2);

        assertEquals(2, f.store.getInt(1));
    }

    @Test
    public void codeModuleCallRunsScriptWithItsArguments() throws Exception {
        // variable 1 := the first argument (local offset 1), variable 2 := the second (opcode 75)
        Fixture f = new Fixture(new byte[][] {Fixture.fn(new int[] {32, 1, B, 1, SET_INT_VAR,
            B, 0, 75, 1, B, 2, SET_INT_VAR})});
        Action script = new Action() {
            public int getId() {
                return 0x4001;
            }
        };

        // No bind call: the CallOperation reaches function 0x4001 through the Action's id, with 5
        // and 7 as its arguments.
        f.queue.enqueue(new CallOperation(script, new Object[] {new Integer(5), new Integer(7)}));
        f.pump(1);

        assertEquals(5, f.store.getInt(1));
        assertEquals(7, f.store.getInt(2));
        assertEquals(-1, f.stack.top);
    }

    /**
     * The engine parts joined as BlurayApplicationBuilder.build() joins them, over a window and a
     * screen the test makes: screen variables are int 1 and string 2, the screen id is 0x00010001.
     */
    public static class Fixture {
        public static final int SCREEN = 0x00010001;

        /**
         * Field initialisers run in this order before the constructor body: focus and sink need
         * queue and registry, natives needs the stack, and the parts that need systemFunctions are
         * built in the constructor.
         */
        public final ObjectRegistry registry = new ObjectRegistry();
        public final EventQueue queue = new EventQueue();
        public final ExecutionStack stack = new ExecutionStack(256);
        public final FocusManager focus = new FocusManager(queue, registry);
        public final StateStore store = new StateStore();
        public final DisplaySink sink = new DisplaySink(registry, focus, queue, null, null);
        /**
         * Names of the ShutdownControl methods the scripts call, in order; EngineTest looks for
         * initiateShutdown here.
         */
        public final List shutdownCalls = new ArrayList();
        public final SystemFunctions systemFunctions;
        public final NativeFunctionDispatcher natives = new NativeFunctionDispatcher(registry, stack, focus, queue);
        public final FunctionProcessor processor;
        public final Executor executor;
        public final MessageQueue messageQueue;
        public final FrameObject window;
        public final PageObject screen;

        /**
         * @param screenFunctions the screen's function bodies (function 0x4001 first)
         */
        public Fixture(byte[][] screenFunctions) {
            this(screenFunctions, null);
        }

        /** @param resources what the resource builtins load with */
        public Fixture(byte[][] screenFunctions, ResourceManager resources) {
            // Sys control codes resolve only through a new StringControl on each lookup, and the
            // CodeModuleManager gets no queue, scripts or module names.
            SysControlDispatcher sysControls = new SysControlDispatcher(registry,
                new CodeModuleManager(null, null, null, null), new SysControlRegistry() {
                    public SysControl find(int code) {
                        return new StringControl(null).lookup(code);
                    }
                });
            ShutdownControl shutdownControl = (ShutdownControl) proxy(ShutdownControl.class, shutdownCalls);
            // Many collaborators are null; only the queue, shutdown control and manager, registry,
            // sys controls and resources are given.
            systemFunctions = new SystemFunctions(queue, shutdownControl, new ShutdownManager(), null, null,
                registry, null, null, sysControls, resources, null);
            processor = new FunctionProcessor(queue, null, registry, systemFunctions, natives, sink, store);
            executor = new Executor(registry, stack, processor, systemFunctions, natives, focus);
            messageQueue = new MessageQueue(executor, sink, store);

            // The window is registered before the screen and has an empty function table, so
            // script functions come only from the screen.
            window = new FrameObject(new Rectangle(0, 0, 1920, 1080), new FunctionRegistry(registry), null);
            window.setResources(new IndexTable(new byte[0], 0));
            registry.add(window);
            screen = newPage(SCREEN);
            // The count passed with the table is the number of bodies, matching the offsets that
            // table writes.
            screen.setResources(new IndexTable(table(screenFunctions), screenFunctions.length));
            registry.add(screen);

            DataSegment variables = new DataSegment();
            // two variables: int 1 = 0, string 2 = ""
            variables.read(new BinaryResource("vars", new byte[] {0, 2, 0x15, 0x16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}));
            store.setSecondary(variables);
        }

        public PageObject newPage(int id) {
            // Each page gets its own FunctionRegistry and a PlayerControl proxy whose calls go to
            // a list nobody reads.
            return new PageObject(id, new PageHeader(), new Rectangle(0, 0, 1920, 1080),
                new FunctionRegistry(registry), null, (PlayerControl) proxy(PlayerControl.class, new ArrayList()), null);
        }

        /** Binds a screen event to script function fn (0x4000 | n). */
        public void bind(int objectId, int event, int fn) {
            // Registration is always on the screen's functions; objectId only selects which
            // object's event triggers the function.
            screen.getFunctions().register(new EventDescriptor(objectId, event), new FunctionDescriptor(0, fn));
        }

        public Engine engine() {
            // A fresh Engine over the same registry, queue and executor, so messages the test
            // queued run in its loop.
            return new Engine(registry, null, new ShutdownManager(), queue, null,
                new PlaneRenderer(null, null, null, null, null), executor, null, null, null, null, 0, null);
        }

        /** Takes and dispatches n waiting items, as the engine loop does. */
        public void pump(int n) throws InterruptedException {
            for (int i = 0; i < n; i++) {
                // pump takes exactly n items, so n must match what the test caused to be queued.
                queue.take().dispatch(null, executor);
            }
        }

        static Object proxy(Class type, final List calls) {
            return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, new InvocationHandler() {
                // Method names are recorded for every call; boolean methods answer false, int
                // methods 0, and everything else null.
                public Object invoke(Object p, Method m, Object[] args) {
                    calls.add(m.getName());
                    if (m.getReturnType() == Boolean.TYPE) {
                        return Boolean.FALSE;
                    }
                    return m.getReturnType() == Integer.TYPE ? new Integer(0) : null;
                }
            });
        }

        /** A function table: one u32 offset per function, then the bodies. */
        static byte[] table(byte[][] bodies) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Bodies start right after the table, at 4 bytes per function; for bodies of 7 and 9
            // bytes the offsets are 8 and 15.
            int offset = bodies.length * 4;
            for (int i = 0; i < bodies.length; i++) {
                // OutputStream.write keeps the low 8 bits, so the shifts write the offset
                // big-endian, most significant byte first.
                out.write(offset >>> 24);
                out.write(offset >>> 16);
                out.write(offset >>> 8);
                out.write(offset);
                offset += bodies[i].length;
            }
            for (int i = 0; i < bodies.length; i++) {
                out.write(bodies[i], 0, bodies[i].length);
            }
            return out.toByteArray();
        }

        /** A function body: no locals, the ignored length, the code and the end opcode 63. */
        public static byte[] fn(int[] code) {
            // Three bytes go before the code and one after: {21, 25, 0} becomes 0, 0, 0, 21, 25,
            // 0, 63.
            byte[] body = new byte[code.length + 4];
            for (int i = 0; i < code.length; i++) {
                body[i + 3] = (byte) code[i];
            }
            body[body.length - 1] = 63;
            return body;
        }
    }
}
