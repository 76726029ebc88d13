/*
 * Mutable holder of four strings, each filled by its own setter; any setter left uncalled leaves
 * its field null, and none of the methods here reads a field back.
 */
package com.cx.ralrilia.model;

/** One conversation of the server's conversation list: sender, receiver, date and text. */
public class Credentials {
	private String appId;
	private String appKey;
	private String token;
	private String secret;

	public final void setAppId(String appId) {
		this.appId = appId;
	}

	public final void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final void setSecret(String secret) {
		this.secret = secret;
	}
}
