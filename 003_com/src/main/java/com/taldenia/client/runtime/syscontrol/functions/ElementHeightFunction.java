/*
 * Returns the full height of a styled element looked up by id: the style height plus its top and
 * bottom padding, e.g. 40 + 5 + 5 = 50.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.overlay.SkinnedElement;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.osd.OsdDrawable;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.SysControl;

public class ElementHeightFunction extends BaseSysControl
{
    public ElementHeightFunction()
    {
        super(21, SysControl.intParamTypes);
    }

    public ScriptResult invoke(ObjectRegistry registry, Object[] args)
    {
        try
        {
            int id = ((Integer)args[0]).intValue();
            OsdDrawable drawable = registry.getNodeAt(id);
            if (drawable instanceof SkinnedElement)
            {
                SkinnedElement se = (SkinnedElement)drawable;
                int height = se.getStyle().getHeight() + 
                        se.getStyle().getPadding().top + 
                        se.getStyle().getPadding().bottom;               
                return new IntResult(height);
            }
            else
            {
                // A null or non-skinned node gives -2, kept apart from the -1 used when an
                // exception is thrown, for example on a non-Integer argument.
                return new IntResult(-2);
            }

        }
        catch (Throwable t)
        {
            return new IntResult(-1);
        }

    }
}
