/*
 * Decodes a binary resource into a tree of overlay objects. The entry methods read the header
 * class id, seek to the tree's start, and readObjectTree then reads a root record, a header with
 * its index table, and the child records. Every record is a type byte, a signed id, a parent id, a
 * type-specific body chosen by createByType, and an event table stored in the root's
 * FunctionRegistry. Children find their parent through the shared ObjectRegistry, so a parent
 * record must come before its children. The state field carries values from a page record to the
 * text records that follow it.
 */
package com.taldenia.client.runtime.dispatch2;

import com.taldenia.client.bluray.StillImageBackground;
import com.taldenia.client.bluray.media.track.TrackDispatcher;
import com.taldenia.client.platform.DisplayManager;
import com.taldenia.client.platform.PlaneArray;
import com.taldenia.client.platform.PlaneRenderer;
import com.taldenia.client.platform.image.BackgroundImage;
import com.taldenia.client.platform.ui.ImageManager;
import com.taldenia.client.platform.ui.ImageSurface;
import com.taldenia.client.platform.ui.MediaControl;
import com.taldenia.client.platform.ui.PlayerControl;
import com.taldenia.client.platform.ui.TimerSource;
import com.taldenia.client.platform.ui.Tracker;
import com.taldenia.client.runtime.dispatch.DataSegment;
import com.taldenia.client.runtime.dispatch.EventDescriptor;
import com.taldenia.client.runtime.dispatch.Executor;
import com.taldenia.client.runtime.dispatch.FunctionDescriptor;
import com.taldenia.client.runtime.dispatch.FunctionRegistry;
import com.taldenia.client.runtime.dispatch.ImageLookup;
import com.taldenia.client.runtime.dispatch.IndexTable;
import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.dispatch.MessageQueue;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.PlatformLookup;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.osd.OsdPlane;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.overlay.ElementContainer;
import com.taldenia.client.runtime.overlay.ImageLayer;
import com.taldenia.client.runtime.overlay.IndexSelector;
import com.taldenia.client.runtime.overlay.MediaTimeline;
import com.taldenia.client.runtime.overlay.MediaTrack;
import com.taldenia.client.runtime.overlay.RecordList;
import com.taldenia.client.runtime.overlay.RepeatTimer;
import com.taldenia.client.runtime.resource.model.BinaryResource;
import com.taldenia.client.runtime.state.Range;
import com.taldenia.client.runtime.state.Snapshot;
import com.taldenia.client.runtime.tvs.format.objects.headers.PageHeader;
import com.taldenia.client.runtime.tvs.format.objects.headers.PageState;
import com.taldenia.client.runtime.tvs.overlay.ComplexRenderableObject;
import com.taldenia.client.runtime.tvs.overlay.ContainerObject;
import com.taldenia.client.runtime.tvs.overlay.FrameObject;
import com.taldenia.client.runtime.tvs.overlay.ItemObject;
import com.taldenia.client.runtime.tvs.overlay.LabelObject;
import com.taldenia.client.runtime.tvs.overlay.PageObject;
import com.taldenia.client.runtime.tvs.overlay.RenderableBox;
import com.taldenia.client.runtime.tvs.overlay.RenderableObject;
import com.taldenia.client.runtime.tvs.overlay.RootObject;
import com.taldenia.client.runtime.tvs.overlay.SpriteObject;
import com.taldenia.client.runtime.tvs.overlay.VideoObject;
import com.taldenia.qco.flags.PresentationFlags;
import com.taldenia.qco.header.QcoHeaderParser;

import java.awt.Rectangle;

/**
 * Every field except state is final and set once by the constructor. state is rewritten while
 * parsing, so interleaved parses on one instance would share page values.
 */
public class TvsObjectFactory {

