/*
 * Looks up a text renderer for a numeric font id.
 */
package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.platform.ui.TextRenderer;

public interface FontProvider {
	TextRenderer getFont(int id);
}
