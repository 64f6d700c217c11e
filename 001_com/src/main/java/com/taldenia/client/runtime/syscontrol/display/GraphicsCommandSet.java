/*
 * Maps thirteen consecutive command indices, 0x41E to 0x42A, to graphics commands, building each
 * command on its first lookup and returning the same instance after that. Only the 0x424 command
 * receives the video surface and image manager; every other command is created with no arguments.
 * Any other index yields null.
 */
package com.taldenia.client.runtime.syscontrol.display;

import com.taldenia.client.platform.api.AbstractImageManager;
import com.taldenia.client.platform.api.VideoSurface;
import com.taldenia.client.runtime.syscontrol.Command;
import com.taldenia.client.runtime.syscontrol.CommandSet;

public class GraphicsCommandSet extends CommandSet {

    private final VideoSurface platform;
    private final AbstractImageManager imageFactory;

    /**
     * Each command field stays null until its index is first looked up.
     */
    private ComputeAndSyncCommand computeAndSyncCommand;
    private OverlayFlushCommand overlayFlushCommand;
    private TransparencyCommand transparencyCommand;
    private SetPlaneBoundsCommand setPlaneBoundsCommand;
    private ObjectCacheCommand objectCacheCommand;
    private ModeCommand modeCommand;
    private SetPlaneModeCommand setPlaneModeCommand;
    private ScalableEnableCommand enableCommand;
    private GetValueCommand getValueCommand;
    private ScalableDisableCommand disableCommand;
    private ScalableSizeCommand sizeCommand;
    private GetPlaneHeightCommand getPlaneHeightCommand;
    private OverlayWidthCommand widthCommand;

    public GraphicsCommandSet(VideoSurface platform, AbstractImageManager imageFactory) {
      super("GRAPHICS");
      this.platform = platform;
      this.imageFactory = imageFactory;
    }

    public Command lookup(final int index) {
      switch(index) {
        case 0x41E:
          if (setPlaneModeCommand == null) {
            setPlaneModeCommand = new SetPlaneModeCommand();
          }
          return setPlaneModeCommand;

        // Turns its second argument into a ScaleAnchor code and returns -5 when the code is
        // unknown.
        case 0x41F:
          if (modeCommand == null) {
            modeCommand = new ModeCommand();
          }
          return modeCommand;

        // Caches the overlay named by its id; a missing object or any other type gives -5.
        case 0x420:
          if (objectCacheCommand == null) {
            objectCacheCommand = new ObjectCacheCommand();
          }
          return objectCacheCommand;

        // Flushes an overlay and returns -5 for anything else; unlike 0x420, it logs nothing.
        case 0x421:
          if (overlayFlushCommand == null) {
            overlayFlushCommand = new OverlayFlushCommand();
          }
          return overlayFlushCommand;

        // Clamps the requested transparency to the range 0 to 255 before applying it.
        case 0x422:
          if (transparencyCommand == null) {
            transparencyCommand = new TransparencyCommand();
          }
          return transparencyCommand;

        case 0x423:
          if (setPlaneBoundsCommand == null) {
            setPlaneBoundsCommand = new SetPlaneBoundsCommand();
          }
          return setPlaneBoundsCommand;

        case 0x424:
          if (computeAndSyncCommand == null) {
            computeAndSyncCommand = new ComputeAndSyncCommand(platform, imageFactory);
          }
          return computeAndSyncCommand;

        // Sets the position of a scalable object from its second argument.
        case 0x425:
          if (enableCommand == null) {
            enableCommand = new ScalableEnableCommand();
          }
          return enableCommand;

        // Sets the length of a scalable object from its second argument.
        case 0x426:
          if (disableCommand == null) {
            disableCommand = new ScalableDisableCommand();
          }
          return disableCommand;

        case 0x427:
          if (getValueCommand == null) {
            getValueCommand = new GetValueCommand();
          }
          return getValueCommand;

        // Returns the length of a scalable object and takes only the handle argument.
        case 0x428:
          if (sizeCommand == null) {
            sizeCommand = new ScalableSizeCommand();
          }
          return sizeCommand;

        // Returns the bounds width of a media object.
        case 0x429:
          if (widthCommand == null) {
            widthCommand = new OverlayWidthCommand();
          }
          return widthCommand;

        case 0x42A:
          if (getPlaneHeightCommand == null) {
            getPlaneHeightCommand = new GetPlaneHeightCommand();
          }
          return getPlaneHeightCommand;
      }
      return null;
    }
}
