/*
 * Script-callable read of a player status register: PSR 13, 16, 17, 18 and 20 are answered from
 * Automation's values, and any other number is read from the player through RegisterAccess.
 */
package com.draratro.client.automation;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.functions.PlayerRegisters;

import org.bluray.system.RegisterAccess;

class PsrReadHandler extends BaseSysControl
{
    public PsrReadHandler()
    {
        super(21, new int[] {21});
    }

    public ScriptResult invoke( ObjectRegistry registry, Object[] values )
    {
        // The single argument is the PSR number, which must be an Integer.
        int psr = ((Integer)values[0]).intValue();

        switch (psr)
        {
            // Language settings are held as strings and turned into register values by
            // PlayerRegisters.stringToInt.
            case 16:
                return new IntResult( PlayerRegisters.stringToInt( Automation.getInstance().getAudioLanguage() ) );
            case 18:
                return new IntResult( PlayerRegisters.stringToInt( Automation.getInstance().getMenuLanguage() ) );
            case 17:
                return new IntResult( PlayerRegisters.stringToInt( Automation.getInstance().getSubtitleLanguage() ) );
            // Parental level and region come back from Automation as ints, with no conversion.
            case 13:
                return new IntResult( Automation.getInstance().getParental() );
            case 20:
                return new IntResult( Automation.getInstance().getRegion() );
            default:
                return new IntResult( RegisterAccess.getInstance().getPSR( psr ) );
        }
    }
}
