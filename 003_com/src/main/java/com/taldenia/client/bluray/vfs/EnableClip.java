/*
 * Enables the clip at the path ClipAction resolved through the VFSManager singleton, whose boolean
 * picks between ClipAction's 0 and -1002.
 */
package com.taldenia.client.bluray.vfs;

import com.taldenia.client.runtime.storage.Storage;

import org.bluray.vfs.VFSManager;

public class EnableClip extends ClipAction {
    public EnableClip(Storage fileAccess) {
        super(fileAccess);
    }

    protected boolean applyClip(String fileName) {
        return enableClip2(fileName);
    }

    protected boolean enableClip2(String fileName) {
        return VFSManager.getInstance().enableClip(fileName);
    }
}
