package com.taldenia.client.runtime.dispatch2;

import com.taldenia.client.bluray.StillImageBackground;
import com.taldenia.client.bluray.media.control.MediaController;
import com.taldenia.client.platform.LayerManager;
import com.taldenia.client.platform.Scheduler;
import com.taldenia.client.platform.TvsSpriteFactory;
import com.taldenia.client.platform.graphics.ImageGraph;
import com.taldenia.client.platform.media.ImageSource;
import com.taldenia.client.platform.media.InputHandler;
import com.taldenia.client.platform.media.MediaPlatform;
import com.taldenia.client.platform.media.Palette;
import com.taldenia.client.platform.media.PlatformImage;
import com.taldenia.client.platform.media.Tracker;
import com.taldenia.client.runtime.core.io.StreamReader;
import com.taldenia.client.runtime.display.Viewport;
import com.taldenia.client.runtime.tvs.EventKey;
import com.taldenia.client.runtime.tvs.FunctionCall;
import com.taldenia.client.runtime.tvs.FunctionTable;
import com.taldenia.client.runtime.tvs.ObjectContainer;
import com.taldenia.client.runtime.tvs.ObjectTable;
import com.taldenia.client.runtime.tvs.ObjectTree;
import com.taldenia.client.runtime.tvs.PageTable;
import com.taldenia.client.runtime.tvs.RenderContext;
import com.taldenia.client.runtime.tvs.ResourceLocator;
import com.taldenia.client.runtime.tvs.ResourceTable;
import com.taldenia.client.runtime.tvs.Segment;
import com.taldenia.client.runtime.tvs.SpriteSheet;
import com.taldenia.client.runtime.tvs.format.objects.headers.AnimationHeader;
import com.taldenia.client.runtime.tvs.format.objects.headers.LinkedObjectHeader;
import com.taldenia.client.runtime.tvs.format.objects.headers.PageHeader;
import com.taldenia.client.runtime.tvs.format.objects.headers.PageState;
import com.taldenia.client.runtime.tvs.messages.MessageTimer;
import com.taldenia.client.runtime.tvs.overlay.AnimationObject;
import com.taldenia.client.runtime.tvs.overlay.ComplexRenderableObject;
import com.taldenia.client.runtime.tvs.overlay.ContainerObject;
import com.taldenia.client.runtime.tvs.overlay.FrameObject;
import com.taldenia.client.runtime.tvs.overlay.HighlightImageObject;
import com.taldenia.client.runtime.tvs.overlay.ImageObject;
import com.taldenia.client.runtime.tvs.overlay.ItemObject;
import com.taldenia.client.runtime.tvs.overlay.LabelObject;
import com.taldenia.client.runtime.tvs.overlay.LinkedObject;
import com.taldenia.client.runtime.tvs.overlay.PageObject;
import com.taldenia.client.runtime.tvs.overlay.RenderableObject;
import com.taldenia.client.runtime.tvs.overlay.RootObject;
import com.taldenia.client.runtime.tvs.overlay.SimpleObject;
import com.taldenia.client.runtime.tvs.overlay.SpriteObject;
import com.taldenia.client.runtime.tvs.overlay.TextObject;
import com.taldenia.client.runtime.tvs.overlay.TvsObject;
import com.taldenia.client.runtime.tvs.overlay.VideoObject;
import com.taldenia.common.bits.flags.HeaderFlags;
import com.taldenia.common.bits.types.ObjectTypeDecoder;

import java.awt.Rectangle;

public class TvsObjectFactory {

    private final MediaPlatform platform;
    private final Scheduler scheduler;
    private final ObjectTree tree;
    private final PageTable pageTable;
    private final ObjectTable objectTable;
    private final ResourceLocator assets;
    private final InputHandler inputHandler;
    private final RenderContext context;
    private final MediaController media;
    private final Viewport viewport;
    private final TvsSpriteFactory tvsSpriteFactory;
    private PageState state = new PageState();
    private final Palette overlayPalette;
    private final LayerManager layers;
    private final ImageSource imageSource;
    private final MessageTimer timer;

