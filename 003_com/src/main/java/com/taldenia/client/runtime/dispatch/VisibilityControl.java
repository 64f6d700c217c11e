/*
 * A visibility flag that can be set and queried.
 */
package com.taldenia.client.runtime.dispatch;

public interface VisibilityControl {
	void setVisible(boolean visible);

	boolean isVisible();
}
