/*
 * Disables a clip at its resolved absolute path through the platform VFSManager. ClipAction turns
 * a false result into -1002.
 */
package com.taldenia.client.bluray.vfs;

import com.taldenia.client.runtime.resource.ResourceStore;

import org.bluray.vfs.VFSManager;

public class DisableClip extends ClipAction {
    public DisableClip(ResourceStore resolver) {
        super(resolver);
    }

    @Override
    protected boolean applyToClip(String file) {
        return disableClip2(file);
    }

    
    protected boolean disableClip2(String file) {
        return VFSManager.getInstance().disableClip(file);
    }

}
