/*
 * Template for handlers that change a clip's state, given one path parameter. execute resolves the
 * path to a file through the ResourceStore and passes the file's absolute path to the subclass's
 * applyToClip. A true result gives 0 and false gives -1002. Resolution failures are logged and
 * mapped by exception type.
 */
package com.taldenia.client.bluray.vfs;

import com.taldenia.util.logging.Logger;
import com.taldenia.client.runtime.core.result.Result;
import com.taldenia.client.runtime.core.result.ValueResult;
import com.taldenia.client.runtime.resource.ResourceException;
import com.taldenia.client.runtime.resource.ResourceStore;
import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.syscontrol.CommandHandler;
import com.taldenia.client.runtime.syscontrol.ControlEntry;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

public abstract class ClipAction extends CommandHandler {
    private static final Logger log = Logger.getLogger(DisableClip.class);

    private final ResourceStore resolver;

    public ClipAction(ResourceStore resolver) {
        super(21, ControlEntry.PARAMS);
        this.resolver = resolver;
    }

    @Override
    public Result execute(ObjectStore objectStore, Object[] parameters) {
        try {
            String path = (String) parameters[0];
            File file = resolver.resolve(path);


            if (applyToClip(file.getAbsolutePath())) {
                return new ValueResult(0);
            } else {
                return new ValueResult(-1002);  // clip state could not be changed
            }

        } catch (MalformedURLException e) {
            // Subtypes are caught before IOException, so their catch clauses stay reachable: a
            // malformed URL gives -225, a ResourceException -201, and any other IOException -100.
            return handleIoError(e, -225);

        } catch (ResourceException e) {
            return handleIoError(e, -201);
            
        } catch (IOException e) {
            return handleIoError(e, -100);
            
        }
    }

    /**
     * Logs the exception with its stack trace before reducing it to a result code.
     */
    private Result handleIoError(IOException e, int returnCode) {
        log.error("VFS clip action failed", e);
        return new ValueResult(returnCode);
    }

    /**
     * Receives the resolved absolute path and returns whether the change succeeded.
     */
    protected abstract boolean applyToClip(String file);
}
