/*
 * Exercises ResourceManager over a resource directory parsed from the bytes that resdir builds. A
 * Storage proxy serves only app/DATA.BIN, and an ImageManager proxy records each call it gets.
 * create builds a fresh manager for a chosen data-file type: with type 3 a requestLoad has
 * finished when it returns, as the first test relies on, while for types 2 and 4 the tests wait
 * with awaitIdle. Tests drive loads through handles, usages and listeners, through DisplaySink,
 * and through scripts run by the ExecutorTest fixture. They then check load states, the resources
 * delivered to users and the messages drained from the EventQueue's private queue.
 */
package com.taldenia.client.runtime.resource;

import com.taldenia.client.bluray.stats.RuntimeStatsTask;
import com.taldenia.client.platform.config.AppConfig;
import com.taldenia.client.platform.image.FileImageEntry;
import com.taldenia.client.platform.ui.ImageManager;
import com.taldenia.client.runtime.dispatch.DisplaySink;
import com.taldenia.client.runtime.dispatch.EventQueue;
import com.taldenia.client.runtime.dispatch.ExecutorTest;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.messages.CountMessage;
import com.taldenia.client.runtime.messages.ProductMessage;
import com.taldenia.client.runtime.ops.TokenOperation;
import com.taldenia.client.runtime.resdir.ParsedResdir;
import com.taldenia.client.runtime.resdir.ResdirParser;
import com.taldenia.client.runtime.resource.model.BinaryResource;
import com.taldenia.client.runtime.resource.model.NoResource;
import com.taldenia.client.runtime.resource.model.Resource;
import com.taldenia.client.runtime.resources.ResourceLoaderRegistry;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.syscontrol.functions.CommonConfig;
import com.taldenia.client.runtime.tvs.overlay.LabelObject;
import com.taldenia.util.ConfigProperties;

