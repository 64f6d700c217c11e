package com.taldenia.client.runtime.messages;

import com.taldenia.client.runtime.dispatch.Account;
import com.taldenia.client.runtime.dispatch.Executor;

// Variant type: onChoice
public class AccountRequestMessage extends Message {
    private final Account account;

    public AccountRequestMessage(Account account) {
        // Stored without a check; null reaches the handler.
        this.account = account;
    }

    // Returns the wrapped account
    public Account getAccount() {
        return account;
    }

    // Dispatches to the onChoice() handler method
    public void accept(Executor executor) {
        // Only this type goes to onChoice, unlike the AccountMessage holding the same kind of
        // account.
        executor.onChoice(this);
    }
}
