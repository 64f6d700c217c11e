/*
 * Calls SysControlDispatcher.dispatch with a code, a return type and an argument array, and checks
 * the error answers for bad calls and for storage refusals. Fixture builds the storage, the
 * persistence, a resource directory, the stats overlay and the groups that SysControlLoader
 * registers, once, in static fields. Each Fixture instance then puts its own dispatcher and
 * ObjectRegistry over them. In these cases, return type 21 gives Integer answers and 22 gives #E_
 * strings.
 */
package com.taldenia.client.runtime.syscontrol;

import com.taldenia.client.bluray.SysControlLoader;
import com.taldenia.client.bluray.stats.RuntimeStatsTask;
import com.taldenia.client.bluray.stats.StatsController;
import com.taldenia.client.bluray.stats.StatsOverlay;
import com.taldenia.client.platform.PlaneRenderer;
import com.taldenia.client.platform.config.AppConfig;
import com.taldenia.client.runtime.codemodule.CodeModuleManager;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.messages.Message;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.resdir.FileTableEntry;
import com.taldenia.client.runtime.resdir.ParsedResdir;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.storage.StorageManager;
import com.taldenia.client.runtime.storage.StorageManagerTest;
import com.taldenia.client.runtime.syscontrol.mapstore.MapPersistence;
import com.taldenia.client.runtime.syscontrol.mapstore.MapStore;
import com.taldenia.client.platform.ui.TimerSource;
import com.taldenia.util.ConfigProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.junit.Before;
import org.junit.Test;

import static com.taldenia.client.runtime.syscontrol.SysControlDispatcherTest.Fixture.i;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The dispatcher's checks, and the storage rules a script call runs into.
 */
public class SysControlDispatcherTest {

    private Fixture f;

    @Before
    public void setUp() throws Exception {
        f = new Fixture(null);
    }

    @Test
    public void wrongReturnTypeCountAndParamType() {
        // Code 200 with one int and type 21 gives -3. Code 200 with no arguments and type 22 gives
        // #E_BAD_PARAMCOUNT. Code 103 with an int where the storage test passes a string gives -2.
        // The unknown code 99999 gives -1.
        assertEquals(i(-3), f.call(200, 21, new Object[] {i(1)}));
        assertEquals("#E_BAD_PARAMCOUNT", f.call(200, 22, new Object[0]));
        assertEquals(i(-2), f.call(103, 21, new Object[] {"file:///ADA/a", i(1), i(0), i(0)}));
        assertEquals(i(-1), f.call(99999, 21, new Object[0]));
    }

    @Test
    public void storageRefusalsBecomeScriptCodes() {
        assertEquals(i(-207), f.call(103, 21, new Object[] {"file:///JAR/a.txt", "x", i(0), i(0)}));
        assertEquals(i(-207), f.call(205, 21, new Object[] {"aGk=", "file:///VFS/a.txt"}));
        assertEquals("#E_PATHNOTFOUND", f.call(102, 22, new Object[] {"file:///ADA/none.txt"}));
        // The refused write must not have created the file in the JAR root.
        assertFalse(new File(f.root, "jar/a.txt").exists());
        assertEquals(i(-5), f.call(103, 21, new Object[] {"http://host/a.txt", "x", i(0), i(0)}));
    }

    /**
     * Player storage roots under a temporary directory, the storage manager over them, and the
     * groups as SysControlLoader.initialize registers them (the builder's other arguments left
     * out; the animation runner gets a renderer with nothing to draw), set up once (the loader keeps its modules in a static list); each fixture puts its
     * own dispatcher over them.
     */
    public static class Fixture {

        /**
         * Static, so setUpOnce builds storage, persistence and the loader's groups a single time;
         * every Fixture copies them into its final fields.
         */
        private static File sharedRoot;
        private static StorageManager sharedStorage;
        private static MapPersistence sharedPersistence;
        private static ParsedResdir sharedResdir;
        private static StatsOverlay sharedOverlay;
        private static SysControlRegistry registry;
        /**
         * Every emitted message, from any fixture, goes into this one list; each constructor
         * clears it, so it holds only the messages sent since the latest Fixture was made.
         */
        private static final List sharedMessages = new ArrayList();

