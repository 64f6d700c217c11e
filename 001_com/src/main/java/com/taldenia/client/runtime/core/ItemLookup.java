package com.taldenia.client.runtime.core;

import com.taldenia.client.platform.api.MediaControl;

public interface ItemLookup {

    MediaControl lookupItem(int itemId);
}
