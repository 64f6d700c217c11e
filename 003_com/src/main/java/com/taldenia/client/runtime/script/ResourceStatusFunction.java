/*
 * Reads a file tag from the top stack integer and stores the resource manager's load state for it
 * through setProgramCounter, passing the manager's code on unchanged with no mapping of its own.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;
import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.resource.ResourceManager;

/**
 * Resource status runtime function
 */
public class ResourceStatusFunction implements Operation {
    private final ResourceManager resourceManager;

    public ResourceStatusFunction(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    public void execute(ExecutionStack stack) {
        FileTag tag = new FileTag(stack.getIntFromTop(0));
        stack.setProgramCounter(resourceManager.getLoadState(tag));
    }
}
