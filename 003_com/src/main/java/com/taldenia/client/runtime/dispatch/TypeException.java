/*
 * Runtime exception holding a DataSegment and a type code; its message reports only the type, as
 * "type=" followed by the number.
 */
package com.taldenia.client.runtime.dispatch;

class TypeException extends RuntimeException
{
    private final DataSegment holder;
    private final int type;

    private TypeException(final DataSegment holder,
                          final int type)
    {
        this.holder = holder;
        this.type = type;
    }

    public String getMessage()
    {
        return "type=" + this.type;
    }

    /**
     * Package-visible constructor; the AccessMarker argument is ignored and only selects this
     * overload.
     */
    TypeException(final DataSegment holder, final int type,
                  final AccessMarker marker)
    {
        this(holder, type);
    }
}