    private final ImageSurface platform;
    private final DisplayManager scheduler;
    private final ObjectRegistry tree;
    private final ImageLookup pageTable;
    private final PlatformLookup objectTable;
    private final Executor assets;
    private final PlayerControl inputHandler;
    private final KeyClassifier context;
    private final TrackDispatcher media;
    private final OsdPlane viewport;
    private final PlaneArray tvsSpriteFactory;
    /**
     * Starts as a default PageState, so a text record read before any page still has an object to
     * use. createPage replaces it, and createText reads textEventId from it and writes the text
     * size into it.
     */
    private PageState state = new PageState();
    private final TimerSource overlayPalette;
    private final PlaneRenderer layers;
    private final ImageManager imageSource;
    private final MessageHandler timer;

    /**
     * Several parameters feed fields with other names: paintQueue goes to context, resourceLocator
     * to assets, textPalette to overlayPalette and actionQueue to inputHandler. Keep this mapping
     * when adding or reordering arguments.
     */
    public TvsObjectFactory(ObjectRegistry tree, OsdPlane viewport, KeyClassifier paintQueue, TrackDispatcher media, Executor resourceLocator, TimerSource textPalette, PlatformLookup objectTable,
            ImageLookup pageTable, PlayerControl actionQueue, DisplayManager scheduler, ImageSurface platform, PlaneRenderer layers, ImageManager imageSource, MessageHandler timer,
            PlaneArray tvsSpriteFactory) {
        this.tree = tree;
        this.viewport = viewport;
        this.context = paintQueue;
        this.media = media;
        this.assets = resourceLocator;

        this.overlayPalette = textPalette;
        this.objectTable = objectTable;
        this.pageTable = pageTable;
        this.inputHandler = actionQueue;
        this.scheduler = scheduler;
        this.platform = platform;
        this.layers = layers;
        this.imageSource = imageSource;
        this.timer = timer;
        this.tvsSpriteFactory = tvsSpriteFactory;
    }

    /**
     * Returns null unless the header class id is 15. Otherwise it reads the tree with composition
     * id 0, so a combined id equals the bare local id. The first record must produce a
     * FrameObject, or the cast throws ClassCastException.
     */
    public FrameObject readRootObject(BinaryResource reader, MessageQueue sprites, DataSegment segment, ObjectRegistrar registrar) {

        if (readObjectType(reader) != 15) {
            return null;
        }

        // jump to the offset read at position 12
        reader.setPosition(12);
        // Only one unsigned byte is read as the offset, so the tree must start within the first
        // 256 bytes; readObject reads a four-byte offset at position 8 instead.
        reader.setPosition(reader.readUnsignedByte());
        return (FrameObject) this.readObjectTree((short) 0, reader, sprites, segment, registrar);
    }

    /**
     * The parsed class id is not compared here. The first record must yield a PageObject (type 1),
     * or the cast throws ClassCastException. The composition id given here is combined into the
     * page id and into lookups of parent id 1.
     */
    public PageObject readObject(short interactiveCompositionId, BinaryResource reader, MessageQueue sprites, DataSegment segment, ObjectRegistrar registrar) {

        readObjectType(reader);
        reader.setPosition(8);
        reader.setPosition(reader.readInt());

        return (PageObject) this.readObjectTree(interactiveCompositionId, reader, sprites, segment, registrar);
    }

    /**
     * Parses the whole array from getData() with a new parser on each call, without using the
     * reader position; callers then set the position themselves before reading records.
     */
    private int readObjectType(BinaryResource reader) {
        QcoHeaderParser decoder = new QcoHeaderParser();
        decoder.parse(reader.getData());
        return decoder.getClassId();
    }

    /**
     * The root is added to the registry before any child is read, so children that name it as
     * parent can find it. readHeader runs between the root record and the children and consumes
     * the segment data and the index table in that order.
     */
    private RootObject readObjectTree(short interactiveCompositionId, BinaryResource reader, MessageQueue sprites, DataSegment fragmentManager, ObjectRegistrar imageSource2) {

        RootObject rootObject = (RootObject) this.readNode(interactiveCompositionId, null, reader, sprites, imageSource2);
        this.tree.add(rootObject);

        Slot slot = readHeader(reader, fragmentManager);
        // The root receives the index table that readHeader built from the entry bytes.
        rootObject.setResources(slot.getOwner());

        // Each further record is read as a child of the root, and its events go into the root's
        // function registry.
        for (int number = 0; number < slot.getId(); number++) {
            AbstractBox node = this.readNode(interactiveCompositionId, rootObject, reader, sprites, imageSource2);
            this.tree.add(node);
        }

        return rootObject;
    }

