package com.taldenia.client.runtime.core;

import com.taldenia.client.platform.api.MediaPlayerControl;

public interface IndexedProvider {

    MediaPlayerControl getSource(int id);

}
