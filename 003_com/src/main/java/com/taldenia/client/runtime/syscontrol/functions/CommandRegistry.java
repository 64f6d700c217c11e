/*
 * Maps the CUSTOM opcodes 0x3E80 through 0x3EAF to system control objects for the script
 * dispatcher. The constructor only stores the five collaborators, and nothing is built until
 * lookup is called. Each opcode has its own cached field. The first lookup of an opcode constructs
 * the control and passes it the resource manager, storage or event objects it needs. Every later
 * lookup of that opcode returns the same object, so any state a control keeps lives as long as
 * this group. Opcodes outside the range yield null.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.platform.ui.ImageManager;
import com.taldenia.client.platform.ui.Surface;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.syscontrol.AbstractSysControlGroup;
import com.taldenia.client.runtime.syscontrol.EventEmitter;
import com.taldenia.client.runtime.syscontrol.SysControl;
import com.draratro.client.timecode.LoadTimecodeEventsFunction;
import com.draratro.client.timecode.GetTimecodeEventCountFunction;
import com.draratro.client.timecode.TimecodeEndIndexFunction;
import com.draratro.client.timecode.TimecodeIndexFunction;

/**
 * The CUSTOM system control group. Each control is created on its
 * first lookup and reused afterwards.
 */
public class CommandRegistry
    extends AbstractSysControlGroup {

    private final Surface platform;
    /**
     * Passed only to RemapContent, together with parentRegistry.
     */
    private final ImageManager platformEvents;
    /**
     * The most widely shared dependency, given to the resource, playlist, font and remap controls
     * built in lookup.
     */
    private final ResourceManager resourceManager;
    /**
     * Passed only to RemapContent.
     */
    private final EventEmitter parentRegistry;
    /**
     * Backing store shared by the two file controls, ReadFile and LineReader.
     */
    private final Storage stateStore;

    // ------------------------------------------------------------------------
    // 0x3E80 - 0x3EAF (CUSTOM)
    // ------------------------------------------------------------------------
    private GetWidth getWidth;
    private ElementHeightFunction elementHeightFunction;
    private GetCurrentPlayListId getCurrentPlayListId;
    private GetResourceWidth getResourceWidth;
    private ResourceHeightFunction resourceHeightFunction;
    private ResolveResourceLocator resolveResourceLocator;
    private LineMatchIndex lineMatchIndex;
    private RemapContent remapContent;
    private GetPlaylistMetadata getPlaylistMetadata;
    private CountTokens countTokens;
    private TokenSelect tokenSelect;
    private ThreeByteValue threeByteValue;
    private RemapFont remapFont;
    private CellWidthFunction cellWidthFunction;
    private GetMediaTimeSeconds getMediaTimeSeconds;
    private CounterRead counterRead;
    /**
     * These two timecode event controls and the two index controls further down are imported from
     * the separate timecode package.
     */
    private LoadTimecodeEventsFunction loadTimecodeEventsFunction;
    private GetTimecodeEventCountFunction getTimecodeEventCountFunction;
    private MediaTimeMsFunction mediaTimeMsFunction;
    private TimecodeToFrames timecodeToFrames;
    private GetTimecode getTimecode;
    private TimecodeToFramesFunction timecodeToFramesFunction;
    private FramesToTimecodeFunction framesToTimecodeFunction;
    private UnpackThreeCharCode unpackThreeCharCode;
    private CharToCode charToCode;
    private CharFromCode charFromCode;
    private GetRuntimeId getRuntimeId;
    private VersionComparisonFunction versionComparisonFunction;
    private TimecodeIndexFunction timecodeIndexFunction;
    private TimecodeEndIndexFunction timecodeEndIndexFunction;
    private MsToFramesFunction msToFramesFunction;
    private FramesToMilliseconds framesToMilliseconds;
    private FrameToTimecodeFunction frameToTimecodeFunction;
    private CurrentDurationFunction currentDurationFunction;
    private TimecodeDurationFunction timecodeDurationFunction;
    private PowerFunction powerFunction;
    private GetValueFromObject getValueFromObject;
    private ResourceStringFunction resourceStringFunction;
    private PlaylistLookupFunction playlistLookupFunction;
    private SetVideoStreamFromPlaylist setVideoStreamFromPlaylist;
    private SetVideoStreamFromPlaylistNumber setVideoStreamFromPlaylistNumber;
    private PlaylistCountFunction playlistCountFunction;
    private ListPlaylists listPlaylists;
    private HasPlaylistFunction hasPlaylistFunction;
    private PlaylistExists playlistExists;
    private ReadFile readFile;
    private LineReader lineReader;
    private RemapResourceFunction remapResourceFunction;


    /**
     * Parameter order differs from field order: the fourth argument is the Storage and the fifth
     * is the EventEmitter.
     */
    public CommandRegistry(Surface platform,
                     ImageManager platformEvents,
                     ResourceManager resourceManager,
                     Storage stateStore,
                     EventEmitter parentRegistry) {
        // Registers this group with the base class under the name CUSTOM before any collaborator
        // is stored.
        super("CUSTOM");

        this.resourceManager = resourceManager;
        this.stateStore = stateStore;
        this.platform = platform;
        this.platformEvents = platformEvents;
        this.parentRegistry = parentRegistry;
    }

    /**
     * Returns the cached control for opcode and creates it on first use. A control is created only
     * while its field is null, so each opcode must keep a field of its own; two opcodes sharing a
     * field would hand out each other's object.
     */
    public SysControl lookup(int opcode) {

        // Every case returns directly, so no case falls through to the next one. A new opcode
        // needs both a field and a case here.
        switch (opcode) {
            case 0x3E80:
                // Example: the first lookup(0x3E80) builds a GetWidth and stores it, and a second
                // lookup(0x3E80) skips construction and returns that same object.
                if (getWidth == null) {
                    getWidth = new GetWidth();
                }
                return getWidth;
            case 0x3E81:
                if (elementHeightFunction == null) {
                    elementHeightFunction = new ElementHeightFunction();
                }
                return elementHeightFunction;
            case 0x3E82:
                if (getCurrentPlayListId == null) {
                    getCurrentPlayListId = new GetCurrentPlayListId();
                }
                return getCurrentPlayListId;
            case 0x3E83:
                if (getResourceWidth == null) {
                    // Resource-backed controls receive the shared resourceManager when they are
                    // constructed and keep it for their lifetime.
                    getResourceWidth = new GetResourceWidth(resourceManager);
                }
                return getResourceWidth;
            case 0x3E84:
                if (resourceHeightFunction == null) {
                    resourceHeightFunction = new ResourceHeightFunction(resourceManager);
                }
                return resourceHeightFunction;
            case 0x3E85:
                if (resolveResourceLocator == null) {
                    resolveResourceLocator = new ResolveResourceLocator(resourceManager);
                }
                return resolveResourceLocator;
            case 0x3E86:
                if (lineMatchIndex == null) {
                    lineMatchIndex = new LineMatchIndex(resourceManager);
                }
                return lineMatchIndex;
            case 0x3E87:
                if (remapContent == null) {
                    // This is the only control built with three collaborators: the resource
                    // manager plus the image manager and event emitter held by this group.
                    remapContent = new RemapContent(resourceManager, platformEvents, parentRegistry);
                }
                return remapContent;
            case 0x3E88:
                if (getPlaylistMetadata == null) {
                    getPlaylistMetadata = new GetPlaylistMetadata();
                }
                return getPlaylistMetadata;
            case 0x3E89:
                if (countTokens == null) {
                    countTokens = new CountTokens();
                }
                return countTokens;
            case 0x3E8A:
                if (tokenSelect == null) {
                    tokenSelect = new TokenSelect();
                }
                return tokenSelect;
            case 0x3E8B:
                if (threeByteValue == null) {
                    threeByteValue = new ThreeByteValue();
                }
                return threeByteValue;
            case 0x3E8C:
                if (remapFont == null) {
                    remapFont = new RemapFont(resourceManager);
                }
                return remapFont;
            case 0x3E8D:
                if (cellWidthFunction == null) {
                    cellWidthFunction = new CellWidthFunction();
                }
                return cellWidthFunction;
            case 0x3E8E:
                if (getMediaTimeSeconds == null) {
                    getMediaTimeSeconds = new GetMediaTimeSeconds();
                }
                return getMediaTimeSeconds;
            case 0x3E8F:
                if (counterRead == null) {
                    counterRead = new CounterRead();
                }
                return counterRead;
            case 0x3E90:
                if (loadTimecodeEventsFunction == null) {
                    // Built from the timecode package with no constructor arguments, like the
                    // other timecode controls in this block.
                    loadTimecodeEventsFunction = new LoadTimecodeEventsFunction();
                }
                return loadTimecodeEventsFunction;
            case 0x3E91:
                if (getTimecodeEventCountFunction == null) {
                    getTimecodeEventCountFunction = new GetTimecodeEventCountFunction();
                }
                return getTimecodeEventCountFunction;
            case 0x3E92:
                if (mediaTimeMsFunction == null) {
                    mediaTimeMsFunction = new MediaTimeMsFunction();
                }
                return mediaTimeMsFunction;
            case 0x3E93:
                if (timecodeToFrames == null) {
                    timecodeToFrames = new TimecodeToFrames();
                }
                return timecodeToFrames;
            case 0x3E94:
                if (getTimecode == null) {
                    getTimecode = new GetTimecode();
                }
                return getTimecode;
            case 0x3E95:
                if (timecodeToFramesFunction == null) {
                    timecodeToFramesFunction = new TimecodeToFramesFunction();
                }
                return timecodeToFramesFunction;
            case 0x3E96:
                if (framesToTimecodeFunction == null) {
                    framesToTimecodeFunction = new FramesToTimecodeFunction();
                }
                return framesToTimecodeFunction;
            case 0x3E97:
                if (unpackThreeCharCode == null) {
                    unpackThreeCharCode = new UnpackThreeCharCode();
                }
                return unpackThreeCharCode;
            case 0x3E98:
                if (charToCode == null) {
                    charToCode = new CharToCode();
                }
                return charToCode;
            case 0x3E99:
                if (charFromCode == null) {
                    charFromCode = new CharFromCode();
                }
                return charFromCode;
            case 0x3E9A:
                if (getRuntimeId == null) {
                    getRuntimeId = new GetRuntimeId();
                }
                return getRuntimeId;
            case 0x3E9B:
                if (versionComparisonFunction == null) {
                    versionComparisonFunction = new VersionComparisonFunction();
                }
                return versionComparisonFunction;
            case 0x3E9C:
                if (timecodeIndexFunction == null) {
                    timecodeIndexFunction = new TimecodeIndexFunction();
                }
                return timecodeIndexFunction;
            case 0x3E9D:
                if (timecodeEndIndexFunction == null) {
                    timecodeEndIndexFunction = new TimecodeEndIndexFunction();
                }
                return timecodeEndIndexFunction;
            case 0x3E9E:
                if (msToFramesFunction == null) {
                    msToFramesFunction = new MsToFramesFunction();
                }
                return msToFramesFunction;
            case 0x3E9F:
                if (framesToMilliseconds == null) {
                    framesToMilliseconds = new FramesToMilliseconds();
                }
                return framesToMilliseconds;
            case 0x3EA0:
                if (frameToTimecodeFunction == null) {
                    frameToTimecodeFunction = new FrameToTimecodeFunction();
                }
                return frameToTimecodeFunction;
            case 0x3EA1:
                // 0x3EA1 is bound to the timecode duration control and 0x3EA2 to the current
                // duration control, which is the reverse of the order in which the fields are
                // declared.
                if (timecodeDurationFunction == null) {
                    timecodeDurationFunction = new TimecodeDurationFunction();
                }
                return timecodeDurationFunction;
            case 0x3EA2:
                if (currentDurationFunction == null) {
                    currentDurationFunction = new CurrentDurationFunction();
                }
                return currentDurationFunction;
            case 0x3EA3:
                if (powerFunction == null) {
                    powerFunction = new PowerFunction();
                }
                return powerFunction;
            case 0x3EA4:
                if (getValueFromObject == null) {
                    getValueFromObject = new GetValueFromObject();
                }
                return getValueFromObject;
            case 0x3EA5:
                if (resourceStringFunction == null) {
                    resourceStringFunction = new ResourceStringFunction();
                }
                return resourceStringFunction;
            case 0x3EA6:
                if (playlistLookupFunction == null) {
                    // Within 0x3EA6 to 0x3EAC, the controls at 0x3EA6, 0x3EA7, 0x3EA8, 0x3EAB and
                    // 0x3EAC take the resource manager, while 0x3EA9 and 0x3EAA are built with no
                    // arguments.
                    playlistLookupFunction = new PlaylistLookupFunction(resourceManager);
                }
                return playlistLookupFunction;
            case 0x3EA7:
                if (setVideoStreamFromPlaylist == null) {
                    setVideoStreamFromPlaylist = new SetVideoStreamFromPlaylist(resourceManager);
                }
                return setVideoStreamFromPlaylist;
            case 0x3EA8:
                if (setVideoStreamFromPlaylistNumber == null) {
                    setVideoStreamFromPlaylistNumber = new SetVideoStreamFromPlaylistNumber(resourceManager);
                }
                return setVideoStreamFromPlaylistNumber;
            case 0x3EA9:
                if (playlistCountFunction == null) {
                    playlistCountFunction = new PlaylistCountFunction();
                }
                return playlistCountFunction;
            case 0x3EAA:
                if (listPlaylists == null) {
                    listPlaylists = new ListPlaylists();
                }
                return listPlaylists;
            case 0x3EAB:
                if (hasPlaylistFunction == null) {
                    hasPlaylistFunction = new HasPlaylistFunction(resourceManager);
                }
                return hasPlaylistFunction;
            case 0x3EAC:
                if (playlistExists == null) {
                    playlistExists = new PlaylistExists(resourceManager);
                }
                return playlistExists;
            case 0x3EAD:
                if (readFile == null) {
                    // The file controls at 0x3EAD and 0x3EAE both receive the Storage instance
                    // passed to the constructor.
                    readFile = new ReadFile(stateStore);
                }
                return readFile;
            case 0x3EAE:
                if (lineReader == null) {
                    lineReader = new LineReader(stateStore);
                }
                return lineReader;
            case 0x3EAF:
                if (remapResourceFunction == null) {
                    // This is the last opcode of the range, so any higher value misses every case.
                    remapResourceFunction = new RemapResourceFunction(resourceManager);
                }
                return remapResourceFunction;
        }
        
        // An opcode not matched above ends here with null, so callers must check the result before
        // invoking it.
        return null;
    }
}
