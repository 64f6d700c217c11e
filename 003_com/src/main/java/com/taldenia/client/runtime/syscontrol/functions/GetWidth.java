/*
 * Script function that looks up an on-screen node by its tag and returns its width including the
 * horizontal insets; it returns -2 when the node is null or not a SkinnedElement and -1 when any
 * step throws.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.overlay.SkinnedElement;
import com.taldenia.client.runtime.osd.OsdDrawable;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.SysControl;

public class GetWidth extends BaseSysControl
{
    public GetWidth()
    {
        super(21, SysControl.intParamTypes);
    }
    
    public ScriptResult invoke(ObjectRegistry registry, Object[] params)
    {      
        try
        {
            // Get the object by the tag.
            OsdDrawable drawable = registry.getNodeAt((Integer) params[0]);
            if (drawable instanceof SkinnedElement)
            {
                SkinnedElement element = (SkinnedElement) drawable;

                // This measurement includes the insets.
                int width = element.getBounds().width + element.getStyle().getInsets().left + element.getStyle().getInsets().right;
                // Both side insets are added to the bounds width, e.g. a width of 100 with a left
                // inset of 4 and a right inset of 6 gives 110.
                return new IntResult(width);
            }
            
            // An object of the wrong type was referenced.
            return new IntResult(-2);
        }
        catch (Throwable exc)
        {
        }
        
        // Reached only from the catch, such as for a non-Integer parameter or a null style.
        return new IntResult(-1);
    }

}
