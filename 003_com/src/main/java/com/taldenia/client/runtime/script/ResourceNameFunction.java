package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;

/**
 * Resource name runtime function
 */
public class ResourceNameFunction implements Operation {
    /**
     * Resource names are passed through this transform before being pushed.
     */
    private final StringTransform transform;

    /**
     * Construct a new ResourceNameFunction with the argument string
     * transform implementation
     *
     */
    public ResourceNameFunction(StringTransform transform) {
        this.transform = transform;
    }

    public void execute(ExecutionStack stack) {
        String name = stack.getStringFromTop(0);
        stack.setName(transform.transform(name));
    }
}
