package com.taldenia.client.platform.font;

/**
 * An immutable label paired with an integer score.
 */
public class ScoredItem {
    public final int score;
    public final String label;

    public ScoredItem(int score, String label) {
        this.score = score;
        this.label = label;
    }
}
