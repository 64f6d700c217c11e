/*
 * Control group named GRAPHICS that maps the codes 1054 to 1066 onto thirteen controls. Each
 * control is created on its first lookup and kept in a field, so repeated lookups of the same code
 * return the same instance. Only the commit control uses the surface and image manager given to
 * the constructor. Lazy creation uses plain null checks with no locking.
 */
package com.taldenia.client.runtime.syscontrol.benchmark;

import com.taldenia.client.platform.ui.ImageManager;
import com.taldenia.client.platform.ui.Surface;
import com.taldenia.client.runtime.syscontrol.AbstractSysControlGroup;
import com.taldenia.client.runtime.syscontrol.SysControl;

public class GraphicsSysControlGroup extends AbstractSysControlGroup {

  private final Surface canvas;
  private final ImageManager surface;

  /**
   * Each of these fields starts as null and holds the control for one code once that code has been
   * looked up.
   */
  private CommitControl commitControl;
  private ClearOverlayControl clearControl;
  private SetTransparencyControl setTransparencyControl;
  private SetBoundsControl setBoundsControl;
  private CacheOverlayControl cacheControl;
  private SetStyleControl setStyleControl;
  private SetPositionControl setPositionControl;
  private SetPrimaryControl setPrimaryControl;
  private GetPrimaryControl getPrimaryControl;
  private SetSecondaryControl setSecondaryControl;
  private GetSecondaryControl getSecondaryControl;
  private GetHeightControl getHeightControl;
  private GetWidthControl getWidthControl;


  public GraphicsSysControlGroup (final Surface canvas,
                                  final ImageManager surface) {
    // The base class uses this name for equals and hashCode.
    super("GRAPHICS");
    this.canvas = canvas;
    this.surface = surface;
  }

  /**
   * For example, the first lookup(1060) builds a CommitControl from the stored surface and image
   * manager, and every later lookup(1060) returns that same object.
   */
  public SysControl lookup (final int code) {
    switch (code) {
      case 1054:
        if (setPositionControl == null) {
          setPositionControl = new SetPositionControl();
        }
        return setPositionControl;

      case 1055:
        if (setStyleControl == null) {
          setStyleControl = new SetStyleControl();
        }
        return setStyleControl;

      case 1056:
        if (cacheControl == null) {
          cacheControl = new CacheOverlayControl();
        }
        return cacheControl;

      case 1057:
        if (clearControl == null) {
          clearControl = new ClearOverlayControl();
        }
        return clearControl;

      case 1058:
        if (setTransparencyControl == null) {
          setTransparencyControl = new SetTransparencyControl();
        }
        return setTransparencyControl;

      case 1059:
        if (setBoundsControl == null) {
          setBoundsControl = new SetBoundsControl();
        }
        return setBoundsControl;

      case 1060:
        if (commitControl == null) {
          commitControl = new CommitControl(canvas, surface);
        }
        return commitControl;

      case 1061:
        if (setPrimaryControl == null) {
          setPrimaryControl = new SetPrimaryControl();
        }
        return setPrimaryControl;

      case 1062:
        if (setSecondaryControl == null) {
          setSecondaryControl = new SetSecondaryControl();
        }
        return setSecondaryControl;

      case 1063:
        if (getPrimaryControl == null) {
          getPrimaryControl = new GetPrimaryControl();
        }
        return getPrimaryControl;

      case 1064:
        if (getSecondaryControl == null) {
          getSecondaryControl = new GetSecondaryControl();
        }
        return getSecondaryControl;

      case 1065:
        if (getWidthControl == null) {
          getWidthControl = new GetWidthControl();
        }
        return getWidthControl;

      case 1066:
        if (getHeightControl == null) {
          getHeightControl = new GetHeightControl();
        }
        return getHeightControl;

    }

    // Codes outside 1054 to 1066 return null, which the lookup contract treats as no control
    // found.
    return null;
  }

}
