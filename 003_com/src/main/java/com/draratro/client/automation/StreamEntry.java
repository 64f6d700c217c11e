/*
 * Holds one stream's coding type, stream id and language, as filled in by
 * PlaylistParser.readStream.
 */
package com.draratro.client.automation;

class StreamEntry
{
    public int streamType;
    public int streamId;    
    public String language;

    private final PlaylistParser parent;

    StreamEntry( PlaylistParser parent )
    {
        this.parent = parent;
    }
}
