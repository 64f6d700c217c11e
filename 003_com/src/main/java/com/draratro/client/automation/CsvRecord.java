/*
 * Stores one record's fields and turns its comma-separated language lists into per-track lookups.
 * Each list getter splits its raw string on first use and keeps the array, so later calls reuse
 * it. getAudioLanguage and getSubtitleLanguage turn a 1-based track number into an index into
 * those arrays.
 */
package com.draratro.client.automation;

import com.taldenia.client.runtime.syscontrol.functions.Log;

import java.util.StringTokenizer;

/**
 * One CSV row. Comma lists of audio and subtitle languages are split lazily and cached.
 */
public class CsvRecord
{
    public final String id;
    public final String type;
    public final String audioLanguageList;
    public final String subtitleLanguageList;
    public final String name;

    private String[] audioLanguages;
    private String[] subtitleLanguages;

    /**
     * Argument order is name, id, type, then the two raw lists, which stay unsplit until a getter
     * first needs them.
     */
    public CsvRecord( String name, String id, String type, String audioLanguages, String subtitleLanguages )
    {
        this.id = id;
        this.name = name;
        this.type = type;
        this.audioLanguageList = audioLanguages;
        this.subtitleLanguageList = subtitleLanguages;
    }

    public String[] getAudioLanguages()
    {
        if ( audioLanguages == null )
        {
            try
            {
                // If split throws, audioLanguages stays null and the error is only logged, so
                // callers may get null.
                audioLanguages = split( audioLanguageList, "," );
            }
            catch ( Throwable t )
            {
                Log.logError( t.getMessage() );
            }
        }
        return audioLanguages;
    }

    public String[] getSubtitleLanguages()
    {
        if ( subtitleLanguages == null )
        {
            try
            {
                subtitleLanguages = split( subtitleLanguageList, "," );
            }
            catch ( Throwable t )
            {
                Log.logError( t.getMessage() );
            }
        }
        return subtitleLanguages;
    }

    /**
     * Track numbers are 1-based: with the list "eng,fra", track 1 gives "eng", track 2 gives
     * "fra", and track 0 or 3 gives an empty string.
     */
    public String getAudioLanguage( int track )
    {
        int index = track-1;
        if ( index < 0 || index >= getAudioLanguages().length )
        {
            return "";
        }
        return getAudioLanguages()[ index ];
    }

    public String getSubtitleLanguage( int track )
    {
        int index = track-1;
        if ( index < 0 || index >= getSubtitleLanguages().length )
        {
            return "";
        }
        return getSubtitleLanguages()[ index ];
    }

    /**
     * Splits on any character of sep, and StringTokenizer drops empty tokens, so "eng,,fra" gives
     * two items and ",," gives an empty array. Null or empty input also gives an empty array,
     * never null.
     */
    public static String[] split(String str, String sep)
    {
        if (str == null || str.length() == 0)
        {
            return new String[0];
        }

        StringTokenizer tok = new StringTokenizer(str, sep, false);
        // countTokens sizes the array exactly, so the loop fills every slot.
        int len = tok.countTokens();
        if (len <= 0)
        {
            return new String[0];
        }

        String[] arr = new String[len];
        int i = 0;
        while (tok.hasMoreTokens())
        {
            String tmp = tok.nextToken();
            if (tmp != null)
            {
                arr[i++] = tmp;
            }
        }
        return arr;
    }    
}
