/*
 * Decodes a binary resource into a tree of runtime objects registered in the object store.
 * readRoot and readObject first read a type code, then seek to a start offset kept near the front
 * of the data. From there readContainer reads one container record, a header holding the child
 * count, the variables and the function table, and then that many child records. Each record is a
 * type byte, an id and a parent id, then fields specific to its type (chosen in readByType), then
 * a list of event bindings. Most object kinds are handed to the Dispatcher together with a short
 * read from the stream. The shared cursor field carries values from type-1 records into later page
 * records, so record order matters.
 */
package com.taldenia.client.runtime.a.builder;

import com.taldenia.base.codec.bits.HeaderBits;
import com.taldenia.base.codec.header.TypeReader;
import com.taldenia.client.bluray.StillBackgroundProvider;
import com.taldenia.client.bluray.media.selection.SelectionRegistry;
import com.taldenia.client.platform.ImageLoader;
import com.taldenia.client.platform.PlatformLifecycle;
import com.taldenia.client.platform.StyleLookup;
import com.taldenia.client.platform.api.AbstractImageManager;
import com.taldenia.client.platform.api.Drawable;
import com.taldenia.client.platform.api.MediaControl;
import com.taldenia.client.platform.api.MediaPlayerControl;
import com.taldenia.client.platform.api.PlayerController;
import com.taldenia.client.platform.api.TimerProvider;
import com.taldenia.client.platform.image.BackgroundImageLayer;
import com.taldenia.client.runtime.core.support.ReaderListener;
import com.taldenia.client.runtime.core.objects.BaseObject;
import com.taldenia.client.runtime.core.objects.BoxObject;
import com.taldenia.client.runtime.core.objects.BufferedMediaObject;
import com.taldenia.client.runtime.core.objects.ContainerObject;
import com.taldenia.client.runtime.core.objects.CounterObject;
import com.taldenia.client.runtime.core.objects.ExtendedShapeObject;
import com.taldenia.client.runtime.core.objects.GroupObject;
import com.taldenia.client.runtime.core.objects.InputObject;
import com.taldenia.client.runtime.core.objects.LabelObject;
import com.taldenia.client.runtime.core.objects.LayerObject;
import com.taldenia.client.runtime.core.objects.LinkObject;
import com.taldenia.client.runtime.core.objects.MediaObject;
import com.taldenia.client.runtime.core.objects.PageObject;
import com.taldenia.client.runtime.core.objects.RenderContext;
import com.taldenia.client.runtime.core.objects.RootObject;
import com.taldenia.client.runtime.core.objects.ShapeObject;
import com.taldenia.client.runtime.core.objects.EventObject;
import com.taldenia.client.runtime.core.reader.format.state.ObjectHeader;
import com.taldenia.client.runtime.core.reader.format.state.ReadCursor;
import com.taldenia.client.runtime.core.reader.format.state.CounterState;
import com.taldenia.client.runtime.core.reader.format.state.EventState;
import com.taldenia.client.runtime.core.CommandBuffer;
import com.taldenia.client.runtime.core.CommandEncoder;
import com.taldenia.client.runtime.core.EventBindings;
import com.taldenia.client.runtime.core.EventDescriptor;
import com.taldenia.client.runtime.core.FeatureQuery;
import com.taldenia.client.runtime.core.FunctionDescriptor;
import com.taldenia.client.runtime.core.FunctionTable;
import com.taldenia.client.runtime.core.IndexedProvider;
import com.taldenia.client.runtime.core.ItemLookup;
import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.Positionable;
import com.taldenia.client.runtime.core.VariableFrame;
import com.taldenia.client.runtime.display.ScreenLayout;
import com.taldenia.client.runtime.resource.model.BinaryResource;

import java.awt.Rectangle;

