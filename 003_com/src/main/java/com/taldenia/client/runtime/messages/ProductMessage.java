package com.taldenia.client.runtime.messages;

import com.taldenia.client.runtime.dispatch.Executor;
import com.taldenia.client.runtime.overlay.TransparentPlane;

// Variant type: onSetSize
public class ProductMessage extends Message {
    private final TransparentPlane product;

    public ProductMessage(TransparentPlane product) {
        // Stored unchecked; null reaches onSetSize.
        this.product = product;
    }

    // Returns the wrapped product
    public TransparentPlane getProduct() {
        return product;
    }

    // Dispatches to the onSetSize() handler method
    public void accept(Executor executor) {
        // The same element type is routed elsewhere by UnitMessage and ResourceMessage.
        executor.onSetSize(this);
    }
}
