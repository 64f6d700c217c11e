/*
 * Reads Blu-ray player status registers (PSRs) and turns each value into a short ASCII string. The
 * string length depends on the register.
 */
package com.taldenia.client.bluray.state;

import java.io.UnsupportedEncodingException;

import org.bluray.system.RegisterAccess;

public final class PsrUtil
{
    private PsrUtil()
    {
        // Empty.
    }

    public static String readPsr( int psr )
    {
        int value = RegisterAccess.getInstance().getPSR( psr );
        return toAsciiString( value, psrLength( psr ) );
    }

    /**
     * Only PSR 18 (3 characters) and PSR 19 (2 characters) are supported. Any other number throws,
     * before or after the register is read depending on the caller.
     */
    static int psrLength( int psr )
    {
        switch ( psr )
        {
            case 18:
                return 3;
            case 19:
                return 2;
            default:
                throw new IllegalArgumentException( "Unimplemented PSR: " + psr );
        }
    }

    // Takes the lowest 'length' bytes of the value, most significant first, as characters.
    static String toAsciiString( int value, int length )
    {
        byte[] b = new byte[length];

        for ( int i = 0; i < length; i++ )
        {
            // The >>> binds tighter than &, so each byte is shifted down first and then masked.
            // For value 0x00414243 and length 3, the shifts are 16, 8 and 0, which give 0x41, 0x42
            // and 0x43, or "ABC".
            b[i] = (byte) ( value >>> ( ( b.length - 1 - i ) * 8 ) & 0xff );
        }

        try
        {
            // A missing charset is reported as an unchecked IllegalStateException, so callers need
            // not handle a checked exception.
            return new String( b, "ISO646-US" );
        }
        catch ( UnsupportedEncodingException e )
        {
            throw new IllegalStateException( "ISO646-US not supported!" );
        }
    }
}
