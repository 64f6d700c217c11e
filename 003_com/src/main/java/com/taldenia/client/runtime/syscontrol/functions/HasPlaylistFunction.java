/*
 * Checks whether the resource file table holds a playlist locator for a five-digit playlist name,
 * returning 0 if so and -1 otherwise. The name is validated and turned into a locator string for
 * item 0. That string is then compared with the name of every handle whose table entry has type
 * 64.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.resdir.FileTableEntry;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

public class HasPlaylistFunction extends BaseSysControl
{
    private ResourceManager resources;


    public HasPlaylistFunction (ResourceManager resources)
    {
        super (21, new int[] {22});
        this.resources = resources;
    }

    public ScriptResult invoke(ObjectRegistry registry, Object[] args)
    {
        try
        {
            String clipName = (String)args[0];
            // The name must be exactly five characters that Integer.valueOf accepts, such as
            // "00012"; other input is logged and rejected.
            if(clipName.length() != 5)
            {
                Log.logError ("HasPlaylist("+clipName+"): invalid playlist length");
                return new IntResult(-1);
            }

            try
            {
                Integer.valueOf(clipName);
            }
            catch (NumberFormatException e)
            {
                Log.logError ("HasPlaylist("+clipName+"): invalid playlist number");
                return new IntResult(-1);
            }

            // The locator always names item 0 with V1:1, so a handle registered under any other
            // form does not match.
            String loc = "bd://PLAYLIST:"+clipName+".ITEM:0.V1:1";

            boolean foundLocator = false;

            FileTableEntry[] entries = resources.getSource().getFileTable();
            for(int i=0; i<entries.length; i++)
            {
                if (entries[i].getType() == 64)
                {
                    // Tags are one-based, so table entry i is fetched through tag i+1.
                    FileTag tag = new FileTag (i+1);
                    String location = resources.getHandle(tag).getName();
                    if(location.equals(loc))
                    {
                        foundLocator = true;
                    }
                }
            }                  

            if(foundLocator)
            {
                return new IntResult(0);                
            }
            else
            {
                return new IntResult(-1);
            }

            }
            catch (Throwable t)
            {
                // Any exception prints its stack trace and falls through to the final -1.
                t.printStackTrace();
            }

            return new IntResult(-1);

    }

}
