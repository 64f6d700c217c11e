/*
 * Passes the name UHDMODULE to its base group and maps ids 19000 to 19006 onto the HDR,
 * tone-mapping, system-property and Kc controls. Each control is created on its first lookup and
 * cached in its own field, so repeated lookups return the same instance. For the listener command,
 * this keeps its relay, and with it the registered handler, alive across script calls. Unknown ids
 * return null.
 */
package com.taldenia.client.runtime.syscontrol.uhd;

import com.taldenia.client.runtime.dispatch.EventQueue;
import com.taldenia.client.runtime.syscontrol.SysControl;
import com.taldenia.client.runtime.syscontrol.AbstractSysControlGroup;
import com.taldenia.client.runtime.syscontrol.kc.KcListenerCommand;
import com.taldenia.client.runtime.syscontrol.kc.KcModeQuery;
import com.taldenia.client.runtime.syscontrol.kc.KcStatusQuery;

public class UHDSysControlModule extends AbstractSysControlGroup
{
    private KcStatusQuery kcStatusQuery;
    private KcModeQuery kcModeQuery;
    private KcListenerCommand kcListenerCommand;
    private HdrSupportQuery hdrSupportQuery;
    private GetToneMappingModeCommand getToneMappingModeCommand;
    private SetToneMappingModeCommand setToneMappingModeCommand;
    private SetSystemPropertyCommand setSystemPropertyCommand;
    /**
     * Event queue handed to KcListenerCommand, which uses it as the message sink for state
     * reports.
     */
    private final EventQueue platform;

    public UHDSysControlModule(EventQueue holder)
    {
        super("UHDMODULE");
        this.platform = holder;
    }

    public SysControl lookup(int id)
    {
        switch (id)
        {
            case 19000:
                if (this.hdrSupportQuery == null)
                {
                    this.hdrSupportQuery = new HdrSupportQuery();
                }
                return this.hdrSupportQuery;
            case 19001:
                if (this.kcStatusQuery == null)
                {
                    this.kcStatusQuery = new KcStatusQuery();
                }
                return this.kcStatusQuery;
            case 19002:
                if (this.kcModeQuery == null)
                {
                    this.kcModeQuery = new KcModeQuery();
                }
                return this.kcModeQuery;
            case 19003:
                if (this.kcListenerCommand == null)
                {
                    // The event queue given at construction becomes the relay's sink, so state
                    // messages of type 1300 arrive there.
                    this.kcListenerCommand = new KcListenerCommand(this.platform);
                }
                return this.kcListenerCommand;
            case 19004:
                if (this.setSystemPropertyCommand == null)
                {
                    this.setSystemPropertyCommand = new SetSystemPropertyCommand();
                }
                return this.setSystemPropertyCommand;
            case 19005:
                if (this.getToneMappingModeCommand == null)
                {
                    this.getToneMappingModeCommand = new GetToneMappingModeCommand();
                }
                return this.getToneMappingModeCommand;
            case 19006:
                if (this.setToneMappingModeCommand == null)
                {
                    this.setToneMappingModeCommand = new SetToneMappingModeCommand();
                }
                return this.setToneMappingModeCommand;
            // Ids outside 19000..19006 return null, and callers must handle the missing control.
            default:
                return null;
        }
    }
}
