package com.taldenia.client.runtime.storage;

import com.taldenia.client.bluray.state.BluRayInfo;
import com.taldenia.client.bluray.state.Profile;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

/**
 * file:///AREA/ URLs resolved under the roots the player gives; JAR and VFS are read-only and no
 * path may climb above its area root.
 */
public class StorageManagerTest {

    private File root;
    private StorageManager storage;

    @Before
    public void setUp() throws Exception {
        // createTempFile reserves a unique name, and deleting the file lets mkdirs create a
        // directory under that name. Only jar and vfs/BDMV are made here, and the writes below
        // succeed without ada or buda existing beforehand.
        root = File.createTempFile("storage", "");
        root.delete();
        new File(root, "jar").mkdirs();
        new File(root, "vfs/BDMV").mkdirs();
        storage = new StorageManager(player(root));
    }

    @Test
    public void areasResolveUnderPlayerRoots() throws Exception {
        storage.writeBytes("file:///ADA/a.bin", new byte[] {1, 2}, false);
        storage.writeBytes("file:///buda/b.bin", new byte[] {3}, false);
        // ADA files land in ada/org/app and BUDA files in buda/org/disc; the area name resolves
        // whether it is written upper-case (ADA) or lower-case (buda).
        assertArrayEquals(new byte[] {1, 2}, storage.readBytes("file:///ADA/a.bin"));
        assertEquals(2, new File(root, "ada/org/app/a.bin").length());
        assertEquals(1, new File(root, "buda/org/disc/b.bin").length());
        // VFS paths map directly under the vfs root, with no org or app level in between.
        assertEquals(new File(root, "vfs/BDMV"), storage.getFile("file:///VFS/BDMV"));
    }

    @Test
    public void readOnlyAreasRefuseWrites() throws Exception {
        try {
            storage.writeBytes("file:///JAR/x.txt", new byte[] {1}, false);
            fail();
        } catch (AccessDeniedException e) {
        }
        try {
            storage.createFile("file:///VFS/x.txt");
            fail();
        } catch (AccessDeniedException e) {
        }
        // Refused writes must leave nothing behind in either read-only root.
        assertFalse(new File(root, "jar/x.txt").exists());
        assertFalse(new File(root, "vfs/x.txt").exists());
    }

    @Test
    public void climbingAboveRootRefused() throws Exception {
        try {
            // d/../../ climbs one level above ada/org/app, so the write is refused with
            // SecurityException and ada/org/x.txt never appears.
            storage.writeBytes("file:///ADA/d/../../x.txt", new byte[] {1}, false);
            fail();
        } catch (SecurityException e) {
        }
        assertFalse(new File(root, "ada/org/x.txt").exists());
        try {
            // Climbing is refused for reads too, even when the target is another area's root.
            storage.readBytes("file:///VFS/../jar/y");
            fail();
        } catch (SecurityException e) {
        }
    }

    /** Player state as BluRayInfoImpl reports it, with every area rooted under dir. */
    public static BluRayInfo player(final File dir) {
        return (BluRayInfo) Proxy.newProxyInstance(BluRayInfo.class.getClassLoader(),
            new Class[] {BluRayInfo.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] args) {
                    String n = m.getName();
                    // getWorkingDirectory serves as the JAR root; any other method returning long
                    // answers 1L << 30 (1073741824), any returning int answers 1, and everything
                    // else returns null.
                    if (n.equals("getWorkingDirectory")) return new File(dir, "jar").getPath();
                    if (n.equals("getVfsRoot")) return new File(dir, "vfs").getPath();
                    if (n.equals("getPersistentRoot")) return new File(dir, "ada").getPath();
                    if (n.equals("getBindingUnitRoot")) return new File(dir, "buda").getPath();
                    if (n.equals("getOrgId")) return "org";
                    if (n.equals("getAppId")) return "app";
                    if (n.equals("getDiscId")) return "disc";
                    if (n.equals("getProfile")) return Profile.PROFILE_1_0;
                    if (m.getReturnType() == Long.TYPE) return new Long(1L << 30);
                    if (m.getReturnType() == Integer.TYPE) return new Integer(1);
                    return null;
                }
            });
    }
}
