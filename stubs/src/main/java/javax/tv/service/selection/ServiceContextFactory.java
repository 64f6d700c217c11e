/* Stand-in for the Blu-ray player's platform (BD-J): hands an Xlet the context that presents its title. */
package javax.tv.service.selection;

import javax.tv.xlet.XletContext;

public abstract class ServiceContextFactory {
    protected ServiceContextFactory() {
    }

    public static ServiceContextFactory getInstance() {
        return new stubs.launcher.Titles.Factory();
    }

    public abstract ServiceContext getServiceContext(XletContext ctx) throws SecurityException, ServiceContextException;
}