public class ObjectReader {
    private final ObjectStore tree;
    private final FeatureQuery resources;
    private final ScreenLayout screen;
    private final SelectionRegistry mediaSource;
    private final CommandEncoder sceneTracker;
    private final TimerProvider platformInfo;
    private final IndexedProvider registry;
    private final ItemLookup tableLookup;
    private final PlayerController fontLoader;
    private final ImageLoader imageLoader;
    private final Drawable blurayHost;
    private final PlatformLifecycle eventSink;
    private final AbstractImageManager pathLookup;
    private final ReaderListener listener;
    private final StyleLookup styleLookup;
    /**
     * Shared decoding state. Each type-1 record replaces it with a fresh instance and fills it.
     * Page records then write their times into whichever instance is current and pass it to the
     * page, so a page sees the values of the latest type-1 record before it.
     */
    private ReadCursor cursor = new ReadCursor();

    public ObjectReader(ObjectStore tree,
                        ScreenLayout source,
                        FeatureQuery resources,
                        SelectionRegistry mediaSource,
                        CommandEncoder sceneTracker,
                        TimerProvider platformInfo,
                        IndexedProvider registry,
                        ItemLookup tableLookup,
                        PlayerController fontLoader,
                        ImageLoader imageLoader,
                        Drawable blurayHost,
                        PlatformLifecycle eventSink,
                        AbstractImageManager pathLookup,
                        ReaderListener builder, StyleLookup styleLookup) {
        this.tree = tree;
        this.screen = source;
        this.resources = resources;
        this.mediaSource = mediaSource;
        this.sceneTracker = sceneTracker;

        this.platformInfo = platformInfo;
        this.registry = registry;
        this.tableLookup = tableLookup;
        this.fontLoader = fontLoader;
        this.imageLoader = imageLoader;
        this.blurayHost = blurayHost;
        this.eventSink = eventSink;
        this.pathLookup = pathLookup;
        this.listener = builder;

        this.styleLookup = styleLookup;
    }

    public RootObject readRoot(BinaryResource resource, CommandBuffer buffer, VariableFrame frame,
            Dispatcher dispatcher) {
        int type = readType(resource);
        // Returns null unless the type code is 15, the same code readByType maps to a root object.
        // The root's start offset is the single unsigned byte at position 12, so it must lie
        // within the first 255 bytes.
        if (type != 15) {
            return null;
        }
        resource.setPosition(12);
        int rootPosition = resource.readUnsignedByte();
        resource.setPosition(rootPosition);
        // With scope 0, combineId returns the id itself.
        short scopeId = 0;
        // The first record at the offset must decode into a RootObject, or this cast throws
        // ClassCastException.
        return (RootObject) readContainer(scopeId, resource, buffer, frame, dispatcher);
    }

    public RenderContext readObject(short scopeId, BinaryResource resource, CommandBuffer buffer,
            VariableFrame variables, Dispatcher dispatcher) {
        // Unlike readRoot, the type code is read but not checked. The start offset is a 4-byte int
        // at position 8, and the first record must be type 1 for the RenderContext cast to
        // succeed.
        readType(resource);
        resource.setPosition(8);
        int componentPosition = resource.readInt();
        resource.setPosition(componentPosition);
        return (RenderContext) readContainer(scopeId, resource, buffer, variables, dispatcher);
    }

    // CHECKSTYLE:OFF
    private int readType(BinaryResource resource) {
        TypeReader reader = new TypeReader();
        reader.load(resource.getData());
        return reader.read();
    }

    // CHECKSTYLE:ON
    private ContainerObject readContainer(short scope, BinaryResource resource,
            CommandBuffer buffer, VariableFrame frame, Dispatcher dispatcher) {
        // The first record is read with no owning container, so it binds its own attributes and
        // gets no parent. It is registered before any child record is read.
        ContainerObject container = (ContainerObject) readChild(scope, null, resource, buffer,
                dispatcher);
        tree.register(container);

        HeaderInfo header;
        // The header follows the container's own record and attributes. Its count gives how many
        // child records follow; a count of zero leaves the container empty.
        header = readHeader(resource, frame);
        container.setTable(header.getTable());
        for (int i = 0; i < header.getCount(); i++) {
            BaseObject child = readChild(scope, container, resource, buffer, dispatcher);
            tree.register(child);
        }
        return container;
    }

