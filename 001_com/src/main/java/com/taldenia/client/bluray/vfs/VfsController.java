/*
 * Maps control ids 15600 to 15604 in the "VFS" group to clip handlers, creating each on its first
 * lookup and returning the cached instance afterwards. RebindClip, EnableClip and DisableClip
 * receive the constructor's ResourceStore for path resolution. RebindClipStub and IsClipEnabled
 * are built without it. Unknown ids give null.
 */
package com.taldenia.client.bluray.vfs;

import com.taldenia.client.runtime.resource.ResourceStore;
import com.taldenia.client.runtime.syscontrol.ControlEntry;
import com.taldenia.client.runtime.syscontrol.ControlGroup;

public class VfsController extends ControlGroup {
    private final ResourceStore fileSystem;
    private RebindClip rebindClip;
    private RebindClipStub rebindClipStub;
    private EnableClip enableClip;
    private DisableClip disableClip;
    private IsClipEnabled isEnabledClip;

    public VfsController(ResourceStore fileSystem) {
        super("VFS");
        this.fileSystem = fileSystem;
    }

    @Override
    public ControlEntry lookup(int controlId) {
        switch (controlId) {
            // 15600 rebinds resolved paths and 15601 is the null-path variant. 15602 enables a
            // clip, 15603 disables one, and 15604 queries its state.
            case 15600:
                if (rebindClip == null) rebindClip = new RebindClip(fileSystem);
                return rebindClip;
            case 15601:
                if (rebindClipStub == null) rebindClipStub = new RebindClipStub();
                return rebindClipStub;

            case 15602:
                if (enableClip == null) enableClip = new EnableClip(fileSystem);
                return enableClip;
            case 15603:
                if (disableClip == null) disableClip = new DisableClip(fileSystem);
                return disableClip;
            case 15604:
                if (isEnabledClip == null) isEnabledClip = new IsClipEnabled();
                return isEnabledClip;
            
        }
        return null;
    }

}
