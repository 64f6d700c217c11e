/*
 * Maps sysctrl id 1300 in the ARCHIVE group to one extract command, built with the group's storage
 * on first lookup and reused after that; any other id yields null.
 */
package com.taldenia.client.runtime.syscontrol.archive;

import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.syscontrol.AbstractSysControlGroup;
import com.taldenia.client.runtime.syscontrol.SysControl;

public class ArchiveGroup extends AbstractSysControlGroup
{
    private final Storage storage;

    private ArchiveExtractCommand extractCommand;

    public ArchiveGroup(final Storage storage)
    {
        super("ARCHIVE");
        this.storage = storage;
    }

    public SysControl lookup(final int id)
    {
        switch (id)
        {
        // The same instance serves every later call, which works because the command keeps only
        // its final storage field.
        case 1300: // extract
            if (extractCommand == null)
            {
                extractCommand = new ArchiveExtractCommand(storage);
            }
            return extractCommand;
        }
        return null;
    }
}
