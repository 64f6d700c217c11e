package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.resource.ResourceHandle2;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.resource.content.PlaylistRequest;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.resdir.FileTableEntry;
import com.taldenia.client.runtime.resdir.ParsedResdir;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

public class SetVideoStreamFromPlaylist extends BaseSysControl
{
    private ResourceManager resources;
    
    public SetVideoStreamFromPlaylist(ResourceManager resources)
    {
        super(21, new int[] { 22 });
        this.resources = resources;
    }
    
    public ScriptResult invoke(ObjectRegistry registry, Object[] params)
    {     
        try
        {
            String key = (String) params[0];
            // The key must be exactly five characters, such as "00042"; no padding is added here.
            if (key.length() != 5)
            {
                Log.logError("SetVideoStreamFromPlaylist" + "(" + key + "): " + "invalid playlist length");
                return new IntResult(-1);
            }

            // Check the value.
            try
            {
                // The key is parsed only as a check; the key string itself, leading zeros
                // included, goes into the URI.
                Integer.valueOf(key);
            }
            catch (NumberFormatException exc)
            {
                Log.logError("SetVideoStreamFromPlaylist" + "(" + key + "): " + "invalid playlist number");
                return new IntResult(-1);
            }

            // Construct the URI.
            String uri = "bd://PLAYLIST:" + key + ".ITEM:0.V1:1";

            boolean found = false;

            // Find the file tag for the URI within the resource directory.
            ParsedResdir directory = this.resources.getSource();
            FileTableEntry[] entries = directory.getFileTable();
            
            for (int i = 0; i < entries.length; i++)
            {
                if (entries[i].getType() == 64)
                {
                    // File tags are one-based, so entry index 0 maps to tag 1.
                    FileTag tag2 = new FileTag(i + 1);
                    ResourceHandle2 handle = this.resources.getHandle(tag2);
                    String uri2 = handle.getName();

                    if (uri2.equals(uri))
                    {
                        // The run length and scale are looked up by the handle's type, not by the
                        // tag.
                        int runLength = directory.getDataLength(handle.getType());
                        float frameRate = directory.getScale(handle.getType());
                            
                        // Allocate a new event with the media stream handle and URI.
                        PlaylistRequest player = new PlaylistRequest(handle, runLength, frameRate, uri2);

                        // Fire the event.
                        registry.getFocus().onDataChanged(player, 3085);
                        // The loop does not stop at the first match, so every matching entry fires
                        // its own event.
                        found = true;
                    }
                }
            }
            
            if (found == true)
            {
                // This register stores an int.
                return new IntResult(0);
            }
            else
            {
                Log.logError("SetVideoStreamFromPlaylist" + "(" + key + "): " + "video stream FileTag not found");
            }
            
            // Operation failed.
            return new IntResult(-1);
        }
        catch (Throwable exc)
        {
            // Exceptions, such as a non-String parameter or a missing focus, are printed and fall
            // through to -1.
            exc.printStackTrace();
        }
        
        return new IntResult(-1);
    }   

}
