/*
 * Reads the PMSN and volume ID from a new MediaAttribute and returns each as uppercase hex, two
 * digits per byte, or "NULL" when the array is null. Exceptions from the reads are passed on to
 * the caller unchanged.
 */
package com.draratro.client.runtime.mediaid;

import com.aacsla.bluray.online.MediaAttribute;

public class MediaIdCodes
{

    public MediaIdCodes()
    {
    }

    public static String pmsnHex()
        throws Exception
    {
        try
        {
            byte pmsn[] = (new MediaAttribute()).getPMSN();
            if(pmsn == null)
                return "NULL";
            return toHex(pmsn);
        }
        catch(Exception exception)
        {
            throw exception;
        }
    }

    public static String volumeIdHex()
        throws Exception
    {
        try
        {
            byte volumeId[] = (new MediaAttribute()).getVolumeID();
            if(volumeId == null)
                return "NULL";
            return toHex(volumeId);
        }
        catch(Exception exception)
        {
            throw exception;
        }
    }

    private static String toHex(byte bytes[])
    {
        StringBuffer stringbuffer = new StringBuffer();
        // An empty array produces an empty string.
        for(int i = 0; i < bytes.length; i++)
        {
            // Masking before the shift stops a negative byte from sign-extending; byte -1 gives
            // index 15 and then 15, so "FF".
            stringbuffer.append(hexDigits[(bytes[i] & 0xf0) >>> 4]);
            stringbuffer.append(hexDigits[bytes[i] & 0xf]);
        }

        return stringbuffer.toString();
    }

    /**
     * Indexed by a nibble, so it must hold exactly 16 characters.
     */
    private static final char hexDigits[] = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 
        'A', 'B', 'C', 'D', 'E', 'F'
    };

}