    private BaseObject readChild(short scope, ContainerObject container, BinaryResource resource,
            CommandBuffer buffer, Dispatcher dispatcher) {
        // Every record starts with a 5-byte prefix: type byte, 16-bit id and 16-bit parent id. The
        // type-specific fields and the attribute list follow it.
        byte type = resource.readByte();
        short id = resource.readShort();
        short parentId = resource.readShort();
        Positionable parent = null;
        // Parents are looked up only for records inside a container; the container's own record
        // never has one.
        if (container != null) {
            // Parent id 1 is resolved within the current scope.
            int i = (parentId == 1) ? combineId(scope, parentId) : parentId;
            // Example: in scope 2, parent id 1 becomes (2 << 16) | 1 = 131073. Any other parent id
            // is looked up as read.
            parent = tree.getRenderable(i);
        }
        BaseObject child = readByType(scope, type, id, parent, resource, buffer, dispatcher);

        EventBindings bindings;
        // The container binds its attributes into its own table, and every child binds into that
        // same container's table, so one resource fills one binding set.
        if (container == null) {
            bindings = ((ContainerObject) child).getBindings();
        } else {
            bindings = container.getBindings();
        }
        readAttributes(resource, child, bindings);

        // An id of -1 marks a record that is built and bound, but is neither attached nor checked
        // for a parent. readContainer still registers it.
        if (id == -1) {
            return child;
        }
        // Only containers may lack a parent; any other object must appear after its parent in the
        // stream, or reading stops with this exception.
        if (parent != null) {
            parent.addChild(child);
        } else if (!(child instanceof ContainerObject)) {
            throw new IllegalStateException("Created TvsObject whose parent (" + parentId
                    + ") has not yet been constructed");
        }
        return child;
    }

    /**
     * Puts the scope in the upper 16 bits and the id in the lower 16: scope 1 with id 5 gives
     * 65541. A negative short id is sign-extended first, so scope 1 with id -2 gives -2.
     */
    private static int combineId(short scope, short id) {
        return (scope << 16) | id;
    }

    // CHECKSTYLE:ON
    // CHECKSTYLE:OFF
    private HeaderInfo readHeader(BinaryResource resource, VariableFrame frame) {
        // The first unsigned short is read and discarded; the second is the child record count and
        // the third the function count.
        resource.readUnsignedShort();
        int containerCount = resource.readUnsignedShort();
        int functionCount = resource.readUnsignedShort();

        // The variable frame reads its data straight from the stream, so it sits between the
        // counts and the function block.
        frame.load(resource);
        // With no functions, an empty table is built and no length field is read. Otherwise a
        // 4-byte length comes before the function bytes.
        if (functionCount == 0) {
            FunctionTable table = new FunctionTable(null, 0);
            return new HeaderInfo(containerCount, table, null);
        } else {
            int size = resource.readInt();
            byte[] content;
            content = resource.readBytes(size);
            FunctionTable functionTable = new FunctionTable(content, functionCount);
            return new HeaderInfo(containerCount, functionTable, null);
        }
    }

    // CHECKSTYLE:ON
    // CHECKSTYLE:OFF
    private BaseObject readByType(short scope, byte type, short id, Positionable parent,
            BinaryResource resource, CommandBuffer buffer, Dispatcher dispatcher) {
        // Codes 0, 13, 14 and any value not listed throw. Type 10 is the only code passed on to
        // the object it builds, and type 7 the only one that uses the resolved parent.
        switch (type) {
        case 1:
            return readTvsObject(scope, id, resource, dispatcher);
        case 2:
            return readLayer(id, resource, dispatcher);
        case 4:
            return readGroup(id, resource, dispatcher);
        case 5:
            return readBox(id, resource, dispatcher);
        case 6:
            return readShape(id, resource, dispatcher);
        case 8:
            return readMedia(id, resource, buffer, dispatcher);
        case 9:
            return readCounter(id, resource, dispatcher);
        case 10:
            return readInput(type, id, resource);
        case 7:
            return readEvent(id, parent, resource);
        case 3:
            return readLabel(id, resource);
        case 12:
            return readPage(id, resource, dispatcher);
        case 11:
            return readLink(id, resource, dispatcher);
        case 15:
            return readRootObject(resource);
        default:
            throw new IllegalArgumentException("Unknown object type " + type);
        }
    }

