/*
 * Forwards state changes to the owning relay as message type 1300. KcStatusChanged takes the state
 * from a player event, and setState takes a value supplied directly, so both sources reach the
 * relay's sink in the same form.
 */
package com.taldenia.client.runtime.syscontrol.kc;

import com.aacsla.bluray.kc.KcEvent;
import com.taldenia.client.runtime.syscontrol.functions.Log;
import com.draratro.client.runtime.mediaid.KcStateListener;

class KcEventHandler
        extends KcStateListener
{
    private final KcEventRelay owner;

    KcEventHandler(KcEventRelay owner)
    {
        this.owner = owner;
    }

    public void KcStatusChanged(KcEvent event)
    {
        Log.logMessage("KcEventHandler KcStatusChanged from player");
        KcEventRelay.dispatchEvent(owner, 1300, event.getState());
    }

    public void setState(int state)
    {
        Log.logMessage("KcEventHandler KcStatusChanged from user");
        KcEventRelay.dispatchEvent(owner, 1300, state);
    }
}
