/*
 * Maps id 1152 in the RESOURCE group to one ResourceCommand using the group's resource manager. It
 * is created on first lookup and reused after that, and other ids return null.
 */
package com.taldenia.client.runtime.syscontrol.resource;

import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.syscontrol.AbstractSysControlGroup;
import com.taldenia.client.runtime.syscontrol.SysControl;

public class ResourceGroup extends AbstractSysControlGroup
{
    private final ResourceManager resources;

    private ResourceCommand resourceCommand;

    public ResourceGroup(final ResourceManager resources)
    {
        super("RESOURCE");

        this.resources = resources;
    }

    public SysControl lookup(final int sysctrlId)
    {
        switch (sysctrlId)
        {
        // Because one instance is shared, every notify call goes through the same manager.
        case 1152: // notify
            if (resourceCommand == null) resourceCommand = new ResourceCommand(resources);
            return resourceCommand;
        }
        return null;
    }
}
