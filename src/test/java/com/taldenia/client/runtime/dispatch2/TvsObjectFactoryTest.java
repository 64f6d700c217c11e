/*
 * Writes a small screen file by hand and reads it through the factory, once for the window root
 * and once for the screen. The tests then check the registered objects, their properties, the
 * registrar calls and the event handlers bound from attributes. A second test changes the file's
 * first byte and expects the read to fail. The registry, the registrar's log and the factory are
 * fields, so JUnit gives each test fresh ones.
 */
package com.taldenia.client.runtime.dispatch2;

import com.taldenia.client.platform.PlaneArray;
import com.taldenia.client.platform.TransparentColor;
import com.taldenia.client.platform.VolumeController;
import com.taldenia.client.runtime.dispatch.DataSegment;
import com.taldenia.client.runtime.dispatch.EventDescriptor;
import com.taldenia.client.runtime.dispatch.FunctionDescriptor;
import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.osd.OsdPlane;
import com.taldenia.client.runtime.resource.ResourceListener;
import com.taldenia.client.runtime.resource.model.BinaryResource;
import com.taldenia.client.runtime.tvs.overlay.FrameObject;
import com.taldenia.client.runtime.tvs.overlay.LabelObject;
import com.taldenia.client.runtime.tvs.overlay.PageObject;
import com.taldenia.client.runtime.overlay.RecordList;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TvsObjectFactoryTest {

    private final ObjectRegistry registry = new ObjectRegistry();
    /**
     * Log of registrar calls as tag:code:id strings, in the order the factory made them.
     */
    private final List registered = new ArrayList();

    private final ObjectRegistrar registrar = new ObjectRegistrar() {
        public void register(int tag, ResourceListener object, int code) {
            registered.add(tag + ":" + code + ":" + object.getId());
        }
    };

    /**
     * Classifies no key as any kind, so key handling plays no part in these tests.
     */
    private final KeyClassifier keys = new KeyClassifier() {
        public boolean isModifier(int keyCode) { return false; }
        public boolean isNavigation(int keyCode) { return false; }
        public boolean isFunctionKey(int keyCode) { return false; }
        public boolean isEditKey(int keyCode) { return false; }
        public boolean isDigit(int keyCode) { return false; }
    };

    /**
     * Only the registry, the OSD plane, the key classifier, the volume controller and the plane
     * array are given; every other collaborator is null.
     */
    private final TvsObjectFactory factory = new TvsObjectFactory(registry, new OsdPlane(null, false), keys, null, null,
            null, null, null, new VolumeController(), null, null, null, null, null,
            new PlaneArray(256, TransparentColor.TRANSPARENT));

    /**
     * FS.QCO: window root at 16, screen at S with a group (id 2, tag 5, at 10,20, "screen shown"
     * handler 0x4001) and a table (id 3, tag 6), and one script function.
     */
    static byte[] firstScreen() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(bytes);
        // These writes fill 16 bytes, so the window record starts at 16. Its 15 bytes (7 of
        // fields, 8 of header) put the screen record at 31, the third int.
        o.writeInt(0x51434F46); o.writeInt(5); o.writeInt(31); o.writeByte(16); o.write(new byte[3]);
        // window: type 15, id 0x8001, parent 0, body byte, no attributes; header, no variables
        o.writeByte(15); o.writeShort(0x8001); o.writeShort(0); o.writeByte(0); o.writeByte(0);
        o.writeShort(0); o.writeShort(0); o.writeShort(0); o.writeShort(0);
        // screen: type 1, id 1, parent 0, 35-byte body (palette tag 0), one attribute
        o.writeByte(1); o.writeShort(1); o.writeShort(0); o.write(new byte[35]);
        // Event 99 is bound to handler 0x4001; the test finds it under the screen's full id.
        o.writeByte(1); o.writeShort(99); o.writeShort(0); o.writeShort(0x4001);
        // header: 2 children, 1 function, no variables, function table
        o.writeShort(0); o.writeShort(2); o.writeShort(1); o.writeShort(0);
        o.writeInt(8); o.writeInt(4); o.writeByte(0); o.writeShort(0); o.writeByte(0x3F);
        // group: type 4, id 2, parent 1 (the screen), visible, tag 5, x 10, y 20, one attribute
        o.writeByte(4); o.writeShort(2); o.writeShort(1); o.writeByte(1); o.writeShort(5); o.writeShort(10); o.writeShort(20);
        // Event 31 on the group is bound to function 1, looked up below with the group's id 2.
        o.writeByte(1); o.writeShort(31); o.writeShort(0); o.writeShort(1);
        // table: type 8, id 3, parent 1, flags 0, tag 6, no attributes
        o.writeByte(8); o.writeShort(3); o.writeShort(1); o.writeByte(0); o.writeShort(6); o.writeByte(0);
        return bytes.toByteArray();
    }

    @Test
    public void readsScreenObjectsWithPropertiesAndHandlers() throws IOException {
        BinaryResource file = new BinaryResource("FS.QCO", firstScreen());

        FrameObject window = factory.readRootObject(file, null, new DataSegment(), registrar);
        // The short 5 ends up above the low 16 bits of the screen's id, giving (5 << 16) | 1.
        PageObject screen = factory.readObject((short) 5, file, null, new DataSegment(), registrar);

        assertEquals(0x8001, window.getId());
        assertEquals((5 << 16) | 1, screen.getId());
        assertTrue(registry.getWindow() == window);
        assertTrue(registry.getRoot() == screen);

        LabelObject group = (LabelObject) registry.getObjectAt(2);
        assertEquals(10, group.getX());
        assertEquals(20, group.getY());
        assertTrue(group.isVisible());
        // The value stored for the group equals the screen's full id, not the parent field 1
        // written in the file.
        assertEquals(screen.getId(), registry.getCountAt(2));
        assertTrue(registry.getObjectAt(3) instanceof RecordList);

        // Three registrations arrive in file order: the screen with tag 0, then the group and the
        // table with the tags their records carry. The window is not among them.
        assertEquals(3, registered.size());
        assertEquals("0:258:" + screen.getId(), registered.get(0));
        assertEquals("5:1029:2", registered.get(1));
        assertEquals("6:2049:3", registered.get(2));

        FunctionDescriptor shown = screen.getFunctions().find(new EventDescriptor(screen.getId(), 99));
        assertEquals(0x4001, shown.getFunction());
        FunctionDescriptor ok = screen.getFunctions().find(new EventDescriptor(2, 31));
        assertEquals(1, ok.getFunction());
        // The function table written after the screen header gives index 4 for handler 0x4001.
        assertEquals(4, screen.getResources().readIndex(0x4001));
    }

    @Test(expected = RuntimeException.class)
    public void rejectsFileWithWrongMagic() throws IOException {
        byte[] bytes = firstScreen();
        bytes[0] = 'X';
        factory.readObject((short) 5, new BinaryResource("FS.QCO", bytes), null, new DataSegment(), registrar);
    }
}
