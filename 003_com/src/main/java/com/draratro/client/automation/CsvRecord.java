package com.draratro.client.automation;

import com.taldenia.client.runtime.syscontrol.functions.Log;

import java.util.StringTokenizer;

/**
 * One CSV row. Comma lists of ratings and languages are split lazily and cached.
 */
public class CsvRecord
{
    public final String title;
    public final String type;
    public final String ratingList;
    public final String languageList;
    public final String id;

    private String[] ratings;
    private String[] languages;

    public CsvRecord( String id, String title, String type, String ratings, String languages )
    {
        this.title = title;
        this.id = id;
        this.type = type;
        this.ratingList = ratings;
        this.languageList = languages;
    }

    public String[] getRatings()
    {
        if ( ratings == null )
        {
            try
            {
                // If split throws, ratings stays null and the error is only logged, so callers may
                // get null.
                ratings = split( ratingList, "," );
            }
            catch ( Throwable t )
            {
                Log.logError( t.getMessage() );
            }
        }
        return ratings;
    }

    public String[] getLanguages()
    {
        if ( languages == null )
        {
            try
            {
                languages = split( languageList, "," );
            }
            catch ( Throwable t )
            {
                Log.logError( t.getMessage() );
            }
        }
        return languages;
    }

    /**
     * Tracks are 1-based. An out-of-range track gives "".
     */
    public String getRating( int track )
    {
        int index = track-1;
        if ( index < 0 || index >= getRatings().length )
        {
            return "";
        }
        return getRatings()[ index ];
    }

    public String getLanguage( int track )
    {
        int index = track-1;
        if ( index < 0 || index >= getLanguages().length )
        {
            return "";
        }
        return getLanguages()[ index ];
    }

    public static String[] split(String str, String sep)
    {
        // Null or empty input gives an empty array, never null.
        if (str == null || str.length() == 0)
        {
            return new String[0];
        }

        // Empty fields between separators are dropped, so "a,,b" gives two elements.
        StringTokenizer tok = new StringTokenizer(str, sep, false);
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