    // CHECKSTYLE:ON

    // CHECKSTYLE:OFF
    private BaseObject readTvsObject(short scope, short id, BinaryResource resource,
            Dispatcher dispatcher) {
        // Reads a fixed 35-byte block: one packed byte, two header shorts, seven cursor shorts,
        // two unsigned bytes, an opacity short and three ints.
        ObjectHeader header = new ObjectHeader();
        cursor = new ReadCursor();
        // This single byte is unpacked into seven fields, split between the header and the cursor.
        HeaderBits bits = new HeaderBits(resource.readUnsignedByte());

        header.id = bits.getId();
        header.kind = bits.getKind();
        header.count = bits.getCount();

        cursor.tag = bits.getTag();
        cursor.styleIndex = bits.getStyle();
        cursor.flags = bits.getFlags();
        cursor.parentIndex = bits.getParent();

        header.x = resource.readShort();
        header.y = resource.readShort();

        cursor.left = resource.readShort();
        cursor.top = resource.readShort();
        cursor.width = resource.readShort();
        cursor.height = resource.readShort();
        cursor.right = resource.readShort();
        cursor.bottom = resource.readShort();
        cursor.zIndex = resource.readShort();

        header.flags = resource.readUnsignedByte();
        header.index = resource.readUnsignedByte();

        cursor.opacity = resource.readShort();

        cursor.angle = resource.readInt();
        cursor.scale = resource.readInt();

        header.timestamp = resource.readInt();

        Rectangle rectangle = screen.getBounds();
        EventBindings bindings = new EventBindings(tree);
        // This is the only object whose id is combined with the scope. Its bounds come from the
        // current screen layout.
        RenderContext context = new RenderContext(combineId(scope, id), header, rectangle,
                bindings, resources, fontLoader, styleLookup);
        // The second header short is also the parent id given to the dispatcher. Whether the
        // request is scheduled now or deferred depends on the Dispatcher implementation.
        dispatcher.dispatch(header.y, context, 258);
        screen.selectId(header.id);
        return context;
    }

    // CHECKSTYLE:ON

    // CHECKSTYLE:OFF
    RootObject readRootObject(BinaryResource resource) {
        // Reads only one byte after the record prefix. The root gets a fresh binding set, which
        // readChild then uses for the root's attributes.
        Rectangle rectangle = screen.getBounds();
        EventBindings bindings = new EventBindings(tree);
        RootObject rootObject = new RootObject(rectangle, bindings, resources);
        resource.readUnsignedByte(); // Skip over a single byte.
        return rootObject;
    }

    // CHECKSTYLE:ON
    private void readAttributes(BinaryResource resource, BaseObject object, EventBindings bindings) {
        // A one-byte count (0 to 255) is followed by 6 bytes per entry, so 2 entries use 13 bytes.
        // Each entry binds the pair (object id, event type) to (function id, argument set).
        int attributeCount = resource.readUnsignedByte();
        for (int i = 0; i < attributeCount; i++) {
            short eventType = resource.readShort();
            short functionId = resource.readShort();
            short argumentSet = resource.readShort();
            EventDescriptor eventDescriptor = new EventDescriptor(object.getId(), eventType);
            FunctionDescriptor functionDescriptor = new FunctionDescriptor(functionId, argumentSet);
            bindings.bind(eventDescriptor, functionDescriptor);
        }
    }

