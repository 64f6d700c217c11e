/*
 * Reports whether a clip is enabled by asking VFSManager directly. Unlike the ClipAction
 * subclasses, it does not resolve the path through a ResourceStore, so the string parameter is
 * passed on exactly as given. No exceptions are mapped to codes.
 */
package com.taldenia.client.bluray.vfs;

import com.taldenia.client.runtime.core.result.Result;
import com.taldenia.client.runtime.core.result.ValueResult;
import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.syscontrol.CommandHandler;
import com.taldenia.client.runtime.syscontrol.ControlEntry;

import org.bluray.vfs.VFSManager;

public class IsClipEnabled extends CommandHandler {

    public IsClipEnabled() {
        super(21, ControlEntry.PARAMS);
    }

    @Override
    public Result execute(ObjectStore objectStore, Object[] parameters) {
        String file = (String) parameters[0];

        boolean res = isClipEnabled(file);
        return new ValueResult(res);
    }
    
    /**
     * Protected, so subclasses can override the query.
     */
    protected boolean isClipEnabled(String file) {
        return VFSManager.getInstance().isEnabledClip(file);
    }

}
