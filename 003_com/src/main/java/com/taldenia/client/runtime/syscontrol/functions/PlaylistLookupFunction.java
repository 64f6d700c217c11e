/*
 * Resolves an entry of an index selector to a playlist id. The selector's integer at the given
 * indexes is taken as a resource tag, the tag's name is parsed as a BDLocator, and the locator's
 * playlist id is returned. Every failure returns Integer.MIN_VALUE, from a wrong node type to an
 * unparsable name or a thrown exception.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import org.bluray.net.BDLocator;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.overlay.IndexSelector;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

public class PlaylistLookupFunction extends BaseSysControl
{
    private ResourceManager resources;

    public PlaylistLookupFunction(ResourceManager resources)
    {
        super(21, new int[] { 21, 21, 21 });
        this.resources = resources;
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
                return new IntResult(Integer.MIN_VALUE);

            IndexSelector selector = (IndexSelector) node;

            // The third argument is passed first and the second argument after it, reversing their
            // order in args.
            int resourceId = selector.getIntAt(
                 resourceIdIndex.intValue(), index.intValue());

            FileTag tag = new FileTag (resourceId);

            String locatorText = resources.getTagName(tag);
            if (locatorText == null)
                return new IntResult(Integer.MIN_VALUE);

            BDLocator locator = toLocator (locatorText);
            if (locator != null)
                return new IntResult(locator.getPlayListId());

            return new IntResult(Integer.MIN_VALUE);
        }
        catch (Throwable t)
        {
            return new IntResult(Integer.MIN_VALUE);
        }
    }

    /**
     * Parse failures become null, so invoke can report them with the same sentinel as other
     * misses.
     */
    private BDLocator toLocator (String name)
    {
        try
        {
            return new BDLocator(name);
        }
        catch (Throwable t)
        {
            return null;
        }
    }

}
