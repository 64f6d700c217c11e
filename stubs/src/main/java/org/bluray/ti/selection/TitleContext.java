/* Stand-in for the Blu-ray player's platform (BD-J): the context that plays titles. */
package org.bluray.ti.selection;

import org.bluray.ti.Title;

public interface TitleContext extends javax.tv.service.selection.ServiceContext {
    void start(Title title, boolean startMediaPresentation) throws SecurityException;
}
