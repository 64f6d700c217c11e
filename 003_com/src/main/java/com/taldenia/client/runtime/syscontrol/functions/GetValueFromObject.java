/*
 * Script function that reads an int cell from a registered IndexSelector, given object id, column
 * and row parameters, and returns Integer.MIN_VALUE when the object is null, of another type, or
 * any step throws.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.overlay.IndexSelector;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

public class GetValueFromObject extends BaseSysControl
{
    public GetValueFromObject()
    {
        super(21, new int[] { 21, 21, 21 });
    }
    
    public ScriptResult invoke(ObjectRegistry registry, Object[] params)
    {      
        try
        {
            int objectId = ((Integer) params[0]).intValue();
            int column = ((Integer) params[1]).intValue();
            // The parameters arrive as column then row, but getIntAt takes row first, so the two
            // are passed in swapped order when delegating.
            int row = ((Integer) params[2]).intValue();

            // Get the object from the table.
            AbstractBox box = registry.getObjectAt(objectId);

            // See if it an IndexSelector.
            if (box instanceof IndexSelector)
            {
                // Handle IndexSelectors.
                IndexSelector selector = (IndexSelector) box;

                // Delegate the lookup to the IndexSelector.
                int value = selector.getIntAt(row, column);
                return new IntResult(value);
            }

            // This register stores an int.
            return new IntResult(Integer.MIN_VALUE);
        }
        catch (Throwable exc)
        {
        }
        
        // Integer.MIN_VALUE is the shared failure marker here, so a caller can't tell a bad object
        // id from a bad parameter type.
        return new IntResult(Integer.MIN_VALUE);
    }    

}
