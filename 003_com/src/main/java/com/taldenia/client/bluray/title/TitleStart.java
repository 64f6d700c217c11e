/*
 * A system control that starts a disc title. invoke takes a title number and a resume flag from
 * the argument array and builds a BDLocator for that title. It resolves the Title through
 * SIManager and starts it on the TitleContext of this xlet's service context. The result is
 * IntResult 0 once start returns. Each of the four caught exception types is logged and gives
 * IntResult -1. Other runtime exceptions, such as a wrong argument type or too few arguments,
 * propagate to the caller.
 */
package com.taldenia.client.bluray.title;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.ErrorCodeMapper;
import com.taldenia.util.logging.Logger;

import javax.tv.service.SIManager;
import javax.tv.service.selection.ServiceContextException;
import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.xlet.XletContext;

import org.bluray.net.BDLocator;
import org.bluray.ti.Title;
import org.bluray.ti.selection.TitleContext;
import org.davic.net.InvalidLocatorException;

public class TitleStart extends BaseSysControl
{
    private static final Logger log = Logger.getLogger( TitleStart.class );
    private final XletContext xletContext;

    public TitleStart( XletContext xletContext )
    {
        super( 0x15, new int[] {0x15, 0x15}, ErrorCodeMapper.INSTANCE );
        this.xletContext = xletContext;
    }

    public ScriptResult invoke( ObjectRegistry registry, Object[] args )
    {
        int titleEntry = ((Integer) args[0]).intValue();
        // Any non-zero second argument means resume, and zero means start afresh.
        boolean resume = ((Integer) args[1]).intValue() != 0;

        try
        {
            // Only the title number comes from the caller. The other two locator arguments are
            // fixed.
            BDLocator locator = new BDLocator( null, titleEntry, -1 );

            Title title = (Title) SIManager.createInstance().getService( locator );

            // The cast assumes that the service context for this xlet is a TitleContext.
            TitleContext titleContext = (TitleContext) ServiceContextFactory.getInstance().getServiceContext( xletContext );
            titleContext.start( title, resume );
        }
        catch ( InvalidLocatorException e )
        {
            log.error( "Error executing TitleStart: ", e );
            return new IntResult( -1 );
        }
        catch ( SecurityException e )
        {
            log.error( "Error executing TitleStart: ", e );
            return new IntResult( -1 );
        }
        catch ( javax.tv.locator.InvalidLocatorException e )
        {
            log.error( "Error executing TitleStart: ", e );
            return new IntResult( -1 );
        }
        catch ( ServiceContextException e )
        {
            log.error( "Error executing TitleStart: ", e );
            return new IntResult( -1 );
        }

        return new IntResult( 0 );
    }
}
