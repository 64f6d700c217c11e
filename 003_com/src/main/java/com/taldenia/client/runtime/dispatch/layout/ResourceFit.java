package com.taldenia.client.runtime.dispatch.layout;

/**
 * How the video is fitted to the video plane, by the script's fit code. NONE (code 0, also
 * DEFAULT) shows the video at full plane size; any other code keeps the video's own size.
 */
public final class ResourceFit {

    public static final ResourceFit NONE = new ResourceFit(0);
    public static final ResourceFit DEFAULT = NONE;

    private final int code;

    private ResourceFit(int code) {
        this.code = code;
    }

    public static ResourceFit fromCode(int code) {
        // Code 0 always gives the shared NONE; other codes get a new instance each time, so
        // compare with equals.
        return code == 0 ? NONE : new ResourceFit(code);
    }

    public int getCode() {
        return code;
    }

    public boolean equals(Object other) {
        return other instanceof ResourceFit && ((ResourceFit) other).code == code;
    }

    public int hashCode() {
        return code;
    }

    public String toString() {
        return "ResourceFit[" + code + "]";
    }
}
