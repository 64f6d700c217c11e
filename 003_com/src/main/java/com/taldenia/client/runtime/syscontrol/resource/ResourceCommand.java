/*
 * Turns an integer tag and a relative path from a script into a tagged notification to the
 * resource manager. invoke builds the FileTag and delegates to fetchResource, which refuses tags
 * the manager does not support before notifying.
 */
package com.taldenia.client.runtime.syscontrol.resource;

import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

public class ResourceCommand extends BaseSysControl
{
    private static final int[] argTypes = new int[] { // tag
    21, // url
    22 };

    private final ResourceManager resources;

    public ResourceCommand(final ResourceManager resources)
    {
        // Integer result; the arguments are an integer tag followed by a string path, matching the
        // casts in invoke.
        super(21, argTypes);

        this.resources = resources;
    }

    public ScriptResult invoke(final ObjectRegistry env, final Object[] params)
    {
        final FileTag tag = new FileTag((Integer) params[0]);
        final String relPath = (String) params[1];

        return fetchResource(resources, tag, relPath);
    }

    /**
     * Protected, and it takes the manager as a parameter, so subclasses can reuse the
     * check-then-notify step. An unsupported tag returns -982 without notifying; otherwise the
     * manager's own result is passed through unchanged.
     */
    protected ScriptResult fetchResource(final ResourceManager resources, final FileTag tag, final String relPath)
    {
        if (!resources.isSupported(tag))
        {
            return new IntResult(-982);
        }

        final int result = resources.notifyTagged(tag, relPath);
        return new IntResult(result);
    }
}