    private AbstractBox readNode(short interactiveCompositionId, RootObject parent, BinaryResource reader, MessageQueue sprites, ObjectRegistrar imageSource2) {

        // Each record starts with one type byte and then two shorts, the id and the parent id. The
        // (short) casts keep the sign, so a stored 0xFFFF reads as -1.
        int objectType = reader.readByte();
        int identifier = (short) reader.readShort();
        int parentIdentifier = (short) reader.readShort();

        ElementContainer layoutParent = null;
        if (parent != null) {
            // parentIdentifier may be a local identifier
            int graphLocalId = parentIdentifier;
            // Only parent id 1 is rewritten to the composition-scoped id; composition 3, for
            // example, gives (3 << 16) | 1 = 196609. Any other parent id is looked up unchanged.
            if (graphLocalId == 1) {
                graphLocalId = combineIds(interactiveCompositionId, (short) graphLocalId);
            }
            layoutParent = this.tree.find(graphLocalId);
        }

        // The id is passed unsigned, so a stored -1 reaches the object as 65535, while the check
        // below still sees -1.
        AbstractBox node = this.createByType(interactiveCompositionId, (byte) objectType, identifier & 0xFFFF, layoutParent, reader, sprites, imageSource2);

        FunctionRegistry functions;
        // A root uses its own registry, and every child uses the root's, so one table holds the
        // events of the whole tree.
        if (parent == null) {
            functions = ((RootObject) node).getFunctions();
        } else {
            functions = parent.getFunctions();
        }

        // The event table follows the type body in the stream, so it is read even for nodes that
        // are not attached below.
        this.applyAttributes(reader, node, functions);

        // An id of -1 marks a node that is returned without being added to any parent;
        // readObjectTree still adds it to the registry.
        if (identifier == -1) {
            return node;
        }

        // A child whose parent lookup returned null throws here; only a RootObject may be left
        // without a layout parent.
        if (layoutParent != null) {
            layoutParent.addChild(node);
        } else if (!(node instanceof RootObject)) {
            throw new IllegalStateException("Created AbstractBox whose parent (" + parentIdentifier + ") has not yet been constructed");
        }

        return node;
    }

    // composition id in the upper 16 bits, local id in the lower ones
    private static int combineIds(short compositionIdentifier, short graphLocalId) {

        // Example: composition 2 and local id 5 give 0x00020005, which is 131077.
        int composedIdentifier = (compositionIdentifier << 16) | graphLocalId;
        return composedIdentifier;
    }

    /**
     * The header holds an unsigned short that is skipped, an unsigned short count, and an unsigned
     * short length. DataSegment.read then consumes its own data. When the length is 0, no table
     * bytes follow; otherwise a four-byte byte count comes before the table bytes.
     */
    private Slot readHeader(BinaryResource reader, DataSegment segment) {
        reader.readUnsignedShort();
        int number = reader.readUnsignedShort();
        int length = reader.readUnsignedShort();

        segment.read(reader);

        if (length == 0) {
            // The count is still returned with the empty table, so child records are read even
            // without index entries.
            IndexTable table = new IndexTable(null, 0);
            return new Slot(number, table);
        }

        byte[] localResourceOffsetEntries = reader.readBytes(reader.readInt());
        IndexTable table = new IndexTable(localResourceOffsetEntries, length);

        return new Slot(number, table);
    }

