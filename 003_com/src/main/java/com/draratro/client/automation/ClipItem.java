package com.draratro.client.automation;

/**
 * Holds the clip name, codec id and user-operation mask of one play item.
 */
class ClipItem
{
    /**
     * Public fields, set after construction, start null.
     */
    public String clipName;
    public String codecId;
    public UserOperationMask uoMask;
    private final PlaylistParser parent;

    ClipItem( PlaylistParser parent )
    {
        this.parent = parent;
    }
}
