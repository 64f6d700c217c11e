/* Stand-in for the Blu-ray player's platform (BD-J): a scarce resource (a screen device) an application holds. */
package org.davic.resources;

public interface ResourceProxy {
}