    private AbstractBox createByType(short compositionId, byte objectType, int objectId, ElementContainer layoutParent,
                                   BinaryResource reader, MessageQueue sprites, ObjectRegistrar imageSource2)
    {
        // Codes 1 to 12 and 15 are handled; 0, 13, 14 and any other value throw
        // IllegalArgumentException. Only pages get the composition id, only type 7 uses the layout
        // parent and only type 8 uses the sprite queue.
        switch (objectType) {
            case 1 : {
                return this.createPage(compositionId, (short) objectId, reader, imageSource2);
            }
            case 2 : {
                return this.createSimpleObject(objectId, reader, imageSource2);
            }
            case 3 : {
                return this.createVideo(objectId, reader);
            }
            case 4 : {
                return this.createLabel(objectId, reader, imageSource2);
            }
            case 5 : {
                return this.createContainer(objectId, reader, imageSource2);
            }
            case 6 : {
                return this.createRenderable(objectId, reader, imageSource2);
            }
            case 7 : {
                return this.createLinkedObject(objectId, layoutParent, reader);
            }
            case 8 : {
                return this.createImageObject(objectId, reader, sprites, imageSource2);
            }
            case 9 : {
                return this.createAnimation(objectId, reader, imageSource2);
            }
            case 10 : {
                return this.createSprite(objectType, objectId, reader);
            }
            case 11 : {
                return this.createItem(objectId, reader, imageSource2);
            }
            case 12 : {
                return this.createText(objectId, reader, imageSource2);
            }
            case 15 : {
                return this.createFrame(reader);
            }
            default : {
                throw new IllegalArgumentException("Unknown object type " + objectType);
            }
        }
    }

    /**
     * Starts a fresh PageState, so values from an earlier page never reach this page's text
     * records. The body is 35 bytes: a flags byte, page id, trigger event id, x, y, height, width,
     * two colours, text event id, two unsigned bytes, font, then text offset, text length and
     * timeout as ints.
     */
    private AbstractBox createPage(short compositionId, short objectId, BinaryResource reader, ObjectRegistrar imageSource2) {
        PageHeader pageHeader = new PageHeader();
        state = new PageState();

        // One flags byte supplies seven values, split between the header and the page state.
        PresentationFlags pageHeaderFlags = new PresentationFlags(reader.readUnsignedByte());

        pageHeader.backgroundMode = pageHeaderFlags.isEnabled();
        pageHeader.loopNavigation = pageHeaderFlags.getDirectionCode();
        pageHeader.persistent = pageHeaderFlags.getStatusCode();
        state.focusWrap = pageHeaderFlags.isAnimated();
        state.retainFocus = pageHeaderFlags.isLocked();
        state.modal = pageHeaderFlags.getPriorityMask();
        state.hidden = pageHeaderFlags.isFocusable();

        pageHeader.pageId = reader.readShort();
        pageHeader.triggerEventId = reader.readShort();

        state.x = reader.readShort();
        state.y = reader.readShort();
        // Height comes before width in the record; swapping these reads would transpose the page
        // size.
        state.height = reader.readShort();
        state.width = reader.readShort();
        state.backgroundColor = reader.readShort();
        state.borderColor = reader.readShort();
        state.textEventId = reader.readShort();

        pageHeader.defaultButton = reader.readUnsignedByte();
        pageHeader.transition = reader.readUnsignedByte();
        state.font = reader.readShort();
        state.textOffset = reader.readInt();
        state.textLength = reader.readInt();
        pageHeader.timeout = reader.readInt();

        Rectangle bounds = this.viewport.getBounds();
        FunctionRegistry functions = new FunctionRegistry(tree);
        // The object id is the composition id in the upper 16 bits with the record id below it,
        // not the pageId value read from the body.
        PageObject object = new PageObject(
                this.combineIds(compositionId, objectId), pageHeader, bounds,
                functions, context, inputHandler, tvsSpriteFactory);

        // The page listens on the trigger event id read above, with mask 258.
        imageSource2.register(pageHeader.triggerEventId, object, 258);

        // Every page record sets the viewport visibility from its flag, so the last page read
        // decides it.
        this.viewport.setVisible(pageHeader.backgroundMode);

        return object;
    }

