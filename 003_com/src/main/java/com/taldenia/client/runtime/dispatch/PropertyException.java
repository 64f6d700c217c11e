/*
 * Runtime exception naming the box and property involved; its message shows the box's type as
 * classId next to the property id.
 */
package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.runtime.overlay.AbstractBox;

class PropertyException extends RuntimeException
{
    private final AbstractBox source;
    private final int propertyId;

    private PropertyException(final AbstractBox source,
                              final int propertyId)
    {
        this.source = source;
        this.propertyId = propertyId;
    }

    public String getMessage()
    {
        return "" +
            "classId=" + source.getType() +
            ", propertyId=" + this.propertyId;
    }

    /**
     * The only constructor open to the package; the Placeholder2 argument is ignored and serves
     * just to select this overload.
     */
    PropertyException(final AbstractBox source, final int propertyId,
                      final Placeholder2 marker)
    {
        this(source, propertyId);
    }
}
