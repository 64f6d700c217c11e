package com.draratro.client.automation;

import com.taldenia.client.runtime.dispatch.ae;
import com.taldenia.client.runtime.b.d.j;
import com.taldenia.client.runtime.b.d.n;
import com.taldenia.client.runtime.syscontrol.a_2;
import com.taldenia.client.runtime.syscontrol.functions.m;

import org.bluray.system.RegisterAccess;

/**
 * Reads a player status register. Several PSRs are answered from the automation's settings instead
 * of the hardware.
 */
class PsrReadHandler extends a_2
{
    public PsrReadHandler()
    {
        super(21, new int[] {21});
    }

    public j a( ae registry, Object[] values )
    {
        int psr = ((Integer)values[0]).intValue();

        switch (psr)
        {
            // Language PSRs are converted from language strings. Parental and region values are
            // passed through directly.
            case 16:
                return new n( m.a( Automation.getInstance().getAudioLanguage() ) );
            case 18:
                return new n( m.a( Automation.getInstance().getMenuLanguage() ) );
            case 17:
                return new n( m.a( Automation.getInstance().getSubtitleLanguage() ) );
            case 13:
                return new n( Automation.getInstance().getParental() );
            case 20:
                return new n( Automation.getInstance().getRegion() );
            default:
                // Every other PSR number is read from the real register.
                return new n( RegisterAccess.getInstance().getPSR( psr ) );
        }
    }
}
