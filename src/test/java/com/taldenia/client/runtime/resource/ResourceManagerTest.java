package com.taldenia.client.runtime.resource;

import com.taldenia.client.bluray.stats.RuntimeStatsTask;
import com.taldenia.client.platform.config.AppConfig;
import com.taldenia.client.runtime.dispatch.EventQueue;
import com.taldenia.client.runtime.resdir.ParsedResdir;
import com.taldenia.client.runtime.resdir.ResdirParser;
import com.taldenia.client.runtime.resource.model.BinaryResource;
import com.taldenia.client.runtime.resource.model.NoResource;
import com.taldenia.client.runtime.resource.model.Resource;
import com.taldenia.client.runtime.resources.ResourceLoaderRegistry;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.util.ConfigProperties;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ResourceManagerTest {

    private static final byte[] DATA = {1, 2, 3, 4};

    private ResourceManager resources;

    /** A user of a resource, as screen objects are. */
    static class User implements ResourceListener {
        Resource value;
        int code;

        public int getId() { return 7; }
        public boolean isRetained() { return false; }
        public void onDataChanged(Resource value, int code) { this.value = value; this.code = code; }
    }

    /** Directory with one screen (tag 1) that depends on a data file (tag 2, type 3). */
    static byte[] resdir() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(bytes);
        o.write("QCDF".getBytes("US-ASCII"));
        o.writeInt(4); o.writeInt(32); o.writeInt(44); o.writeInt(66); o.writeInt(0); o.writeShort(1); o.writeShort(2); o.writeInt(0);
        o.writeInt(0); o.writeShort(64); o.writeShort(0); o.writeShort(0); o.writeShort(0);   // header block, 32..43
        o.writeShort(0); o.writeShort(1); o.writeShort(0); o.writeShort(1);                    // entry at 44
        o.writeShort(1); o.writeShort(64); o.writeShort(0); o.writeShort(0); o.writeShort(0); o.writeShort(0);
        o.writeShort(2);                                                                       // dependency list at 64
        o.writeInt(74 - 8); o.writeInt(91 - 8);                                                // offsets at 66
        o.writeByte(3); o.writeShort(0); o.write("FS\0app/FS.QCO\0".getBytes("US-ASCII"));      // 74..90
        o.writeByte(3); o.writeShort(0); o.write("DATA\0app/DATA.BIN\0".getBytes("US-ASCII"));
        return bytes.toByteArray();
    }

    @Before
    public void setUp() throws IOException {
        AppConfig config = AppConfig.create(new ConfigProperties(), "RESDIR.QCD", "ss.qsp", "app/FS.QCO", "");
        ParsedResdir directory = new ResdirParser(config).parse(new ByteArrayInputStream(resdir()));
        Storage storage = (Storage) Proxy.newProxyInstance(Storage.class.getClassLoader(), new Class[] {Storage.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws IOException {
                        if (method.getName().equals("openInputStream") && "app/DATA.BIN".equals(args[0])) {
                            return new ByteArrayInputStream(DATA);
                        }
                        throw new FileNotFoundException(String.valueOf(args[0]));
                    }
                });
        resources = new ResourceManager(directory, new EventQueue(),
                new ResourceLoaderRegistry(directory, null, null, null, storage, false), new RuntimeStatsTask(false));
        resources.updateStatus(FileTag.ONE);
    }

    @Test
    public void loadsResourceForItsUserAndReportsState() {
        FileTag tag = new FileTag(2);
        ResourceHandle2 handle = resources.getHandle(tag);
        assertEquals(4, resources.getSizeOf(tag));
        assertSame(NoResource.INSTANCE, handle.queryState());

        User user = new User();
        ResourceUsage usage = resources.getReference(user, 2049);
        usage.assign(handle, true);
        handle.addHandle(usage);
        resources.requestLoad(handle);

        assertEquals(1, resources.getSizeOf(tag));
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

        resources.purgeReferences();

        assertTrue(resources.lookup(tag) == null);
        assertEquals(0, resources.getSizeOf(tag));
    }
}
