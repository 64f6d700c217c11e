/*
 * Track selection marked as ordered, which SelectionUpdater handles by choosing one crossed item
 * per update.
 */
package com.taldenia.client.bluray.media.selection;

import java.util.List;

public class OrderedSelection extends TrackSelection {
    public OrderedSelection(int selectionId, List items) {
        super(selectionId, items);
    }

    public boolean isOrdered() {
        return true;
    }
}
