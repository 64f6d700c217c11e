/*
 * Returns the string an index selector holds at the given indexes, the string counterpart of
 * PlaylistLookupFunction's integer lookup. A node that is not an IndexSelector, including a null
 * one, gives an empty string, and so does any exception. Callers therefore cannot tell a miss from
 * a stored empty value.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.overlay.IndexSelector;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

public class ResourceStringFunction extends BaseSysControl
{
    public ResourceStringFunction()
    {
        super(22, new int[] { 21, 21, 21 });
    }

    public ScriptResult invoke(ObjectRegistry registry, Object[] args)
    {
        try
        {
            Integer ssid = (Integer)args[0];
            Integer index = (Integer)args[1];
            Integer resourceIdIndex = (Integer)args[2];

            AbstractBox node = registry.getObjectAt(ssid.intValue());
            if(! (node instanceof IndexSelector))
                return new StringResult("");

            IndexSelector selector = (IndexSelector) node;

            // As in the playlist lookup, the third argument comes first and the second after it.
            String resourceString = selector.getStringAt(
                 resourceIdIndex, index);

            return new StringResult (resourceString);
        }
        catch (Throwable t)
        {
            return new StringResult("");
        }
    }

}