    public TvsObjectFactory(ObjectTree tree, Viewport viewport, RenderContext paintQueue, MediaController media, ResourceLocator resourceLocator, Palette textPalette, ObjectTable objectTable,
            PageTable pageTable, InputHandler actionQueue, Scheduler scheduler, MediaPlatform platform, LayerManager layers, ImageSource imageSource, MessageTimer timer,
            TvsSpriteFactory tvsSpriteFactory) {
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

    public FrameObject readRootObject(StreamReader reader, SpriteSheet sprites, Segment segment, ObjectRegistrar registrar) {

        if (readObjectType(reader) != 15) {
            return null;
        }

        // jump to the offset read at position 12
        reader.seek(12);
        reader.seek(reader.readUnsignedByte());
        return (FrameObject) this.readObjectTree((short) 0, reader, sprites, segment, registrar);
    }

    public PageObject readObject(short interactiveCompositionId, StreamReader reader, SpriteSheet sprites, Segment segment, ObjectRegistrar registrar) {

        readObjectType(reader);
        reader.seek(8);
        reader.seek(reader.readInt());

        return (PageObject) this.readObjectTree(interactiveCompositionId, reader, sprites, segment, registrar);
    }

    private int readObjectType(StreamReader reader) {
        ObjectTypeDecoder decoder = new ObjectTypeDecoder();
        decoder.decode(reader.readTypeField());
        return decoder.getType();
    }

    private RootObject readObjectTree(short interactiveCompositionId, StreamReader reader, SpriteSheet sprites, Segment fragmentManager, ObjectRegistrar imageSource2) {

        RootObject rootObject = (RootObject) this.readNode(interactiveCompositionId, null, reader, sprites, imageSource2);
        this.tree.add(rootObject);

        Slot slot = readHeader(reader, fragmentManager);
        rootObject.setResources(slot.getResources());

        for (int number = 0; number < slot.getChildCount(); number++) {
            TvsObject node = this.readNode(interactiveCompositionId, rootObject, reader, sprites, imageSource2);
            this.tree.add(node);
        }

        return rootObject;
    }

    private TvsObject readNode(short interactiveCompositionId, RootObject parent, StreamReader reader, SpriteSheet sprites, ObjectRegistrar imageSource2) {

        int objectType = reader.readByte();
        int identifier = (short) reader.readShort();
        int parentIdentifier = (short) reader.readShort();

        ObjectContainer layoutParent = null;
        if (parent != null) {
            // parentIdentifier may be a local identifier
            int graphLocalId = parentIdentifier;
            if (graphLocalId == 1) {
                graphLocalId = combineIds(interactiveCompositionId, (short) graphLocalId);
            }
            layoutParent = this.tree.find(graphLocalId);
        }

        TvsObject node = this.createByType(interactiveCompositionId, (byte) objectType, (short) identifier, layoutParent, reader, sprites, imageSource2);

        FunctionTable functions;
        if (parent == null) {
            functions = ((RootObject) node).getFunctions();
        } else {
            functions = parent.getFunctions();
        }

        this.applyAttributes(reader, node, functions);

        if (identifier == -1) {
            return node;
        }

        if (layoutParent != null) {
            layoutParent.addChild(node);
        } else if (!(node instanceof RootObject)) {
            throw new IllegalStateException("Created TvsObject whose parent (" + parentIdentifier + ") has not yet been constructed");
        }

        return node;
    }

    // composition id in the upper 16 bits, local id in the lower ones
    private static int combineIds(short compositionIdentifier, short graphLocalId) {

        int composedIdentifier = (compositionIdentifier << 16) | graphLocalId;
        return composedIdentifier;
    }

    private Slot readHeader(StreamReader reader, Segment segment) {
        reader.readUnsignedShort();
        int number = reader.readUnsignedShort();
        int length = reader.readUnsignedShort();

        segment.read(reader);

        if (length == 0) {
            ResourceTable table = new ResourceTable(null, 0);
            return new Slot(number, table, null);
        }

        byte[] localResourceOffsetEntries = reader.readBytes(reader.readInt());
        ResourceTable table = new ResourceTable(localResourceOffsetEntries, length);

        return new Slot(number, table, null);
    }

    private TvsObject createByType(short compositionId, byte objectType, short objectId, ObjectContainer layoutParent,
                                   StreamReader reader, SpriteSheet sprites, ObjectRegistrar imageSource2)
    {
        switch (objectType) {
            case 1 : {
                return this.createPage(compositionId, objectId, reader, imageSource2);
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

    private TvsObject createPage(short compositionId, short objectId, StreamReader reader, ObjectRegistrar imageSource2) {
        PageHeader pageHeader = new PageHeader();
        state = new PageState();

        HeaderFlags pageHeaderFlags = new HeaderFlags(reader.readUnsignedByte());

        pageHeader.backgroundMode = pageHeaderFlags.getBackgroundMode();
        pageHeader.loopNavigation = pageHeaderFlags.getLoopNavigation();
        pageHeader.persistent = pageHeaderFlags.getPersistent();
        state.focusWrap = pageHeaderFlags.getFocusWrap();
        state.retainFocus = pageHeaderFlags.getRetainFocus();
        state.modal = pageHeaderFlags.getModal();
        state.hidden = pageHeaderFlags.getHidden();

        pageHeader.pageId = reader.readShort();
        pageHeader.triggerEventId = reader.readShort();

        state.x = reader.readShort();
        state.y = reader.readShort();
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
        FunctionTable functions = new FunctionTable(tree);
        PageObject object = new PageObject(
                this.combineIds(compositionId, objectId), pageHeader, bounds,
                functions, context, inputHandler, tvsSpriteFactory);

        imageSource2.register(pageHeader.triggerEventId, object, 258);

        this.viewport.setBackgroundMode(pageHeader.backgroundMode);

        return object;
    }

    FrameObject createFrame(StreamReader reader) {

        Rectangle bounds = this.viewport.getBounds();
        FunctionTable functions = new FunctionTable(tree);

        FrameObject frame = new FrameObject(bounds, functions, context);

        // trailing field is skipped
        reader.readUnsignedByte();

        return frame;
    }

    private void applyAttributes(StreamReader reader, TvsObject node, FunctionTable functions) {
        int eventCount = reader.readUnsignedByte();

        for (int number = 0; number < eventCount; number++) {
            short eventTypeId = (short) reader.readShort();
            short functionId = (short) reader.readShort();
            short optionsVector = (short) reader.readShort();
            functions.register(new EventKey(node.getId(), eventTypeId), new FunctionCall(functionId, optionsVector));
        }
    }

    TvsObject createText(int objectId, StreamReader reader, ObjectRegistrar imageSource2) {
        // only the text size is kept from this header
        reader.readUnsignedByte();
        reader.readInt();
        reader.readInt();
        state.textWidth = reader.readInt();
        state.textHeight = reader.readInt();
        reader.readInt();

        PlatformImage platformImageSource = objectTable.getPlatformImage(objectId);
        TextObject word = new TextObject(state, objectId, platformImageSource, this.scheduler, this.context);
        tree.add(word);

        imageSource2.register(state.textEventId, word, 3085);

        return word;
    }

    private TvsObject createItem(int objectId, StreamReader reader, ObjectRegistrar imageSource2) {

        reader.readUnsignedByte(); // not used
        short targetButtonId = (short) reader.readShort();

        Tracker tracker = this.pageTable.lookupTracker(objectId);
        ItemObject item = new ItemObject(objectId, this.context, tracker);

        imageSource2.register(targetButtonId, item, 2817);

        return item;
    }

    private TvsObject createSprite(int objectType, int objectId, StreamReader reader) {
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

    private TvsObject createAnimation(int objectId, StreamReader reader, ObjectRegistrar imageSource2) {
        AnimationHeader animation = new AnimationHeader();

        int flags = reader.readUnsignedByte();
        animation.loop = (flags & 0x02) != 0;

        short eventId = reader.readShort();
        animation.startFrame = reader.readShort();

        AnimationObject imeImage = new AnimationObject(tree, objectId, this.context, this.media);

        imageSource2.register(eventId, imeImage, 2305);

        imeImage.setLoop(animation.loop);
        imeImage.setStartFrame(animation.startFrame);

        return imeImage;

    }

    private TvsObject createLinkedObject(int objectId, ObjectContainer parent, StreamReader reader) {
        LinkedObjectHeader snapshot = new LinkedObjectHeader();

        int flags = reader.readUnsignedByte();
        snapshot.autoStart.set((flags & 2) != 0);
        snapshot.looping.set((flags & 5) != 0);

        snapshot.targetOffset = reader.readInt();
        snapshot.targetCompositionId = reader.readShort();
        snapshot.targetObjectId = reader.readShort();

        LinkedObject objectTreeSource = new LinkedObject(snapshot, tree, objectId, assets, timer, overlayPalette.getActive(), context);

        // register the linked object with the containing root object
        RootObject rootObject = findRoot(parent);
        rootObject.setListener(objectTreeSource);
        return objectTreeSource;
    }

    private RootObject findRoot(ObjectContainer parent) {
        TvsObject ob = (TvsObject) parent;
        while (ob.getParent() instanceof TvsObject) {
            ob = (TvsObject) ob.getParent();
        }
        return (RootObject) ob;
    }

    private TvsObject createContainer(int objectId, StreamReader reader, ObjectRegistrar imageSource2) {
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

    private TvsObject createImageObject(int objectId, StreamReader reader, SpriteSheet sprites, ObjectRegistrar imageSource2) {
        ImageObject ob;

        boolean useHighlightFrame = (reader.readUnsignedByte() & 2) != 0;
        if (useHighlightFrame) {

            short highlightFrameOffset = reader.readShort();
            ob = new HighlightImageObject(highlightFrameOffset, sprites, objectId, this.context);
        } else {
            ob = new ImageObject(objectId, this.context);
        }

        imageSource2.register(reader.readShort(), ob, 2049);

        return ob;
    }

    private TvsObject createLabel(int objectId, StreamReader reader, ObjectRegistrar imageSource2) {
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

    private TvsObject createVideo(int objectId, StreamReader reader) {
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

    private RenderableObject createRenderable(int objectId, StreamReader reader, ObjectRegistrar imageSource2) {

        int layerCount = reader.readUnsignedByte();

        boolean complexRenderable = (layerCount & 0x10) != 0;
        RenderableObject base;
        if (complexRenderable) {
            base = new ComplexRenderableObject(objectId, this.timer, this.context, this.tvsSpriteFactory);
        } else {
            base = new RenderableObject(objectId, this.tvsSpriteFactory, this.context);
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
        if (complexRenderable) {
            ComplexRenderableObject complex = (ComplexRenderableObject) base;
            complex.setPaddingRight(reader.readUnsignedByte());
            complex.setPaddingBottom(reader.readUnsignedByte());
        }

        base.setReflectionFading(reader.readShort());
        base.setReflectionVisibility(reader.readShort());

        imageSource2.register(reader.readShort(), base, 1563);
        imageSource2.register(reader.readShort(), base, 1566);
        if (complexRenderable) {
            imageSource2.register(reader.readShort(), base, 1570);
            imageSource2.register(reader.readShort(), base, 1574);
        }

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

        if (complexRenderable) {
            ComplexRenderableObject complex = (ComplexRenderableObject) base;

            complex.setBorderWidth(reader.readUnsignedByte());
            complex.setBorderColor(reader.readUnsignedByte());
        }

        return base;
    }

    private TvsObject createSimpleObject(int objectId, StreamReader reader, ObjectRegistrar imageSource2) {
        HeaderFlags flags = new HeaderFlags(reader.readUnsignedByte());
        boolean stillImageObject = flags.isStillImage();

        int z_index = flags.getZIndex();

        short identifier = reader.readShort();
        ImageGraph graph = new ImageGraph((StillImageBackground) platform, stillImageObject);

        SimpleObject simpleObject = new SimpleObject(objectId, z_index, this.context, graph, timer, this.layers);

        graph.attach(simpleObject);
        this.layers.add(simpleObject);

        imageSource2.register(identifier, simpleObject, 516);

        return simpleObject;
    }

}