import edu.emory.mathcs.backport.java.util.Queue;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ResourceManagerTest {

    /**
     * Bytes served for app/DATA.BIN; a loaded BinaryResource must carry exactly these.
     */
    private static final byte[] DATA = {1, 2, 3, 4};

    private ResourceManager resources;
    /**
     * Counts opens of app/DATA.BIN, which tags 2 and 3 share; a test asserts 1 to show that a
     * later request did not read the file again.
     */
    private int reads;
    /**
     * When set, app/DATA.BIN opens as an empty stream, and the tests expect that load to fail with
     * -100.
     */
    private boolean unreadable;
    /**
     * Names of the ImageManager methods called, in order; the proxy adds one name per call.
     */
    private final List calls = new ArrayList();

    /** A user of a resource, as screen objects are. */
    static class User implements ResourceListener {
        /**
         * Last resource and code passed to onDataChanged; tests compare them with the handle's
         * state and with the code given to getReference.
         */
        Resource value;
        int code;

        /**
         * Id 7 unless overridden; the concurrent test overrides it with 8 so that the second
         * user's CountMessage can be told apart.
         */
        public int getId() { return 7; }
        public boolean isRetained() { return false; }
        public void onDataChanged(Resource value, int code) { this.value = value; this.code = code; }
    }

    /** Directory with one screen (tag 1) that depends on a data file (tag 2, type 3); no screen depends on tag 3. */
    static byte[] resdir(int dataType) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(bytes);
        o.write("QCDF".getBytes("US-ASCII"));
        // The 32, 44 and 66 written here equal the byte positions where the header block, the
        // entry and the offset table begin: 4 bytes of magic plus 28 bytes of header make 32.
        o.writeInt(4); o.writeInt(32); o.writeInt(44); o.writeInt(66); o.writeInt(0); o.writeShort(1); o.writeShort(3); o.writeInt(0);
        o.writeInt(0); o.writeShort(64); o.writeShort(0); o.writeShort(0); o.writeShort(0);   // header block, 32..43
        o.writeShort(0); o.writeShort(1); o.writeShort(0); o.writeShort(1);                    // entry at 44
        o.writeShort(1); o.writeShort(64); o.writeShort(0); o.writeShort(0); o.writeShort(0); o.writeShort(0);
        o.writeShort(2);                                                                       // dependency list at 64
        // Each offset is the start of its string entry less 8. The entries begin at 78, 95 and
        // 116, since each takes 3 bytes of type and short plus two null-terminated strings (FS:
        // 3+14=17, 78+17=95; DATA: 3+18=21, 95+21=116).
        o.writeInt(78 - 8); o.writeInt(95 - 8); o.writeInt(116 - 8);                          // offsets at 66
        // The screen file entry always has type 3; only the two data entries take dataType, so a
        // test changes how tags 2 and 3 load without changing the screen.
        o.writeByte(3); o.writeShort(0); o.write("FS\0app/FS.QCO\0".getBytes("US-ASCII"));      // 78..94
        o.writeByte(dataType); o.writeShort(0); o.write("DATA\0app/DATA.BIN\0".getBytes("US-ASCII"));
        // Tag 3 names the same path as tag 2, so loading either one goes through the same Storage
        // branch and adds to reads.
        o.writeByte(dataType); o.writeShort(0); o.write("MORE\0app/DATA.BIN\0".getBytes("US-ASCII"));
        return bytes.toByteArray();
    }

    @Before
    public void setUp() throws IOException {
        // The default manager uses type 3, which the synchronous tests rely on; tests that need
        // another type replace it by calling create.
        resources = create(3);
    }

    private ResourceManager create(int dataType) throws IOException {
        AppConfig config = AppConfig.create(new ConfigProperties(), "RESDIR.QCD", "ss.qsp", "app/FS.QCO", "");
        ParsedResdir directory = new ResdirParser(config).parse(new ByteArrayInputStream(resdir(dataType)));
        // Storage proxy: only openInputStream of app/DATA.BIN succeeds, and it counts the read.
        // getFile maps a path to a File without touching disk. Any other call, including opening
        // app/FS.QCO, throws FileNotFoundException.
        Storage storage = (Storage) Proxy.newProxyInstance(Storage.class.getClassLoader(), new Class[] {Storage.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws IOException {
                        if (method.getName().equals("openInputStream") && "app/DATA.BIN".equals(args[0])) {
                            reads++;
                            // A fresh stream on every call, so each reload starts from the first
                            // byte.
                            return new ByteArrayInputStream(unreadable ? new byte[0] : DATA);
                        }
                        if (method.getName().equals("getFile")) {
                            return new File((String) args[0]);
                        }
                        throw new FileNotFoundException(String.valueOf(args[0]));
                    }
                });
        // Every ImageManager call, whatever its name, is recorded in calls and returns a 1x1 ARGB
        // entry named after its first argument.
        ImageManager images = (ImageManager) Proxy.newProxyInstance(ImageManager.class.getClassLoader(),
                new Class[] {ImageManager.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.add(method.getName());
                        return new FileImageEntry(String.valueOf(args[0]), new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), null);
                    }
                });
        ResourceManager manager = new ResourceManager(directory, new EventQueue(),
                new ResourceLoaderRegistry(directory, images, null, null, storage, false), new RuntimeStatsTask(false));
        // The manager is returned only after updateStatus(FileTag.ONE), so every test starts from
        // that state.
        manager.updateStatus(FileTag.ONE);
        return manager;
    }

    @Test
    public void loadsResourceForItsUserAndReportsState() {
        FileTag tag = new FileTag(2);
        ResourceHandle2 handle = resources.getHandle(tag);
        // A handle alone reports state 4 and holds no resource; nothing has been read yet.
        assertEquals(4, resources.getLoadState(tag));
        assertSame(NoResource.INSTANCE, handle.queryState());

        User user = new User();
        // 2049 is the code the manager later passes back to the user in onDataChanged, as the last
        // assertion checks.
        ResourceUsage usage = resources.getReference(user, 2049);
        // The usage is tied to the handle from both sides before the load (assign on the usage,
        // addHandle on the handle), so the load's result reaches user.
        usage.assign(handle, true);
        handle.addHandle(usage);
        resources.requestLoad(handle);

        // Type 3 loads inside requestLoad, so state 1 and the data can be checked with no wait.
        assertEquals(1, resources.getLoadState(tag));
        assertTrue(handle.isActive());
        assertTrue(Arrays.equals(DATA, ((BinaryResource) handle.queryState()).getData()));
        assertSame(handle.queryState(), user.value);
        assertEquals(2049, user.code);
        assertEquals("app/DATA.BIN", resources.getTagName(tag));
    }

    @Test
    public void releasesResourceWhenItsLastUserGoes() {
        FileTag tag = new FileTag(2);
        ResourceHandle2 handle = resources.getHandle(tag);
        User user = new User();
        ResourceUsage usage = resources.getReference(user, 2049);
        usage.assign(handle, true);
        handle.addHandle(usage);
        resources.requestLoad(handle);

        // A purge after the single user's load drops the handle entirely: lookup gives null and
        // the state reads 0, not the 4 that a fresh unloaded handle reports.
        resources.purgeReferences();

        assertTrue(resources.lookup(tag) == null);
        assertEquals(0, resources.getLoadState(tag));
    }

    /** A file loaded on the loader thread answers a later request from its users at once, without reading it again. */
    @Test
    public void loadedResourceAnswersAtOnceWithoutReloading() throws IOException {
        resources = create(4);
        FileTag tag = new FileTag(2);
        ResourceHandle2 handle = resources.getHandle(tag);
        // With type 4 the read happens on the loader thread; awaitIdle blocks until it is done, so
        // state 1 can be asserted.
        resources.requestLoad(handle);
        resources.awaitIdle();
        assertEquals(1, resources.getLoadState(tag));

        final int[] told = {-1};
        // The listener is added after the load, so it hears only about the repeated request below.
        handle.addHandle(new ResourceEventListener() {
            public void onStateChanged(ResourceHandle2 h, int status) { told[0] = status; }
            public void onLoadFinished(ResourceHandle2 h, int status) { }
            public boolean isRetained() { return false; }
        });
        // The repeated request is answered inside requestLoad itself with status 0, before any
        // wait; after awaitIdle, reads is still 1, so no second read was queued.
        resources.requestLoad(handle);
        assertEquals(0, told[0]);
        resources.awaitIdle();
        assertEquals(1, reads);
        assertEquals(1, resources.getLoadState(tag));
    }

    /** A synchronous reload (script function 1152) that fails leaves the file loaded, so a later reload works. */
    @Test
    public void failedReloadCanBeRetried() {
        FileTag tag = new FileTag(2);
        // The first load (type 3, synchronous) succeeds, so loadHandle below works on a file that
        // is already loaded.
        resources.requestLoad(resources.getHandle(tag));
        unreadable = true;
        // An empty stream makes loadHandle answer -100; the 0 that follows shows the failed
        // attempt left the file in a state that allows another try.
        assertEquals(-100, resources.loadHandle(tag, "app/DATA.BIN"));
        unreadable = false;
        assertEquals(0, resources.loadHandle(tag, "app/DATA.BIN"));
    }

    /** Two users ask for a file while the loader thread still has it: both get it, and it goes when both let go. */
    @Test
    public void secondRequestDuringTheLoadIsAnsweredAndReleased() throws Exception {
        resources = create(4);
        FileTag tag = new FileTag(2);
        ResourceHandle2 handle = resources.getHandle(tag);
        User first = new User();
        User second = new User() { public int getId() { return 8; } };
        final Object gate = new Object();
        synchronized (gate) {   // the loader thread waits here until both have asked
            // The task's run needs the gate monitor, which this thread holds, so the loader thread
            // stalls in this task until the synchronized block ends.
            resources.submit(new ResourceTask(0) { public void run() { synchronized (gate) { } } });
            resources.getReference(first, 2049).assign(handle, true);
            resources.requestLoad(handle);
            // The second usage uses the one-argument assign, unlike the first, and its request
            // arrives while the first load is still pending.
            resources.getReference(second, 2050).assign(handle);
            resources.requestLoad(handle);
        }
        resources.awaitIdle();
        // EventQueue keeps its items in a private field named queue; reflection reads it so the
        // test can drain and inspect what was queued.
        Field field = EventQueue.class.getDeclaredField("queue");
        field.setAccessible(true);
        Queue queue = (Queue) field.get(ResourceManager.getContext(resources));
        int told = 0;   // the second user is told state 6 once, by the load itself
        // Each polled TokenOperation has its token executed; the loop stops only when poll gives
        // null, so if executing a token queues more items, they are drained too.
        for (Object item; (item = queue.poll()) != null;) {
            if (item instanceof TokenOperation)
                ((TokenOperation) item).getToken().execute();
            // Count 8 matches the second user's overridden id, which picks out the notices meant
            // for that user.
            if (item instanceof CountMessage && ((CountMessage) item).getCount() == 8) {
                assertEquals(6, ((CountMessage) item).getLevel());
                told++;
            }
        }
        assertEquals(1, told);
        // A single read shows that the second request joined the pending load instead of starting
        // its own.
        assertEquals(1, reads);
        assertSame(handle.queryState(), first.value);
        assertSame(handle.queryState(), second.value);
        assertEquals(2050, second.code);
        // One purge, with no further requests, removes the handle both users shared.
        resources.purgeReferences();
        assertTrue(resources.lookup(tag) == null);
    }

    /** A script's write of an image object's file tag (1029) loads the image for its first user, told once by event 64. */
    @Test
    public void fileTagWriteLoadsForTheFirstUser() throws Exception {
        resources = create(2);
        // A LabelObject with id 7 gives DisplaySink's setInt on object 7 a target; the value
        // written, 2, is the file tag, which with type 2 loads on the loader thread.
        ObjectRegistry objects = new ObjectRegistry();
        objects.add(new LabelObject(7, null));
        new DisplaySink(objects, null, null, resources, null).setInt(7, 5, 2);
        resources.awaitIdle();
        assertEquals(1, resources.getLoadState(new FileTag(2)));
        Field field = EventQueue.class.getDeclaredField("queue");
        field.setAccessible(true);
        List levels = new ArrayList();
        // The private queue is read again on every pass; tokens are executed and the level of each
        // CountMessage is collected.
        for (Object item; (item = ((Queue) field.get(ResourceManager.getContext(resources))).poll()) != null;) {
            if (item instanceof TokenOperation)
                ((TokenOperation) item).getToken().execute();
            if (item instanceof CountMessage)
                levels.add(new Integer(((CountMessage) item).getLevel()));
        }
        // Exactly one CountMessage must have been queued, and its level must be 6.
        assertEquals(Arrays.asList(new Integer[] {new Integer(6)}), levels);
    }

    /** Builtin 28 on a loaded file that an object shows and no screen depends on answers 300 and removes it. */
    @Test
    public void unloadRemovesAFileInUseByAnObject() {
        // Tag 3 appears in no dependency list in resdir; with a usage still attached, unloadIfIdle
        // answers 300 and the handle is gone.
        FileTag tag = new FileTag(3);
        ResourceHandle2 handle = resources.getHandle(tag);
        resources.getReference(new User(), 2049).assign(handle, true);
        resources.requestLoad(handle);
        assertEquals(300, resources.unloadIfIdle(tag));
        assertTrue(resources.lookup(tag) == null);
    }

    /** An image listed as a common resource is not decoded: it gets the placeholder entry. */
    @Test
    public void commonImageGetsThePlaceholder() throws Exception {
        resources = create(2);
        // CommonConfig keeps its names in a static list, reached here by reflection; adding
        // DATA.BIN changes global state, so the finally block takes it out again before later
        // tests run in the same JVM.
        CommonConfig.load();
        Field names = CommonConfig.class.getDeclaredField("resourceNames");
        names.setAccessible(true);
        List common = (List) names.get(null);
        common.add("DATA.BIN");
        try {
            ResourceHandle2 handle = resources.getHandle(new FileTag(2));
            resources.requestLoad(handle);
            resources.awaitIdle();
            // The only ImageManager call made is decodeImageFile, and the handle still becomes
            // active.
            assertEquals(Arrays.asList(new String[] {"decodeImageFile"}), calls);
            assertTrue(handle.isActive());
        } finally {
            common.remove("DATA.BIN");
        }
    }

    /** A screen whose shown-handler loads file tag 2 (builtin 27) into variable 1; its event-64 handler stores the state there. */
    private ExecutorTest.Fixture scriptLoad() {
        ExecutorTest.Fixture f = new ExecutorTest.Fixture(new byte[][] {
            ExecutorTest.Fixture.fn(new int[] {1, 2, 4, 0, 1, 0, 1, 21, 27, 2, 52, 1, 1, 46}),
            ExecutorTest.Fixture.fn(new int[] {32, 2, 1, 1, 46})}, resources);
        // Events 99 and 64 of the screen are bound to the two functions; the ProductMessage then
        // hands the screen to the queue, so the caller's pump runs its handlers.
        f.bind(ExecutorTest.Fixture.SCREEN, 99, 0x4001);
        f.bind(ExecutorTest.Fixture.SCREEN, 64, 0x4002);
        f.queue.handle(new ProductMessage(f.screen));
        return f;
    }

    /** A script's load is answered 301, then by event 64: state 6 when loaded, 0 when asked again; each listener once. */
    @Test(timeout = 10000)
    public void scriptLoadIsAnsweredByEvent64() throws Exception {
        ExecutorTest.Fixture f = scriptLoad();
        // After the first pump, the shown-handler's builtin 27 call has stored 301 in variable 1;
        // the next pump runs the event-64 handler, which overwrites it with state 6.
        f.pump(1);
        assertEquals(301, f.store.getInt(1));
        f.pump(1);
        assertEquals(6, f.store.getInt(1));
        // A second ProductMessage runs the shown-handler again; since the file is already loaded,
        // two pumps bring the event-64 answer 0.
        f.queue.handle(new ProductMessage(f.screen));
        f.pump(2);
        assertEquals(0, f.store.getInt(1));
        Field field = EventQueue.class.getDeclaredField("queue");
        field.setAccessible(true);
        // An empty queue shows nothing further was queued after each listener was told once; reads
        // of 1 shows the second load did not read the file again.
        assertTrue(((Queue) field.get(f.queue)).isEmpty());
        assertEquals(1, reads);
    }

    /** A script's first load of an image, a kind the loader thread loads, is answered 301, then by event 64 with state 6. */
    @Test(timeout = 10000)
    public void scriptImageLoadIsAnsweredByEvent64() throws Exception {
        // Type 2 makes tag 2 an image, loaded on the loader thread; the script still sees 301 and
        // then 6, as it does for the type 3 file.
        resources = create(2);
        ExecutorTest.Fixture f = scriptLoad();
        f.pump(1);
        assertEquals(301, f.store.getInt(1));
        f.pump(1);
        assertEquals(6, f.store.getInt(1));
    }

    /** A script's load of a file that cannot be read is answered 310 at once, then event 64 with -100. */
    @Test(timeout = 10000)
    public void scriptLoadOfUnreadableFileGets310() throws Exception {
        // Set before the script runs, so the very first read returns no bytes: the builtin answers
        // 310 at once, and event 64 then carries -100.
        unreadable = true;
        ExecutorTest.Fixture f = scriptLoad();
        f.pump(1);
        assertEquals(310, f.store.getInt(1));
        f.pump(1);
        assertEquals(-100, f.store.getInt(1));
    }
}
