/*
 * Keeps every added ScoredItem in insertion order and tracks the first item with the highest
 * score.
 */
package com.taldenia.client.platform.font;

import java.util.ArrayList;
import java.util.List;

public class RankedList {
    private final List items = new ArrayList();
    private int maxScore = 0;
    private ScoredItem best = null;

    public void add(ScoredItem item) {
        // The comparison is strict and maxScore starts at 0. So with scores 3, 5, 5 the first 5
        // becomes best, and items scoring 0 or less never become best.
        if (maxScore < item.score) {
            maxScore = item.score;
            best = item;
        }
        items.add(item);
    }

    public void addAll(RankedList list) {
        // Each item goes through add, so best and maxScore are updated as well.
        for (int i = 0; i < list.items.size(); ++i) {
            add((ScoredItem)list.items.get(i));
        }
    }

    public void addEntry(int score, String label)
    {
        add(new ScoredItem(score, label));
    }

    public boolean hasItems() {
        return items.size() > 0;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public List copyItems() {
        // Returns a new list, so changes to the copy do not affect this list.
        final List copy = new ArrayList();
        copy.addAll(items);
        return copy;
    }

    public ScoredItem getBest() {
        return best;
    }
}
