package com.cx.ralrilia.request;

/**
 * Receives what a FeelingsRequestTask got back, on the main thread.
 */
public interface RequestCallback {
	/** The raw body of a 200 response; its "ack" is not looked at. */
	void onResult(String result);

	/** No answer, or a status other than 200. */
	void onFailure();
}
