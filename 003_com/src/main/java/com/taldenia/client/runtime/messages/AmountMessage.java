package com.taldenia.client.runtime.messages;

import com.taldenia.client.runtime.dispatch.Executor;

// Variant type: onSetSelection
public class AmountMessage extends Message {
    // Primary integer carried by the message
    private final int amount;
    // Supplementary integer carried by the message
    private final int bonus;

    /** Two-argument variant. */
    public AmountMessage(int amount, int bonus) {
        // Both values are stored raw, with no sum or bound applied.
        this.amount = amount;
        this.bonus = bonus;
    }

    /** Convenience overload – bonus defaults to zero. */
    public AmountMessage(int amount) {
        // Delegates with a bonus of 0, so new AmountMessage(5) matches new AmountMessage(5, 0).
        this(amount, 0);
    }

    // Returns the primary integer payload
    public int getAmount() {
        return amount;
    }

    // Returns the secondary integer payload
    public int getBonus() {
        return bonus;
    }

    // Dispatches to the onSetSelection() handler method
    public void accept(Executor executor) {
        // Both constructors end up in the same handler, onSetSelection.
        executor.onSetSelection(this);
    }
}
