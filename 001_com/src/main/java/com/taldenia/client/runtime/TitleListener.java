package com.taldenia.client.runtime;

/**
 * <p>Receives title change messages forwarded by
 * {@link RemoteTitleBroadcaster}.</p>
 * 
 */
public interface TitleListener {

	/**
	 * <p>Called by {@link RemoteTitleBroadcaster#titleStarting(int)}.</p>
	 * 
	 * @param titleNumber Title number reported by the remote side
	 */
	void onTitleStopping(int titleNumber);

	/**
	 * <p>Called by {@link RemoteTitleBroadcaster#titleStopping(int)}.</p>
	 * 
	 * @param titleNumber Title number reported by the remote side
	 */
	void onTitleStarting(int titleNumber);

}
