package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.platform.ui.ImageManager;
import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.EventEmitter;

/**
 * Checks that the tag may be remapped, then queues an asynchronous download; the result only says
 * whether the request was queued.
 */
public class RemapContent extends BaseSysControl
{
    private final ResourceManager remapper;
    private final ImageManager platform;
    private final EventEmitter handler;

    public RemapContent(ResourceManager remapper, ImageManager platform, EventEmitter handler)
    {
        super(21, new int[] { 21, 22 });
        this.remapper = remapper;
        this.platform = platform;
        this.handler = handler;
    }
    
    public ScriptResult invoke(ObjectRegistry registry, Object[] params)
    {      
        try
        {
            FileTag tag = new FileTag(((Integer) params[0]).intValue());
            String url = params[1].toString();

            // Check to see whether this tag is allowed to be remapped.
            if (!this.remapper.isSupported(tag))
            {
                Log.logMessage("dynamic update not allowed.");
                // -982 means the tag may not be remapped; -423 below means an exception happened
                // while setting up the request.
                return new IntResult(-982);
            }

            // Get the downloader to attempt to download the resource.
            // This method returns the result of the attempt to queue up
            // the request.
            int result = RemapDownloader.getInstance().enqueue(url, tag, this.remapper, this.platform, this.handler);

            // This register stores an int.
            return new IntResult(result);
        }
        catch (Throwable exc)
        {
            Log.logMessage("Remap error : " + exc.getMessage());
        }
        
        // Could not queue up the request.
        return new IntResult(-423);
    }    

}