    /**
     * Builds the frame from the viewport bounds and a new function registry over the shared tree.
     * Its body is a single byte, and it registers nothing with the registrar.
     */
    FrameObject createFrame(BinaryResource reader) {

        Rectangle bounds = this.viewport.getBounds();
        FunctionRegistry functions = new FunctionRegistry(tree);

        FrameObject frame = new FrameObject(bounds, functions, context);

        // trailing field is skipped
        reader.readUnsignedByte();

        return frame;
    }

    private void applyAttributes(BinaryResource reader, AbstractBox node, FunctionRegistry functions) {
        // The count is at most 255, and each entry is six bytes: event type, function id and
        // options. Entries are keyed by this node's id and the event type, and a count of 0 reads
        // nothing more.
        int eventCount = reader.readUnsignedByte();

        for (int number = 0; number < eventCount; number++) {
            short eventTypeId = (short) reader.readShort();
            short functionId = (short) reader.readShort();
            short optionsVector = (short) reader.readShort();
            functions.register(new EventDescriptor(node.getId(), eventTypeId), new FunctionDescriptor(functionId, optionsVector));
        }
    }

    AbstractBox createText(int objectId, BinaryResource reader, ObjectRegistrar imageSource2) {
        // only the text size is kept from this header
        reader.readUnsignedByte();
        reader.readInt();
        reader.readInt();
        state.textWidth = reader.readInt();
        state.textHeight = reader.readInt();
        reader.readInt();

        MediaControl platformImageSource = objectTable.getPlatformImage(objectId);
        // The text object depends on the most recent page record: its size is written into that
        // page's state, and it listens on that page's textEventId with mask 3085.
        MediaTimeline word = new MediaTimeline(state, objectId, platformImageSource, this.scheduler, this.context);
        // This adds the object to the registry here, and readObjectTree also adds every child it
        // reads.
        tree.add(word);

        imageSource2.register(state.textEventId, word, 3085);

        return word;
    }

    /**
     * The body is three bytes: a byte that is ignored and the target button id, on which the item
     * listens with mask 2817. Its tracker comes from the page table for this object id.
     */
    private AbstractBox createItem(int objectId, BinaryResource reader, ObjectRegistrar imageSource2) {

        reader.readUnsignedByte(); // not used
        short targetButtonId = (short) reader.readShort();

        Tracker tracker = this.pageTable.createSoundPlayer(objectId);
        ItemObject item = new ItemObject(objectId, this.context, tracker);

        imageSource2.register(targetButtonId, item, 2817);

        return item;
    }

    /**
     * The body is 19 bytes. The first two shorts become x and y. Flags bit 0 sets visibility and
     * bit 1 selects focus mode 2 (otherwise 0); both are applied after all other fields. The
     * record's type, 10, is passed to the constructor.
     */
    private AbstractBox createSprite(int objectType, int objectId, BinaryResource reader) {
        SpriteObject sprite = new SpriteObject(objectId, objectType, this.tvsSpriteFactory, this.context);

        int flags = reader.readUnsignedByte();
        short boundsTop = reader.readShort();
        short boundsLeft = reader.readShort();
        sprite.setX(boundsTop);
        sprite.setY(boundsLeft);
        sprite.setWidth(reader.readShort());
        sprite.setHeight(reader.readShort());
        int z_index = reader.readUnsignedByte();
        sprite.setZIndex(z_index);

        short reflectionAlpha = reader.readShort();
        short reflectionSeperation = reader.readShort();
        sprite.setReflectionAlpha(reflectionAlpha);
        sprite.setReflectionSeparation(reflectionSeperation);
        int reflectionScale = reader.readUnsignedByte();
        sprite.setReflectionScale(reflectionScale);
        short reflectionFading = reader.readShort();
        short reflectionVisibility = reader.readShort();
        sprite.setReflectionFading(reflectionFading);
        sprite.setReflectionVisibility(reflectionVisibility);
        sprite.setVisible((flags & 0x01) != 0);
        sprite.setFocusMode((flags & 0x02) != 0 ? 2 : 0);

        return sprite;
    }

