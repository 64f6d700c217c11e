/*
 * Script function that swaps the font behind an existing font resource. It looks up the resource
 * by tag, builds a new plain font with the given name and size, and installs that font with fresh
 * metrics into the same AwtFont. It returns 0 on success, and logs and returns -1 on any failure.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import java.awt.Font;
import java.io.File;

import com.taldenia.client.platform.font.AwtFont;
import com.taldenia.client.platform.font.FontManagerImpl;
import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.resource.model.FontResource;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

import org.dvb.ui.FontFactory;

public class RemapFont extends BaseSysControl
{
    private ResourceManager remapper;

    public RemapFont(ResourceManager remapper)
    {
        super(21, new int[] { 21, 22, 22, 21 });
        this.remapper = remapper;
    }
    
    public ScriptResult invoke(ObjectRegistry registry, Object[] params)
    {      
        try
        {
            FileTag tag = new FileTag(((Integer) params[0]).intValue());
            String fontFilename = params[1].toString();
            String fontName = params[2].toString();
            int fontSize = ((Integer)params[3]).intValue();
            
            // The path is the BDMV path followed by AUXDATA, the separator and the file name; it
            // is used only when the file name is non-empty.
            File fontFile = new File(PlayerRegisters.getBdmvPath() + "AUXDATA" + File.separator + fontFilename);
            
            // The tag must already map to a resource whose state is a FontResource holding an
            // AwtFont, or one of these casts throws.
            AwtFont fontLoad = (AwtFont) ((FontResource)this.remapper.lookup(tag).queryState()).getFont();
            FontManagerImpl fontManager = (FontManagerImpl)fontLoad.getManager();
            FontFactory fontFactory;
            
            // An empty file name selects the no-argument FontFactory instead of one built from the
            // named file's URL.
            if (fontFilename.length() > 0)
                fontFactory = new FontFactory(fontFile.toURL());
            else
                fontFactory = new FontFactory();
            
            Font newFont = fontFactory.createFont(fontName, Font.PLAIN, fontSize);
            fontLoad.setFont(newFont, fontManager.getMetrics(newFont));
            
            // This register stores an int.
            return new IntResult(0);
        }
        catch (Throwable exc)
        {
            Log.logMessage("RemapFont Error: " + exc.getMessage());
        }
        
        return new IntResult(-1);
    }

}