    // CHECKSTYLE:OFF
    BaseObject readPage(int id, BinaryResource resource, Dispatcher dispatcher) {
        // The layout is 21 bytes: a skipped byte, two skipped ints, the start and end times, and
        // one more skipped int.
        resource.readUnsignedByte();

        resource.readInt();
        resource.readInt();

        // The times go into the cursor of the latest type-1 record. That cursor also supplies the
        // z-index used for dispatch and is handed to the page itself.
        cursor.startTime = resource.readInt();
        cursor.endTime = resource.readInt();
        resource.readInt();

        MediaPlayerControl source = registry.getSource(id);
        PageObject object = new PageObject(cursor, id, source, imageLoader, resources);
        // The page registers itself here, and readContainer registers it again after readChild
        // returns.
        tree.register(object);
        dispatcher.dispatch(cursor.zIndex, object, 3085);

        return object;
    }

    // CHECKSTYLE:ON
    // CHECKSTYLE:OFF
    private BaseObject readLink(int id, BinaryResource resource, Dispatcher dispatcher) {
        // 3 bytes: a skipped byte and a table id. The media is looked up by the object id, while
        // the table id goes only to the dispatcher.
        resource.readUnsignedByte();
        short tableId = resource.readShort();
        MediaControl tableMedia = tableLookup.lookupItem(id);

        LinkObject link = new LinkObject(id, resources, tableMedia);
        dispatcher.dispatch(tableId, link, 2817);
        return link;
    }

    // CHECKSTYLE:ON
    // CHECKSTYLE:OFF
    private BaseObject readCounter(int id, BinaryResource resource, Dispatcher dispatcher) {
        CounterState state = new CounterState();
        // 5 bytes: a flag byte (bit 0x02 enables), the counter id for the dispatcher, and the
        // starting value.
        int flags = resource.readUnsignedByte();
        state.enabled = (flags & 0x02) != 0;
        short counterId = resource.readShort();
        state.value = resource.readShort();

        CounterObject obj = new CounterObject(tree, id, resources, mediaSource);
        dispatcher.dispatch(counterId, obj, 2305);
        // The enabled state and the value are applied only after dispatch returns.
        obj.setEnabled(state.enabled);
        obj.setValue(state.value);

        return obj;
    }

    // CHECKSTYLE:ON
    // CHECKSTYLE:OFF
    private BaseObject readEvent(int id, Positionable parent, BinaryResource resource) {
        EventState state = new EventState();
        // 9 bytes in all. Bit 0x02 sets pressed, while repeat is set when either bit 0x01 or bit
        // 0x04 is present.
        int flags = resource.readUnsignedByte();
        state.pressed.set((flags & 0x02) != 0);
        state.repeat.set((flags & 0x05) != 0);
        state.eventId = resource.readInt();
        state.handler = resource.readShort();
        state.target = resource.readShort();

        EventObject event = new EventObject(state, tree, id, sceneTracker, listener,
                platformInfo.getTimer(), resources);
        // Added to the topmost container above the parent. readChild then also adds it to the
        // parent itself unless the id is -1. A null parent fails inside findContainer.
        findContainer(parent).addChild(event);

        return event;
    }

    // CHECKSTYLE:ON
    private ContainerObject findContainer(Positionable parent) {
        // Climbs getParent while the result is a BaseObject. The last object reached must be a
        // ContainerObject, and a null parent throws on the first getParent call.
        BaseObject o = (BaseObject) parent;
        while (o.getParent() instanceof BaseObject) {
            o = (BaseObject) o.getParent();
        }
        return (ContainerObject) o;
    }

    // CHECKSTYLE:OFF
    private BaseObject readMedia(int id, BinaryResource resource, CommandBuffer buffer,
            Dispatcher dispatcher) {

        // Bit 0x02 selects the buffered form, which carries an extra buffer id short, so the
        // record is 5 bytes buffered or 3 plain. The final short always goes to the dispatcher.
        int flags = resource.readUnsignedByte();
        MediaObject media;
        boolean buffered = (flags & 0x02) != 0;
        if (buffered) {
            short bufferId = resource.readShort();
            media = new BufferedMediaObject(bufferId, buffer, id, resources);
        } else {
            media = new MediaObject(id, resources);
        }
        dispatcher.dispatch(resource.readShort(), media, 2049);
        return media;
    }

