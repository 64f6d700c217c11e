package com.taldenia.client.runtime.messages;

import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.dispatch.Executor;
import com.taldenia.client.runtime.dispatch.HasId;

// Variant type: onRemoveItem
public class ItemMessage extends Message {
    // Integer id of the item entity
    private final int itemId;
    // Object reference being operated on
    private final FileTag item;
    // Numeric quantity associated with this message
    private final int quantity;

    /**
     * The id is read from source once, at construction, so a later change of id on source does not
     * reach this message; a null source throws here.
     */
    public ItemMessage(HasId source, FileTag item, int quantity) {
        this.itemId = source.getId();
        this.item = item;
        this.quantity = quantity;
    }

    // Returns the integer id of the item entity
    public int getItemId() {
        return itemId;
    }

    // Returns the object being operated on
    public FileTag getItem() {
        return item;
    }

    // Returns the numeric quantity
    public int getQuantity() {
        return quantity;
    }

    // Dispatches to the onRemoveItem() handler method
    public void accept(Executor executor) {
        // onRemoveItem is shared with OpcodeMessage, so that handler takes either type.
        executor.onRemoveItem(this);
    }
}
