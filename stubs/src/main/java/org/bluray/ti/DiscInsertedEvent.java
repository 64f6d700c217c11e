/* Stand-in for the Blu-ray player's platform (BD-J): the disc was inserted. */
package org.bluray.ti;

public class DiscInsertedEvent extends DiscStatusEvent {
    public DiscInsertedEvent(Object source) {
        super(source);
    }
}
