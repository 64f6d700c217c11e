/*
 * Rebind variant with no arguments and no storage: both path resolvers return null, so the base
 * invoke calls requestUpdate with two null paths.
 */
package com.taldenia.client.bluray.vfs;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.storage.StorageNotSupportedException;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

import java.net.MalformedURLException;

public class DefaultRebind extends RebindVfs {

    public DefaultRebind() {
        // Storage is null here, so the overriding resolvers below must never fall back to the base
        // ones, which call getFile on it.
        super(BaseSysControl.noParamTypes, null);
    }

    public ScriptResult invoke(ObjectRegistry resolver, Object[] args) {
        return super.invoke(resolver, args);
    }

    protected String resolveFirstPath(Object[] args) throws MalformedURLException, StorageNotSupportedException {
        return null;
    }

    protected String resolveSecondPath(Object[] args) throws MalformedURLException, StorageNotSupportedException {
        return null;
    }
}
