/*
 * Mutable token range: inclusive start and end indices, and whether it holds spaces or tabs.
 */
package com.taldenia.client.runtime.textwrap;

class WrapSpan {
    public boolean space;
    public int start;
    public int end;

    public WrapSpan(boolean space, int start, int end) {
        this.space = space;
        this.start = start;
        this.end = end;
    }
}
