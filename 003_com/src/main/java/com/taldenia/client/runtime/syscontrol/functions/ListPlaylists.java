/*
 * Script function that lists the playlists in the focused player's catalog as a comma-separated
 * string of five-digit keys, ordered by key or, when the parameter is 1, by the metadata "name".
 * It builds a two-column key/name table, sorts it with ColumnComparator, then joins only the key
 * column. Any failure yields an empty string.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.bluray.media.BluRayMediaPlayer;
import com.taldenia.client.bluray.media.playlist.PlaylistCatalog;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

public class ListPlaylists extends BaseSysControl
{
    private final int KEY_COLUMN = 0;
    private final int NAME_COLUMN = 1;

    public ListPlaylists()
    {
        super(22, new int[] {21});
    }
    
    public ScriptResult invoke(ObjectRegistry registry, Object[] params)
    {
           try
        {
            Integer type = (Integer) params[0];
            int sortColumn;
            // Any value other than 1 sorts by key.
            if (type.intValue() == 1)
            {
                sortColumn = NAME_COLUMN; // By name.
            }
            else
            {
                sortColumn = KEY_COLUMN; // By key.
            }
            
            String result = "";
            BluRayMediaPlayer player = (BluRayMediaPlayer) registry.getFocus().getPlayer();
            PlaylistCatalog catalog = player.getScaleController().getPlaylistMetadata();
            
            Set set = catalog.getPlaylists().keySet();

            // Add them in the array.
            String[][] report = new String[set.size()][2];
            
            int counter = 0;
            
            for (Iterator i = set.iterator(); i.hasNext();)
            {
                // Padding makes string order match numeric order for keys of up to five digits: 12
                // becomes "00012" and sorts before "00100".
                String number = padPlaylistNumber(((Integer) i.next()).toString());
                // The padded key parses back to the original number, so the metadata lookup uses
                // 12, not "00012".
                String name = catalog.getMetadata(Integer.valueOf(number).intValue(), "name");
                report[counter][KEY_COLUMN] = number;
                report[counter][NAME_COLUMN] = name;
                counter++;
            }
            
            // Sort the results using the sort column.
            Arrays.sort(report, new ColumnComparator(this, sortColumn));

            // Return the sorted list of playlists.
            for (int i = 0; i < report.length; i++)
            {
                // Names only steer the order; the result holds keys alone, e.g. "00001,00012",
                // with no trailing comma, and an empty catalog gives "".
                result = result + report[i][KEY_COLUMN];
                if (i < report.length - 1)
                {
                    result += ",";
                }
            }
            
            // This register stores a string.
            return new StringResult(result);
        }
        catch (Throwable exc)
        {
        }
        
        // An object of the wrong type was referenced.
        return new StringResult("");
    }  
    
    /**
     * Left-pads with zeros to five characters; a key already five or more characters long is
     * returned unchanged.
     */
    private String padPlaylistNumber(String key)
    {
        int len = key.length();

        // Playlist numbers are 5 characters long, prepending "0".
        for (int i = 0; i < 5 - len; i++)
        {
            key = "0" + key;
        }

        return key;
    }    
}
