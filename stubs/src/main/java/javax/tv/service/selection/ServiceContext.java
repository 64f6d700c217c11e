/* Stand-in for the Blu-ray player's platform (BD-J): the context in which services (titles) are presented. */
package javax.tv.service.selection;

import javax.tv.service.Service;

public interface ServiceContext {
    void select(Service service) throws SecurityException;
}
