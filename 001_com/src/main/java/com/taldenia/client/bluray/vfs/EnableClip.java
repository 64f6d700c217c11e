/*
 * Enables a clip at its resolved absolute path through the platform VFSManager. ClipAction handles
 * path resolution and result codes.
 */
package com.taldenia.client.bluray.vfs;

import com.taldenia.client.runtime.resource.ResourceStore;

import org.bluray.vfs.VFSManager;

public class EnableClip extends ClipAction {

    public EnableClip(ResourceStore resolver) {
        super(resolver);
    }

    @Override
    protected boolean applyToClip(String file) {
        return enableClip2(file);
    }
    
    protected boolean enableClip2(String file) {
        return VFSManager.getInstance().enableClip(file);
    }
}