    /**
     * Flags bit 1 enables the track. The first short is the event id registered with mask 2305,
     * and the second becomes the track index; Range only holds these two values.
     */
    private AbstractBox createAnimation(int objectId, BinaryResource reader, ObjectRegistrar imageSource2) {
        Range animation = new Range();

        int flags = reader.readUnsignedByte();
        animation.done = (flags & 0x02) != 0;

        short eventId = reader.readShort();
        animation.position = reader.readShort();

        MediaTrack imeImage = new MediaTrack(tree, objectId, this.context, this.media);

        imageSource2.register(eventId, imeImage, 2305);

        imeImage.setEnabled(animation.done);
        imeImage.setTrackIndex(animation.position);

        return imeImage;

    }

    private AbstractBox createLinkedObject(int objectId, ElementContainer parent, BinaryResource reader) {
        Snapshot snapshot = new Snapshot();

        int flags = reader.readUnsignedByte();
        snapshot.cursor.set((flags & 2) != 0);
        // Selection is set when bit 0 or bit 2 is set, while cursor needs bit 1; flags 4, for
        // example, give selection true and cursor false.
        snapshot.selection.set((flags & 5) != 0);

        // After the flags come an int and two shorts, so the body is nine bytes.
        snapshot.columns = reader.readInt();
        snapshot.depth = reader.readShort();
        snapshot.rows = reader.readShort();

        RepeatTimer objectTreeSource = new RepeatTimer(snapshot, tree, objectId, assets, timer, overlayPalette.getTimer(), context);

        // register the linked object with the containing root object
        RootObject rootObject = findRoot(parent);
        rootObject.setListener(objectTreeSource);
        return objectTreeSource;
    }

    /**
     * Follows getPayload() while it holds an AbstractBox and casts the last box reached to
     * RootObject; a chain that ends at a box that is not a root throws ClassCastException.
     */
    private RootObject findRoot(ElementContainer parent) {
        AbstractBox ob = (AbstractBox) parent;
        while (ob.getPayload() instanceof AbstractBox) {
            ob = (AbstractBox) ob.getPayload();
        }
        return (RootObject) ob;
    }

    /**
     * The body is 39 bytes: flags, an eight-byte event mask, an event id registered with mask
     * 1297, x, y, width, height, three mask shorts, four mask edge bytes, z index, reflection
     * values, fading and visibility. Flag bits 0, 1 and 2 set visibility, focus mode and clipping
     * after every other field is set. The constructor receives type 5.
     */
    private AbstractBox createContainer(int objectId, BinaryResource reader, ObjectRegistrar imageSource2) {
        ContainerObject word = new ContainerObject(objectId, 5, tvsSpriteFactory, context);
        int flags = reader.readUnsignedByte();
        word.setEventMask(reader.readLong());

        int identifier = reader.readShort();
        imageSource2.register(identifier, word, 1297);

        short boundsTop = reader.readShort();
        short boundsLeft = reader.readShort();
        word.setX(boundsTop);
        word.setY(boundsLeft);

        short width = reader.readShort();
        short height = reader.readShort();
        word.setWidth(width);
        word.setHeight(height);

        short maskMask = reader.readShort();
        short maskDataOffset = reader.readShort();
        short maskParam2 = reader.readShort();

        word.setMaskMode(maskMask);
        word.setMaskOffset(maskDataOffset);
        word.setMaskParam(maskParam2);

        word.setMaskLeft(reader.readUnsignedByte());
        word.setMaskTop(reader.readUnsignedByte());
        word.setMaskRight(reader.readUnsignedByte());
        word.setMaskBottom(reader.readUnsignedByte());
        int z_index = reader.readUnsignedByte();
        word.setZIndex(z_index);

        word.setReflectionAlpha(reader.readShort());
        word.setReflectionSeparation(reader.readShort());

        int reflectionScale = reader.readUnsignedByte();
        word.setReflectionScale(reflectionScale);
        short reflectionFading = reader.readShort();
        short reflectionVisibility = reader.readShort();
        word.setReflectionFading(reflectionFading);
        word.setReflectionVisibility(reflectionVisibility);

        word.setVisible((flags & 0x01) != 0);
        word.setFocusMode((flags & 0x02) != 0 ? 2 : 0);
        word.setClipping((flags & 0x04) != 0);

        return word;
    }

