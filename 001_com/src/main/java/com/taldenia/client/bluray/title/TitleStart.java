/*
 * Starts playback of a disc title chosen by number. Builds a BDLocator for the title, asks
 * SIManager for the matching service, and casts it to a Title. Then obtains the xlet's service
 * context as a TitleContext and starts the title on it. Locator, security and service-context
 * errors are logged and give -1; success gives 0.
 */
package com.taldenia.client.bluray.title;

import com.taldenia.util.logging.Logger;
import com.taldenia.client.runtime.core.result.Result;
import com.taldenia.client.runtime.core.result.ValueResult;
import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.syscontrol.CommandHandler;
import com.taldenia.client.runtime.syscontrol.ControlOptions;

import javax.tv.service.SIManager;
import javax.tv.service.selection.ServiceContextException;
import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.xlet.XletContext;

import org.bluray.net.BDLocator;
import org.bluray.ti.Title;
import org.bluray.ti.selection.TitleContext;
import org.davic.net.InvalidLocatorException;

public class TitleStart extends CommandHandler {
    private static final Logger log = Logger.getLogger(TitleStart.class);
    private final XletContext xletContext;

    public TitleStart(XletContext xletContext) {
        super(21, new int[] {21, 21}, ControlOptions.DEFAULT);
        this.xletContext = xletContext;
    }

    @Override
    public Result execute(ObjectStore objectStore, Object[] parameters) {
        int titleNum = (Integer) parameters[0];
        // Any nonzero value means immediate, for example 2 or -1. Only 0 means false.
        boolean immediate = ((Integer) parameters[1]) != 0;
        try {
            // Built first, so a locator that cannot be constructed fails with the org.davic
            // exception before SIManager is used.
            BDLocator bdLocator = new BDLocator(null, titleNum, -1);
            SIManager siManager = SIManager.createInstance();
            Title title = (Title)siManager.getService(bdLocator);

            ServiceContextFactory scf = ServiceContextFactory.getInstance();
            TitleContext tc = (TitleContext) scf.getServiceContext(xletContext);
            tc.start(title, immediate);
        } catch (InvalidLocatorException e) {
            log.error("Error executing TitleStart: ", e);
            return new ValueResult(-1);
        } catch (SecurityException e) {
            log.error("Error executing TitleStart: ", e);
            return new ValueResult(-1);
        } catch (javax.tv.locator.InvalidLocatorException e) {
            log.error("Error executing TitleStart: ", e);
            return new ValueResult(-1);
        } catch (ServiceContextException e) {
            log.error("Error executing TitleStart: ", e);
            return new ValueResult(-1);
        }
        // Reached only when start returns normally. Other runtime exceptions, such as a failed
        // cast of the service or the context, are not caught and leave execute.
        return new ValueResult(0);
    }

}
