/*
 * Disables the clip at the path ClipAction resolved by asking the VFSManager singleton, whose
 * boolean picks between ClipAction's 0 and -1002.
 */
package com.taldenia.client.bluray.vfs;

import com.taldenia.client.runtime.storage.Storage;

import org.bluray.vfs.VFSManager;

public class DisableClip extends ClipAction {
    public DisableClip(Storage fileAccess) {
        super(fileAccess);
    }

    protected boolean applyClip(String fileName) {
        return disableClip2(fileName);
    }
    protected boolean disableClip2(String fileName) {
        return VFSManager.getInstance().disableClip(fileName);
    }
}
