/*
 * Returns the height of an image resource including its insets, e.g. a bounds height of 100 with
 * insets of 4 and 6 gives 110. The tag comes from the first argument and is resolved through the
 * manager given at construction.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.resource.model.ImageResource;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.SysControl;

public class ResourceHeightFunction extends BaseSysControl
{
    private ResourceManager resources;

    public ResourceHeightFunction(ResourceManager resources)
    {
        super(21, SysControl.intParamTypes);
        this.resources = resources;
    }

    public ScriptResult invoke(ObjectRegistry registry, Object[] args) 
    {
        try
        {
            FileTag tag = new FileTag ((Integer)args[0]);
            // The tag's current state must be an ImageResource; a state of another type, like any
            // other exception, is logged and returns -1.
            ImageResource image = (ImageResource)resources.lookup (tag).queryState();
            int height = image.getBounds().height + 
                          image.getInsets().top + 
                          image.getInsets().bottom;
            return new IntResult(height);
        }
        catch (Throwable t)
        {
            Log.logMessage("error: "+t.getMessage());
            return new IntResult(-1);
        }
    }
}