    // CHECKSTYLE:ON
    // CHECKSTYLE:OFF
    private BaseObject readLabel(int id, BinaryResource resource) {
        // 7 bytes: flags, font, x and y. Bit 0x01 enables and bit 0x08 hides, and layout runs only
        // after all values are set.
        LabelObject label = new LabelObject(id, pathLookup, resources);
        int flags = resource.readUnsignedByte();
        label.setFont(resource.readShort());
        label.setX(resource.readShort());
        label.setY(resource.readShort());
        label.setEnabled((flags & 0x01) != 0);
        label.setHidden((flags & 0x08) != 0);
        label.layout();

        return label;
    }

    // CHECKSTYLE:ON
    // CHECKSTYLE:OFF
    private BaseObject readInput(int type, int id, BinaryResource resource) {
        // 19 bytes. The flag byte is read first but applied last: bit 0x01 enables, and bit 0x02
        // selects mode 2, otherwise mode 0.
        InputObject textField = new InputObject(id, type, styleLookup, resources);
        int flags = resource.readUnsignedByte(); // flags
        textField.setX(resource.readShort());
        textField.setY(resource.readShort());
        textField.setWidth(resource.readShort());
        textField.setHeight(resource.readShort());

        textField.setFlags(resource.readUnsignedByte());
        textField.setLeft(resource.readShort());
        textField.setTop(resource.readShort());
        textField.setTint(resource.readUnsignedByte());
        textField.setRight(resource.readShort());
        textField.setBottom(resource.readShort());

        textField.setEnabled((flags & 0x01) != 0);
        textField.setMode((flags & 0x02) != 0 ? 2 : 0);

        return textField;
    }

    // CHECKSTYLE:ON
    // CHECKSTYLE:OFF
    private ShapeObject readShape(int id, BinaryResource resource, Dispatcher dispatcher) {
        // Bit 0x10 selects the extended form, which adds ten bytes at fixed points. A plain shape
        // takes 38 bytes plus its name string; an extended one takes 48 plus the string.
        int flags = resource.readUnsignedByte();
        boolean extended = (flags & 0x10) != 0;

        ShapeObject shape;
        if (extended) {
            shape = new ExtendedShapeObject(id, listener, resources, styleLookup);
        } else {
            shape = new ShapeObject(id, styleLookup, resources);
        }

        // Flag bits: 0x01 enabled, 0x02 mode 2 (otherwise 0), 0x04 locked, 0x08 hidden.
        shape.setEnabled((flags & 0x01) != 0);
        shape.setMode((flags & 0x02) != 0 ? 2 : 0);
        shape.setLocked((flags & 0x04) != 0);
        shape.setHidden((flags & 0x08) != 0);
        shape.setStyle(resource.readUnsignedByte());
        shape.setX(resource.readShort());
        shape.setY(resource.readShort());
        shape.setWidth(resource.readShort());
        shape.setHeight(resource.readShort());
        shape.setFlags(resource.readUnsignedByte());
        shape.setExtraFlags(resource.readUnsignedByte());
        // The extended fields sit between the common ones, so every read here must keep the
        // stream's exact order.
        if (extended) {
            ((ExtendedShapeObject) shape).setSlotA(resource.readUnsignedByte());
            ((ExtendedShapeObject) shape).setSlotB(resource.readUnsignedByte());
        }
        shape.setLeft(resource.readShort());
        shape.setTop(resource.readShort());
        shape.setTint(resource.readUnsignedByte());
        shape.setAlpha(resource.readUnsignedByte());
        if (extended) {
            ((ExtendedShapeObject) shape).setSlotC(resource.readUnsignedByte());
            ((ExtendedShapeObject) shape).setSlotD(resource.readUnsignedByte());
        }
        shape.setRight(resource.readShort());
        shape.setBottom(resource.readShort());
        // Two shorts go to the dispatcher under different codes, four when extended, and one more
        // follows the name.
        dispatcher.dispatch(resource.readShort(), shape, 1563);
        dispatcher.dispatch(resource.readShort(), shape, 1566);
        if (extended) {
            dispatcher.dispatch(resource.readShort(), shape, 1570);
            dispatcher.dispatch(resource.readShort(), shape, 1574);
        }
        shape.setCount(resource.readUnsignedByte());
        shape.setName(resource.readString());
        dispatcher.dispatch(resource.readShort(), shape, 1553);
        shape.setMinX(resource.readShort());
        shape.setMinY(resource.readShort());
        shape.setColor(resource.readUnsignedByte());
        shape.setWeight(resource.readUnsignedByte());
        shape.setGap(resource.readUnsignedByte());
        shape.setOffset(resource.readUnsignedByte());
        shape.setShade(resource.readUnsignedByte());
        if (extended) {
            ((ExtendedShapeObject) shape).setSlotE(resource.readUnsignedByte());
            ((ExtendedShapeObject) shape).setSlotF(resource.readUnsignedByte());
        }

        return shape;
    }

