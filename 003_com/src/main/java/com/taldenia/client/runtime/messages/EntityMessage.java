package com.taldenia.client.runtime.messages;

import com.taldenia.client.runtime.dispatch.Executor;
import com.taldenia.client.runtime.overlay.ViewElement;

public class EntityMessage extends Message {
    private final ViewElement entity;

    public EntityMessage(ViewElement entity) {
        // Kept as passed; a null entity is accepted here and left to the handler.
        this.entity = entity;
    }

    // Returns the entity carried by this message
    public ViewElement getEntity() {
        return entity;
    }

    // Dispatches to the onSelectItem() handler method
    public void accept(Executor executor) {
        // onSelectItem is shared with ValueMessage, so a handler of it can be given either type.
        executor.onSelectItem(this);
    }
}
