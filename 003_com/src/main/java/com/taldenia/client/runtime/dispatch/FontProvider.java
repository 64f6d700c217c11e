package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.platform.media.PlatformFont;

/**
 * Supplies platform fonts by numeric id.
 */
public interface FontProvider {
	PlatformFont getFont(int id);
}
