/*
 * Rebind handler that skips path resolution. Both path hooks return null, so execute passes null
 * source and target to requestRebind. It is built with CommandHandler.DEFAULT_PARAMS and no
 * ResourceStore, which the overridden hooks never use.
 */
package com.taldenia.client.bluray.vfs;

import com.taldenia.client.runtime.core.result.Result;
import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.resource.ResourceException;
import com.taldenia.client.runtime.syscontrol.CommandHandler;

import java.net.MalformedURLException;

/**
 * Rebind variant whose source and target paths are null
 */
public class RebindClipStub extends RebindClip {
    public RebindClipStub() {
        super(CommandHandler.DEFAULT_PARAMS, null);
    }

    @Override
    public Result execute(ObjectStore objectStore, Object[] parameters) {
        // Delegates unchanged, so RebindClip's error mapping applies.
        return super.execute(objectStore, parameters);
    }

    @Override
    protected String sourcePath(Object[] parameters) throws MalformedURLException, ResourceException {
        return null;
    }

    @Override
    protected String targetPath(Object[] parameters) throws MalformedURLException, ResourceException {
        return null;
    }
}