    private AbstractBox createImageObject(int objectId, BinaryResource reader, MessageQueue sprites, ObjectRegistrar imageSource2) {
        RecordList ob;

        // Flags bit 1 selects an IndexSelector, which reads an extra short before the event id,
        // making the record five bytes; otherwise a plain RecordList is built and the record is
        // three bytes.
        boolean useHighlightFrame = (reader.readUnsignedByte() & 2) != 0;
        if (useHighlightFrame) {

            short highlightFrameOffset = reader.readShort();
            ob = new IndexSelector(highlightFrameOffset, sprites, objectId, this.context);
        } else {
            ob = new RecordList(objectId, this.context);
        }

        // Both kinds listen on the next short with mask 2049.
        imageSource2.register(reader.readShort(), ob, 2049);

        return ob;
    }

    /**
     * The body is seven bytes: flags (bit 0 for visible, bit 1 for focus mode 2), an event id
     * registered with mask 1029, then x and y.
     */
    private AbstractBox createLabel(int objectId, BinaryResource reader, ObjectRegistrar imageSource2) {
        LabelObject word = new LabelObject(objectId, this.context);
        int flags = reader.readUnsignedByte();
        word.setVisible((flags & 0x01) != 0);
        word.setFocusMode((flags & 0x02) != 0 ? 2 : 0);

        int identifier = reader.readShort();
        imageSource2.register(identifier, word, 1029);

        short boundsTop = reader.readShort();
        short boundsLeft = reader.readShort();
        word.setX(boundsTop);
        word.setY(boundsLeft);

        return word;
    }

    /**
     * The body is seven bytes: flags, playlist mark, x and y. Only flag bits 0 (visible) and 3
     * (opaque) are used. The video is started during parsing and is not registered with the
     * registrar.
     */
    private AbstractBox createVideo(int objectId, BinaryResource reader) {
        VideoObject videoObject = new VideoObject(objectId, this.imageSource, this.context);

        int flags = reader.readUnsignedByte();

        short playListMark = reader.readShort();
        short boundsTop = reader.readShort();
        short boundsLeft = reader.readShort();

        videoObject.setPlayListMark(playListMark);
        videoObject.setX(boundsTop);
        videoObject.setY(boundsLeft);
        videoObject.setVisible((flags & 0x01) != 0);
        videoObject.setOpaque((flags & 0x08) != 0);

        videoObject.start();

        return videoObject;
    }