        public final File root;
        public final StorageManager storage;
        public final MapPersistence persistence;
        /** The resource directory (two image files, tags 1 and 2) and the stats overlay the groups got. */
        public final ParsedResdir resdir;
        public final StatsOverlay statsOverlay;
        public final List messages = sharedMessages;
        /**
         * New for each fixture, so objects added in one test do not reach another test's
         * dispatcher.
         */
        public final ObjectRegistry objects = new ObjectRegistry();
        public final SysControlDispatcher dispatcher;

        public Fixture(CodeModuleManager modules) throws Exception {
            // setUpOnce runs first, so the shared fields are set before they are copied.
            setUpOnce();
            root = sharedRoot;
            storage = sharedStorage;
            persistence = sharedPersistence;
            resdir = sharedResdir;
            statsOverlay = sharedOverlay;
            messages.clear();
            // When no module manager is given, one built from four nulls is used.
            if (modules == null) {
                modules = new CodeModuleManager(null, null, null, null);
            }
            // The dispatcher combines this fixture's objects and modules with the one shared
            // registry.
            dispatcher = new SysControlDispatcher(objects, modules, registry);
        }

        /**
         * Synchronized and guarded by registry, which is assigned last: a setup that throws leaves
         * registry null, so the next Fixture runs the whole setup again.
         */
        private static synchronized void setUpOnce() throws Exception {
            if (registry != null) {
                return;
            }
            sharedRoot = File.createTempFile("scfix", "");
            sharedRoot.delete();
            new File(sharedRoot, "jar").mkdirs();
            new File(sharedRoot, "vfs").mkdirs();
            // ada/org/app is made ahead of time, matching the player's persistent root, org id and
            // app id.
            new File(sharedRoot, "ada/org/app").mkdirs();
            sharedStorage = new StorageManager(StorageManagerTest.player(sharedRoot));
            sharedPersistence = new MapPersistence(sharedStorage, "");
            MapStore mapStore = new MapStore(sharedPersistence);
            // The map store is filled from persistence before the loader receives it.
            sharedPersistence.populate(mapStore);
            // The handler appends each message to the shared list that fixtures expose as
            // messages.
            EventEmitter emitter = new EventEmitter(new MessageHandler() {
                public void handle(Message message) {
                    sharedMessages.add(message);
                }
            });
            AppConfig config = AppConfig.create(new ConfigProperties(), null, null, null, null);
            // The directory is built directly rather than parsed: an empty map and two entries of
            // type 2, named A and B, for app/A.PNG and app/B.PNG.
            sharedResdir = new ParsedResdir(config, null, null, new HashMap(), new FileTableEntry[] {
                new FileTableEntry(2, 0, "A", "app/A.PNG", 0), new FileTableEntry(2, 0, "B", "app/B.PNG", 0)});
            sharedOverlay = new StatsOverlay();
            // A daemon timer, so the stats controller's scheduling cannot keep the JVM alive after
            // the tests; cancel on the TimerSource cancels this same timer.
            final Timer timer = new Timer(true);
            StatsController stats = new StatsController(sharedOverlay, new RuntimeStatsTask(false), new TimerSource() {
                public Timer getTimer() {
                    return timer;
                }

                public void cancel() {
                    timer.cancel();
                }
            });
            SysControlLoader loader = new SysControlLoader(null);
            // Besides stats, storage and emitter, the loader gets a ResourceManager over the
            // shared directory with its other three arguments null, the map store, and a
            // PlaneRenderer built from nulls; every other argument is null.
            loader.initialize(null, null, stats, sharedStorage, emitter, null,
                new ResourceManager(sharedResdir, null, null, null), null, null, null,
                mapStore, new PlaneRenderer(null, null, null, null, null), null, null, null);
            // Assigned only after initialize returns, which makes it the completion flag that
            // setUpOnce checks.
            registry = loader;
        }

        public Object call(int code, int returnType, Object[] args) {
            // Returns whatever dispatch answers, an Integer or a String, so tests compare the
            // result with i(...) or with a string.
            return dispatcher.dispatch(code, returnType, args);
        }

        public static Integer i(int value) {
            // Boxes an int; statically imported as i so expected answers and arguments stay short.
            return new Integer(value);
        }
    }
}
