package com.draratro.client.automation;

/**
 * Holds the path, name, mode and duration of a clip.
 */
class ClipInfo
{
    public String path;
    public String name;
    public String mode;
    public String duration;

    ClipInfo( Automation parent )
    {
        this.parent = parent;
    }

    private final Automation parent;
}
