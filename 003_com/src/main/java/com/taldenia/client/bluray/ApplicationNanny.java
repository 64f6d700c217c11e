/*
 * Xlet that publishes an AppTransitionController under the IXC name "OnQAppplicationTransition"
 * and then starts one application chosen from its launch arguments. initXlet must run first,
 * because it creates the registry. startXlet reads the hex dvb.app.id, binds the controller,
 * parses the "default=" and "gpr=" arguments, and picks a target. A positive player register value
 * named by gpr wins; otherwise the default name is used. launchApp resolves the target to an AppID
 * through AppLookup and starts its proxy, and destroyXlet removes the binding again.
 */
package com.taldenia.client.bluray;

import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;
import javax.tv.xlet.XletStateChangeException;

import com.taldenia.client.bluray.apps.AppLookup;
import com.taldenia.client.bluray.registry.IxcXletRegistry;

import org.bluray.system.RegisterAccess;
import org.dvb.application.AppID;

public class ApplicationNanny implements Xlet {
    private IxcXletRegistry registry;
    private XletContext xletContext;
    private AppTransitionController transitioner;
    private String defaultApp = null;
    /**
     * -1 means no usable gpr= argument has been seen.
     */
    private int gprIndex = -1;

    public void initXlet(XletContext xletContext) throws XletStateChangeException {
        this.xletContext = xletContext;
        this.registry = new IxcXletRegistry(xletContext);
    }

    public void startXlet() throws XletStateChangeException {
        try {
            String appId = (String)this.xletContext.getXletProperty("dvb.app.id");
            // dvb.app.id is parsed as hex, so "4001" gives 16385; a non-hex value throws
            // NumberFormatException, which is not caught here.
            this.transitioner = new AppTransitionController(Integer.parseInt(appId, 16), new AppLookup());
            this.bindTransitioner();
            // Arguments are parsed only after binding, so a bind failure stops startup before any
            // app is launched.
            this.parseArgs((String[])((String[])this.xletContext.getXletProperty("javax.tv.xlet.args")));
            this.resolveStartupApp();
        } catch (RemoteException e) {
            throw new XletStateChangeException("Could not bind transitioner into IXC registry: " + e.getMessage());
        } catch (AlreadyBoundException e) {
            throw new XletStateChangeException("Could not bind transitioner into IXC registry: " + e.getMessage());
        }
    }

    private void bindTransitioner() throws AlreadyBoundException, RemoteException {
        this.registry.bind("OnQAppplicationTransition", this.transitioner);
    }

    void parseArgs(String[] args) {
        String argDefault = "default=";
        String argGpr = "gpr=";

        // A null args array counts as empty; later matches overwrite earlier ones, so the last
        // default= or valid gpr= wins.
        for(int i = 0; args != null && i < args.length; ++i) {
            if (args[i].startsWith(argDefault)) {
                this.defaultApp = args[i].substring(argDefault.length());
            } else if (args[i].startsWith(argGpr)) {
                String gprStr = args[i].substring(argGpr.length());

                try {
                    // The index is decimal, so "gpr=102" gives 102; a malformed number leaves the
                    // previous index in place.
                    this.gprIndex = Integer.parseInt(gprStr, 10);
                } catch (NumberFormatException e) {
                    ;
                }
            }
        }

    }

    private void resolveStartupApp() {
        String targetApp = null;
        // Only indices 0 to 4095 are read; any other index skips the register entirely.
        if (this.gprIndex >= 0 && this.gprIndex < 4096) {
            int gprVal= RegisterAccess.getInstance().getGPR(this.gprIndex);
            if (gprVal > 0) {
                // The register value becomes a hex target, so 16385 gives "0x4001", which
                // launchApp parses back into an app ID; a zero or negative value means no target.
                targetApp = "0x" + Integer.toHexString(gprVal);
            }
        }

        if (this.defaultApp != null && targetApp == null) {
            targetApp = this.defaultApp;
        }

        if (targetApp != null) {
            this.launchApp(targetApp);
        }

    }

    private void launchApp(String targetApp) {
        AppLookup lookup = new AppLookup();
        Object app = null;
        // A "0x" prefix marks a numeric app ID, and this also works for a default= value; any
        // other target is looked up by name, and an unknown name yields null, so nothing starts.
        if (targetApp.startsWith("0x")) {
            app = lookup.findAppId(Integer.parseInt(targetApp.substring(2), 16));
        } else {
            app = (AppID)lookup.getAppsByName().get(targetApp);
        }

        if (app != null) {
            lookup.getAppProxy((AppID)app).start();
        }

    }

    public void pauseXlet() {
    }

    /**
     * NotBoundException and RemoteException are swallowed, so a missing binding or a remote
     * failure does not make destroy fail.
     */
    public void destroyXlet(boolean unconditional) throws XletStateChangeException {
        try {
            this.registry.unbind("OnQAppplicationTransition");
        } catch (NotBoundException e) {
            ;
        } catch (RemoteException e) {
            ;
        }

    }
}
