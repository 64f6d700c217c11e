package com.taldenia.client.runtime.core;

public interface BooleanSink extends Sized {

    void setEnabled(boolean enabled);
}
