/*
 * Script function that reads a byte range from the injected storage, given a file name, a position
 * and a byte count, and returns the bytes converted to text.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.data.ByteArrays;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

import java.io.IOException;

public class ReadFile extends BaseSysControl
{
    private final Storage fileStore;

    public ReadFile(Storage fileStore)
    {
        super(22, new int[] { 22, 21, 21 });
        this.fileStore = fileStore;
    }
    
    /**
     * The casts sit outside the try, so a parameter of the wrong type throws out of invoke instead
     * of yielding a result code.
     */
    public ScriptResult invoke(ObjectRegistry registry, Object[] params)
    {
        String filename = (String) params[0];
        int position = ((Integer) params[1]);
        int byteCount = ((Integer) params[2]);
        
        try
        {
            byte[] bytes = this.fileStore.readBytes(filename, position, byteCount);
            return new StringResult(ByteArrays.toText(bytes, 0));
        }
        catch (IOException exc)
        {
            // Only IOException is mapped, through the inherited toResultCode.
            return toResultCode(exc);
        }
    }
}
