/*
 * Base for sys-controls that take one file name, resolve it through storage to an absolute path,
 * and hand that path to the subclass's applyClip. The hook's boolean becomes 0 or -1002, and
 * storage failures map to fixed negative codes after being logged.
 */
package com.taldenia.client.bluray.vfs;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.storage.StorageNotSupportedException;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.SysControl;
import com.taldenia.util.logging.Logger;

import java.io.IOException;
import java.net.MalformedURLException;

public abstract class ClipAction extends BaseSysControl {

    private static final Logger log = Logger.getLogger(DisableClip.class);
    private final Storage fileAccess;

    public ClipAction(Storage fileAccess) {
        super(21, SysControl.stringParamTypes);
        this.fileAccess = fileAccess;
    }

    public ScriptResult invoke(ObjectRegistry resolver, Object[] args) {
        try {
            String fileName = (String) args[0];
            if(applyClip(fileAccess.getFile(fileName).getAbsolutePath())) {
                return new IntResult(0);
            }
            return new IntResult(-1002);
        } catch (MalformedURLException e) {
            // MalformedURLException and StorageNotSupportedException are passed to logFailure as
            // IOExceptions, so they are caught ahead of IOException; a bad URL gives -225,
            // unsupported storage -201, and any other I/O error -100.
            return logFailure(e, -225);
        } catch (StorageNotSupportedException e) {
            return logFailure(e, -201);
        } catch (IOException e) {
            return logFailure(e, -100);
        }
    }

    private ScriptResult logFailure(IOException e, int returnCode) {
        log.error("VFS clip action failed", e);
        return new IntResult(returnCode);
    }

    protected abstract boolean applyClip(String name);
}
