/*
 * Holds a grid position as row and column, a flags integer and an untyped value; all four fields
 * are final, set once by the constructor and only read back through getters.
 */
package com.taldenia.client.runtime.dispatch;

public class Cell
{
    private final int row;
    private final int column;
    private final int flags;
    private final Object value;

    public Cell(final int row, final int column, final int flags,
                final Object value)
    {
        this.row = row;
        this.column = column;
        this.flags = flags;
        this.value = value;
    }

    public int getRow()
    {
        return row;
    }

    public int getColumn()
    {
        return column;
    }

    public int getFlags()
    {
        return flags;
    }

    public Object getValue()
    {
        return value;
    }
}
