/*
 * A system-control group named "TITLE" that maps control index 0x3A9A to a TitleStart bound to
 * this xlet's context. Every other index gives null.
 */
package com.taldenia.client.bluray.title;

import com.taldenia.client.runtime.syscontrol.AbstractSysControlGroup;
import com.taldenia.client.runtime.syscontrol.SysControl;

import javax.tv.xlet.XletContext;

public class TitleService extends AbstractSysControlGroup
{
    private final XletContext xletContext;

    private TitleStart titleStart;

    public TitleService( XletContext xletContext )
    {
        super( "TITLE" );
        this.xletContext = xletContext;
    }

    public SysControl lookup( int index )
    {
        switch ( index )
        {
            case 0x3A9A:
                // Created on first lookup and reused afterwards. This lazy step is not
                // synchronized.
                return titleStart == null ? titleStart = new TitleStart( xletContext ) : titleStart;

            default:
                return null;
        }
    }
}
