package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;
import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.resource.ResourceHandle2;
import com.taldenia.client.runtime.resource.ResourceManager;

/**
 * Resource state runtime function
 */
public class ResourceStateFunction implements Operation {
    private final ResourceManager resources;

    public ResourceStateFunction(ResourceManager resources) {
        this.resources = resources;
    }

    /**
     * Pushes the result of statusOf for the file tag on top of the stack.
     */
    public void execute(ExecutionStack stack) {
        FileTag tag = new FileTag(stack.getIntFromTop(0));
        stack.setProgramCounter(statusOf(tag));
    }

    /**
     * Get the status of the given file tag.
     *
     * @param tag
     *         The identifying file tag.
     * @return The status code for the loading/loaded resource, or
     * 303 for an unknown file
     */
    private int statusOf(FileTag tag) {
        // An unknown tag and handle state 4 both report 303.
        ResourceHandle2 handle = resources.lookup(tag);

        if (handle == null) {
            return (303);
        }

        int state = handle.queryLoadState();

        // States 2 and 3 map to the same code 301; state 1 maps to 302.
        switch (state) {
            case 1:
                return (302);

            case 2:
            case 3:
                return (301);

            case 4:
                return (303);
        }

        // Any other state code is unexpected and throws.
        throw new IllegalStateException(
            "Uxpected resource handle state: " + state
        );
    }
}
