/*
 * Maps the VFS sys-control ids 15600 to 15604 to handlers, building each one on its first lookup
 * and returning the cached instance afterwards; any other id gives null.
 */
package com.taldenia.client.bluray.vfs;

import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.syscontrol.AbstractSysControlGroup;
import com.taldenia.client.runtime.syscontrol.SysControl;

public class VfsModule extends AbstractSysControlGroup {

    /**
     * Storage shared by the rebind and clip enable and disable handlers so they resolve file names
     * the same way; IsClipEnabled and DefaultRebind do not receive it.
     */
    private final Storage fileAccess;
    private RebindVfs rebindHandler;
    private DefaultRebind defaultRebindHandler;
    private EnableClip enableClipHandler;
    private DisableClip disableClipHandler;
    private IsClipEnabled isClipEnabledHandler;

    public VfsModule(Storage fileAccess) {
        super("VFS");
        this.fileAccess = fileAccess;
    }

    public SysControl lookup(int id) {
        switch (id){
            case 15600:
                if(rebindHandler == null) {
                    rebindHandler = new RebindVfs(fileAccess);
                }
                return rebindHandler;
            case 15601:
                if(defaultRebindHandler == null) {
                    // Built without storage, since its path resolvers never use any.
                    defaultRebindHandler = new DefaultRebind();
                }
                return defaultRebindHandler;
            case 15602:
                if(enableClipHandler == null) {
                    enableClipHandler = new EnableClip(fileAccess);
                }
                return enableClipHandler;
            case 15603:
                if(disableClipHandler == null) {
                    disableClipHandler = new DisableClip(fileAccess);
                }
                return disableClipHandler;
            case 15604:
                if(isClipEnabledHandler == null) {
                    isClipEnabledHandler = new IsClipEnabled();
                }
                return isClipEnabledHandler;
        }
        // Unknown ids, including the media group's 15xxx ids, end here.
        return null;
    }
}
