/*
 * Holds a playlist's id, title and details together with the PlaylistParser it came from.
 */
package com.draratro.client.automation;

public class PlaylistRecord
{
    public String id;
    public String title;
    
    public PlaylistDetails details;
    
    private final PlaylistParser source;
    
    public PlaylistRecord(PlaylistParser source)
    {
        this.source = source;
    }
}
