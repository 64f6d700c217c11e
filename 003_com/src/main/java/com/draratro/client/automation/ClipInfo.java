package com.draratro.client.automation;

/**
 * Holds the path, name, description and language of a clip.
 */
class ClipInfo
{
    public String path;
    public String name;
    public String description;
    public String language;

    ClipInfo( Automation parent )
    {
        this.parent = parent;
    }

    private final Automation parent;
}
