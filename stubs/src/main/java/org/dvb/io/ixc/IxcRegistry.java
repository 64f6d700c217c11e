/* Stand-in for the Blu-ray player's platform (BD-J): inter-Xlet communication. Names are bound as /<org id>/<app
   id>/<name> (hex) in one registry that all Xlets of the run share; lookup takes that full name. */
package org.dvb.io.ixc;

import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

import javax.tv.xlet.XletContext;

import stubs.launcher.XletHost;

/**
 * Here lookup returns the bound object itself, so callers reach it directly; DVB IXC instead hands
 * back a generated remote stub, through which non-Remote arguments are passed by copy.
 */
public class IxcRegistry {
    private IxcRegistry() {
    }

    private static String path(XletContext xc, String name) {
        if (name == null) {
            throw new NullPointerException("name");
        }
        return "/" + xc.getXletProperty("dvb.org.id") + "/" + xc.getXletProperty("dvb.app.id") + "/" + name;
    }

    public static Remote lookup(XletContext xc, String path) throws NotBoundException, RemoteException {
        Map ixc = XletHost.getIxcMap();
        synchronized (ixc) {
            Remote r = (Remote) ixc.get(path);
            if (r == null) {
                throw new NotBoundException(path);
            }
            return r;
        }
    }

    public static void bind(XletContext xc, String name, Remote obj) throws AlreadyBoundException {
        Map ixc = XletHost.getIxcMap();
        String key = path(xc, name);
        synchronized (ixc) {
            if (ixc.containsKey(key)) {
                throw new AlreadyBoundException(key);
            }
            ixc.put(key, obj);
        }
    }

    public static void unbind(XletContext xc, String name) throws NotBoundException {
        Map ixc = XletHost.getIxcMap();
        String key = path(xc, name);
        synchronized (ixc) {
            if (ixc.remove(key) == null) {
                throw new NotBoundException(key);
            }
        }
    }

    public static void rebind(XletContext xc, String name, Remote obj) {
        Map ixc = XletHost.getIxcMap();
        synchronized (ixc) {
            ixc.put(path(xc, name), obj);
        }
    }

    public static String[] list(XletContext xc) {
        Map ixc = XletHost.getIxcMap();
        synchronized (ixc) {
            return (String[]) ixc.keySet().toArray(new String[ixc.size()]);
        }
    }
}
