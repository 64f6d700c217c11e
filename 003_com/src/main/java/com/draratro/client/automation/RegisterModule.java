/*
 * Control group named REGISTER that maps operation codes to register handlers: 15003 to
 * GetGprFunction, 15004 to GprWriteHandler, 15005 to PsrReadHandler.
 */
package com.draratro.client.automation;

import com.taldenia.client.runtime.syscontrol.AbstractSysControlGroup;
import com.taldenia.client.runtime.syscontrol.SysControl;

public class RegisterModule extends AbstractSysControlGroup
{
    private PsrReadHandler psrHandler;
    private GprWriteHandler gprHandler;
    private GetGprFunction playerHandler;

    public RegisterModule()
    {
        super("REGISTER");
    }

    /**
     * Each handler is created on its first lookup and then reused, so repeated lookups of one code
     * return the same instance; any other code returns null.
     */
    public SysControl lookup(int operation)
    {
        switch (operation)
        {
            case 15003:
                if (playerHandler == null)
                {
                    playerHandler = new GetGprFunction();
                }
                return playerHandler;
            case 15004:
                if (gprHandler == null)
                {
                    gprHandler = new GprWriteHandler();
                }
                return gprHandler;
            case 15005:
                if (psrHandler == null)
                {
                    psrHandler = new PsrReadHandler();
                }
                return psrHandler;
        }
        return null;
    }

}
