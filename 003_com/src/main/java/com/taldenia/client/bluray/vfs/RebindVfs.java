/*
 * Asks the VFSManager singleton to update the virtual file system from two files named by the
 * arguments, each resolved through storage to an absolute path. Path resolution and the update
 * request are protected hooks, so subclasses can supply other arguments or paths. invoke logs each
 * failure and turns it into a fixed negative code.
 */
package com.taldenia.client.bluray.vfs;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.storage.StorageNotSupportedException;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.util.logging.Logger;

import java.io.IOException;
import java.net.MalformedURLException;

import org.bluray.vfs.PreparingFailedException;
import org.bluray.vfs.VFSManager;

public class RebindVfs extends BaseSysControl {
    private static final Logger log = Logger.getLogger(RebindVfs.class);
    private final Storage fileAccess;

    public RebindVfs(Storage fileAccess) {
        this(new int[]{22, 22}, fileAccess);
    }

    /**
     * Lets subclasses choose their own argument types and storage; DefaultRebind passes no types
     * and null storage.
     */
    protected RebindVfs(int[] paramTypes, Storage fileAccess) {
        super(21, paramTypes);
        this.fileAccess = fileAccess;
    }

    public ScriptResult invoke(ObjectRegistry resolver, Object[] args) {
        // Both paths resolve before requestUpdate, so a failure on the second file means no update
        // is requested.
        try {
            String path1 = resolveFirstPath(args);
            String path2 = resolveSecondPath(args);
            requestUpdate(path1, path2);
            return new IntResult(0);
        } catch (PreparingFailedException e) {
            return logFailure(e, -1);
        } catch (SecurityException e) {
            return logFailure(e, -1000);
        } catch (MalformedURLException e) {
            // MalformedURLException here and StorageNotSupportedException below are IOException
            // subtypes, so they must come before the final IOException clause; the reverse order
            // would not compile.
            return logFailure(e, -225);
        } catch (StorageNotSupportedException e) {
            return logFailure(e, -201);
        } catch (IOException e) {
            return logFailure(e, -100);
        }
    }

    private ScriptResult logFailure(Exception e, int returnCode) {
        log.error("VFS rebind failed", e);
        return new IntResult(returnCode);
    }

    protected String resolveFirstPath(Object[] args) throws IOException {
        String part1 = (String) args[0];
        return fileAccess.getFile(part1).getAbsolutePath();
    }

    protected String resolveSecondPath(Object[] args) throws IOException {
        String part2 = (String) args[1];
        return fileAccess.getFile(part2).getAbsolutePath();
    }

    protected void requestUpdate(String p1, String p2) throws PreparingFailedException {
        VFSManager.getInstance().requestUpdating(p1, p2, true);
    }
}
