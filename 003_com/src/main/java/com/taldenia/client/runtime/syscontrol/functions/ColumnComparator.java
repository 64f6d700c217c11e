/*
 * Orders rows of a String[][] table by comparing the strings in one chosen column
 * lexicographically; ListPlaylists passes it to Arrays.sort with either its key column or its name
 * column.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import java.util.Comparator;

class ColumnComparator implements Comparator
{
    private final ListPlaylists owner;
    private final int column;
    
    ColumnComparator(ListPlaylists owner, int column)
    {
        this.owner = owner;
        this.column = column;
    }

    public int compare(Object obj1, Object obj2)
    {
        String[] col1 = (String[]) obj1;
        String[] col2 = (String[]) obj2;
    
        return col1[this.column].compareTo(col2[this.column]);
    }
}
