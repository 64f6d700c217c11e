/*
 * Reports whether the named clip is enabled according to the VFSManager singleton, given one
 * string argument.
 */
package com.taldenia.client.bluray.vfs;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.SysControl;

import org.bluray.vfs.VFSManager;

public class IsClipEnabled extends BaseSysControl {
    public IsClipEnabled() {
        super(21, SysControl.stringParamTypes);
    }

    public ScriptResult invoke(ObjectRegistry resolver, Object[] args) {
        // The name goes to VFSManager exactly as given, without the storage path resolution that
        // EnableClip and DisableClip apply.
        boolean enabled = isClipEnabled((String) args[0]);
        return new IntResult(enabled);
    }

    protected boolean isClipEnabled(String name) {
        return VFSManager.getInstance().isEnabledClip(name);
    }
}
