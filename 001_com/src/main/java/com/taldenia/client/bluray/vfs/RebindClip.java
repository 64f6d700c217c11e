/*
 * Asks the VFS to update bindings from a source path to a target path. execute resolves both paths
 * through the ResourceStore into absolute paths, then calls requestRebind, which passes them to
 * VFSManager.requestUpdating with true as the last argument. Each step is a protected method that
 * subclasses can override. Errors are logged and turned into distinct negative codes.
 */
package com.taldenia.client.bluray.vfs;

import com.taldenia.util.logging.Logger;
import com.taldenia.client.runtime.core.result.Result;
import com.taldenia.client.runtime.core.result.ValueResult;
import com.taldenia.client.runtime.resource.ResourceException;
import com.taldenia.client.runtime.resource.ResourceStore;
import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.syscontrol.CommandHandler;

import java.io.IOException;
import java.net.MalformedURLException;

import org.bluray.vfs.PreparingFailedException;
import org.bluray.vfs.VFSManager;

public class RebindClip extends CommandHandler {
    private static final Logger log = Logger.getLogger(RebindClip.class);

    private final ResourceStore resolver;

    public RebindClip(ResourceStore resolver) {
        // Fixes the parameter types at two values of 22. Subclasses supply their own through the
        // protected constructor.
        this(new int[] {22, 22}, resolver);
    }

    protected RebindClip(int[] params, ResourceStore resolver) {
        super(21, params);
        this.resolver = resolver;
    }

    @Override
    public Result execute(ObjectStore objectStore, Object[] parameters) {
        try {
            // The source is resolved before the target, so a bad source path fails before the
            // target is examined.
            String sourcePath = sourcePath(parameters);
            String targetPath = targetPath(parameters);

            requestRebind(sourcePath, targetPath);

            return new ValueResult(0);
            
        } catch (PreparingFailedException e) {
            // Codes by type: PreparingFailedException gives -1 and SecurityException -1000.
            // MalformedURLException and ResourceException come before the general IOException.
            return handleRebindError(e, -1);
            
        } catch (SecurityException e) {
            return handleRebindError(e, -1000);
            
        } catch (MalformedURLException e) {
            return handleRebindError(e, -225);
            
        } catch (ResourceException e) {
            return handleRebindError(e, -201);
            
        } catch (IOException e) {
            return handleRebindError(e, -100);
        }
    }

    private Result handleRebindError(Exception e, int returnCode) {
        log.error("VFS rebind failed", e);
        return new ValueResult(returnCode);
    }

    protected String sourcePath(Object[] parameters) throws IOException {
        String sourcePath = (String) parameters[0];
        // Resolution errors propagate as IOException subtypes, which execute maps to codes.
        return resolver.resolve(sourcePath).getAbsolutePath();
    }

    protected String targetPath(Object[] parameters) throws IOException {
        String targetPath = (String) parameters[1];
        return resolver.resolve(targetPath).getAbsolutePath();
    }

    protected void requestRebind(String sourcePath, String targetPath) throws PreparingFailedException {
        VFSManager.getInstance().requestUpdating(sourcePath, targetPath, true);
    }
}