    // CHECKSTYLE:ON
    // CHECKSTYLE:OFF
    private BaseObject readLayer(int id, BinaryResource resource, Dispatcher dispatcher) {
        // 3 bytes: a packed byte giving the enabled flag and the level, then the dispatcher id.
        HeaderBits bits = new HeaderBits(resource.readUnsignedByte());
        boolean enabled = bits.isEnabled();
        int level = bits.getLevel();
        short layerId = resource.readShort();

        // blurayHost must be a StillBackgroundProvider, or this cast throws.
        BackgroundImageLayer layer = new BackgroundImageLayer((StillBackgroundProvider) blurayHost, enabled);
        LayerObject obj = new LayerObject(id, level, resources, layer, listener, eventSink);
        // The layer reports to the object, and the object is registered with the lifecycle sink
        // before dispatch.
        layer.setListener(obj);
        eventSink.register(obj);
        dispatcher.dispatch(layerId, obj, 516);

        return obj;
    }

    // CHECKSTYLE:ON
    // CHECKSTYLE:OFF
    private BaseObject readBox(int id, BinaryResource resource, Dispatcher dispatcher) {
        // Code 5 matches the readByType case that leads here. The record is 31 bytes plus the name
        // string. Its flag byte is applied at the end: 0x01 enabled, 0x02 mode 2 (otherwise 0),
        // 0x04 locked.
        BoxObject box = new BoxObject(id, 5, styleLookup, resources);
        int flags = resource.readUnsignedByte();
        box.setName(resource.readString());
        dispatcher.dispatch(resource.readShort(), box, 1297);
        box.setX(resource.readShort());
        box.setY(resource.readShort());
        box.setWidth(resource.readShort());
        box.setHeight(resource.readShort());
        box.setMinX(resource.readShort());
        box.setMinY(resource.readShort());
        box.setMaxX(resource.readShort());
        box.setColor(resource.readUnsignedByte());
        box.setWeight(resource.readUnsignedByte());
        box.setGap(resource.readUnsignedByte());
        box.setOffset(resource.readUnsignedByte());
        box.setFlags(resource.readUnsignedByte());

        box.setLeft(resource.readShort());
        box.setTop(resource.readShort());
        box.setTint(resource.readUnsignedByte());
        box.setRight(resource.readShort());
        box.setBottom(resource.readShort());
        box.setEnabled((flags & 0x01) != 0);
        box.setMode((flags & 0x02) != 0 ? 2 : 0);
        box.setLocked((flags & 0x04) != 0);

        return box;
    }

    // CHECKSTYLE:ON
    private BaseObject readGroup(int id, BinaryResource resource, Dispatcher dispatcher) {
        // 5 bytes: flags (0x01 enabled, 0x02 mode 2 otherwise 0), the dispatcher id, x and y.
        GroupObject group = new GroupObject(id, resources);
        int flags = resource.readUnsignedByte();
        group.setEnabled((flags & 0x01) != 0);
        group.setMode((flags & 0x02) != 0 ? 2 : 0);
        dispatcher.dispatch(resource.readShort(), group, 1029);
        group.setX(resource.readShort());
        group.setY(resource.readShort());
        return group;
    }
}
