/*
 * Points a resource tag, given as an integer, at a new name through ResourceManager.loadHandle,
 * and returns that call's result unchanged. Any exception, such as a non-Integer tag or a
 * non-String name, is logged with its message and gives -1.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

public class RemapResourceFunction extends BaseSysControl
{
    private final ResourceManager resources;

    public RemapResourceFunction(ResourceManager resources)
    {
        super(21, new int[] { 21, 22 });
        this.resources = resources;
    }

    public ScriptResult invoke(ObjectRegistry registry, Object args[])
    {
        try
        {
            FileTag tag = new FileTag((Integer)args[0]);
            String name = (String)args[1];
            // The load runs inside invoke itself, so the result is only built once loadHandle has
            // returned.
            int result =  resources.loadHandle(tag, name);
            return new IntResult(result);
        }
        catch(Throwable t)
        {
            Log.logMessage("RemapResourceFromFileSync Error: " + t.getMessage());
            return new IntResult(-1);
        }
    }
}
