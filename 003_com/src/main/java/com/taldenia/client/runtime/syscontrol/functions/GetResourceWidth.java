/*
 * Script control that reports a resource image's width with both horizontal insets included.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.resource.model.ImageResource;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.SysControl;

/**
 * GetResourceWidth
 *
 * GetResourceWidth ( resourceid ) -> ( width including left and right insets )
 */
public class GetResourceWidth
    extends BaseSysControl {

    private ResourceManager resourceManager;

    public GetResourceWidth(ResourceManager resourceManager) {
        super(21,
              SysControl.intParamTypes);

        this.resourceManager = resourceManager;
    }

    public ScriptResult invoke(ObjectRegistry registry,
                               Object[] args) {
        // args[0] resourceid

        try {
            // The argument is used as the file tag value. The state returned by
            // lookup(ft).queryState() must be an ImageResource, otherwise the cast throws and -1
            // is returned.
            FileTag ft = new FileTag((Integer) args[0]);
            ImageResource imageInfo = (ImageResource) this.resourceManager.lookup(ft).queryState();
            // Adds both insets to the bounds width; for example, a 100-wide image with a left
            // inset of 4 and a right inset of 6 gives 110.
            int width = imageInfo.getBounds().width +
                imageInfo.getInsets().left +
                imageInfo.getInsets().right;
            return new IntResult(width);
        }
        catch (Throwable ex) {
            // Failures are logged with their message, and -1 is returned.
            Log.logMessage("error: " + ex.getMessage());
            return new IntResult(-1);
        }
    }

}
