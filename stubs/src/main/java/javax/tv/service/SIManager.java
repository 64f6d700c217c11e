/* Stand-in for the Blu-ray player's platform (BD-J): finds services (on a disc: titles) by locator. */
package javax.tv.service;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;

public abstract class SIManager {
    protected SIManager() {
    }

    public static SIManager createInstance() {
        return new stubs.launcher.Titles.Si();
    }

    public abstract Service getService(Locator locator) throws InvalidLocatorException, SecurityException;
}
