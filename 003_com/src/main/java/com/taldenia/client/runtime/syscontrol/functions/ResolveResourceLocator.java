/*
 * Script control that resolves a resource tag id to its locator name. When that name parses as a
 * BD locator, it returns the playlist id as decimal text instead.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.SysControl;

import org.bluray.net.BDLocator;

/**
 * ResolveResourceLocator ( resourceid ) -> ( string )
 *
 * resourceid - the resource tag id
 *
 * Resolves a resource file tag into a locator string; a BD locator
 * yields its playlist id.
 */
public class ResolveResourceLocator
    extends BaseSysControl {

    // the resourcemanager instance
    private ResourceManager resourceManager;

    public ResolveResourceLocator(ResourceManager resourceManager) {
        super(22,
              SysControl.intParamTypes);

        this.resourceManager = resourceManager;
    }

    public ScriptResult invoke(ObjectRegistry registry,
                               Object[] args) {
        try {
            FileTag ft = new FileTag((Integer) args[0]);
            // A null name is logged but not rejected, and processing continues with it.
            String location = this.resourceManager.getTagName(ft);
            if (location == null) {
                Log.logMessage("RESOURCE URL IS NULL: " + ft.getValue());
            }

            // A locator naming playlist 5 comes back as "5"; strings that BDLocator rejects are
            // returned unchanged.
            BDLocator locator = parseLocator(location);
            if (locator != null) {
                return new StringResult(Integer.toString(locator.getPlayListId()));
            }
            return new StringResult(location);
        }
        catch (Throwable ex) {
            Log.logMessage("error: " + ex.getMessage());
            return new StringResult("");
        }
    }

    /**
     * Turns any constructor failure into null, so invoke can branch on null instead of catching.
     */
    private BDLocator parseLocator(String locator) {
        try {
            return new BDLocator(locator);
        }
        catch (Throwable t) {
            return null;
        }
    }

}
