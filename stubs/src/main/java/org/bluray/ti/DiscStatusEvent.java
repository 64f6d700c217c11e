/* Stand-in for the Blu-ray player's platform (BD-J): a disc was inserted or ejected. */
package org.bluray.ti;

import java.util.EventObject;

public class DiscStatusEvent extends EventObject {
    public DiscStatusEvent(Object source) {
        super(source);
    }
}
