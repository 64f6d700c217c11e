package com.taldenia.client.bluray.stats;

/**
 * Reports how many lines a text layout update added and removed.
 *
 */
public class AddResult {
    public final int added;
    public final int removed;
    public final int net;
    
    public AddResult(int added, int removed) {
        super();
        this.added = added;
        this.removed = removed;
        // net is negative when more lines were dropped than added.
        this.net = (added - removed);
    }

    
}
