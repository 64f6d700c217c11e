/* Stand-in for the Blu-ray player's platform (BD-J): a title of the disc. */
package org.bluray.ti;

public interface Title extends javax.tv.service.Service {
}