    private AbstractBox createRenderable(int objectId, BinaryResource reader, ObjectRegistrar imageSource2) {

        int layerCount = reader.readUnsignedByte();

        // layerCount is used as a flag byte: bits 0 to 3 set visible, focus mode, clipping and
        // opaque, and bit 4 selects the complex kind. A plain record is 46 bytes and a complex one
        // is 56, because of four padding bytes, two more event ids and two border bytes.
        boolean complexRenderable = (layerCount & 0x10) != 0;
        RenderableObject base;
        if (complexRenderable) {
            base = new ComplexRenderableObject(objectId, this.timer, this.context, this.tvsSpriteFactory);
        } else {
            base = new RenderableBox(objectId, this.tvsSpriteFactory, this.context);
        }

        base.setVisible((layerCount & 0x01) != 0);
        base.setFocusMode((layerCount & 0x02) != 0 ? 2 : 0);
        base.setClipping((layerCount & 0x04) != 0);
        base.setOpaque((layerCount & 0x08) != 0);

        base.setStyle(reader.readUnsignedByte());

        short boundsTop = reader.readShort();
        short boundsLeft = reader.readShort();
        base.setX(boundsTop);
        base.setY(boundsLeft);

        base.setWidth(reader.readShort());
        base.setHeight(reader.readShort());

        int z_index = reader.readUnsignedByte();
        base.setZIndex(z_index);

        base.setDepth(reader.readUnsignedByte());

        // fields present only in complex renderables
        if (complexRenderable) {
            ComplexRenderableObject complex = (ComplexRenderableObject) base;
            complex.setPaddingLeft(reader.readUnsignedByte());
            complex.setPaddingTop(reader.readUnsignedByte());
        }

        base.setReflectionAlpha(reader.readShort());
        base.setReflectionSeparation(reader.readShort());

        int reflectionScale = reader.readUnsignedByte();
        base.setReflectionScale(reflectionScale);
        base.setReflectionMode(reader.readUnsignedByte());
        // Right and bottom padding come after the reflection mode, not next to the left and top
        // padding.
        if (complexRenderable) {
            ComplexRenderableObject complex = (ComplexRenderableObject) base;
            complex.setPaddingRight(reader.readUnsignedByte());
            complex.setPaddingBottom(reader.readUnsignedByte());
        }

        base.setReflectionFading(reader.readShort());
        base.setReflectionVisibility(reader.readShort());

        // Two event ids are always read, with masks 1563 and 1566; a complex record adds ids for
        // 1570 and 1574 in that order.
        imageSource2.register(reader.readShort(), base, 1563);
        imageSource2.register(reader.readShort(), base, 1566);
        if (complexRenderable) {
            imageSource2.register(reader.readShort(), base, 1570);
            imageSource2.register(reader.readShort(), base, 1574);
        }

        // The pointer mode byte and an eight-byte event mask come before one more event id, which
        // is registered with mask 1553.
        base.setPointerMode(reader.readUnsignedByte());
        base.setEventMask(reader.readLong());
        imageSource2.register(reader.readShort(), base, 1553);

        base.setMaskMode(reader.readShort());
        base.setMaskOffset(reader.readShort());

        base.setMaskLeft(reader.readUnsignedByte());
        base.setMaskTop(reader.readUnsignedByte());
        base.setMaskRight(reader.readUnsignedByte());
        base.setMaskBottom(reader.readUnsignedByte());

        base.setCursorStyle(reader.readUnsignedByte());

        // The border width and colour are the last bytes of a complex record.
        if (complexRenderable) {
            ComplexRenderableObject complex = (ComplexRenderableObject) base;

            complex.setBorderWidth(reader.readUnsignedByte());
            complex.setBorderColor(reader.readUnsignedByte());
        }

        // The cast requires the object built above to be an AbstractBox at runtime.
        return (AbstractBox) base;
    }

    /**
     * The body is three bytes. The flags byte supplies both the still-image switch and the z
     * index.
     */
    private AbstractBox createSimpleObject(int objectId, BinaryResource reader, ObjectRegistrar imageSource2) {
        PresentationFlags flags = new PresentationFlags(reader.readUnsignedByte());
        boolean stillImageObject = flags.isActive();

        int z_index = flags.getPriorityMask();

        short identifier = reader.readShort();
        // platform must be a StillImageBackground at runtime, or this cast throws
        // ClassCastException.
        BackgroundImage graph = new BackgroundImage((StillImageBackground) platform, stillImageObject);

        ImageLayer simpleObject = new ImageLayer(objectId, z_index, this.context, graph, timer, this.layers);

        // The background and the layer refer to each other; the layer is then given to
        // layers.setStill and listens on the id read above with mask 516.
        graph.setListener(simpleObject);
        this.layers.setStill(simpleObject);

        imageSource2.register(identifier, simpleObject, 516);

        return simpleObject;
    }

}
