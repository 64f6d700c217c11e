package com.taldenia.client.runtime.messages;

import com.taldenia.client.runtime.dispatch.Account;
import com.taldenia.client.runtime.dispatch.Executor;

public class AccountMessage extends Message {
    // The account object containing the message data
    private final Account account;

    // Constructor for the account wrapper - wraps an Account into a dispatchable message
    public AccountMessage(Account account) {
        // Stored as given with no null check, so a null account is only noticed by whichever
        // handler reads it.
        this.account = account;
    }

    // Retrieves the wrapped account from this message
    public Account getAccount() {
        return account;
    }

    // Dispatches this account message to the executor
    public void accept(Executor executor) {
        // Routes to onAppendItem, which also receives IndexMessage, so that handler takes both
        // message types.
        executor.onAppendItem(this);
    }
}
