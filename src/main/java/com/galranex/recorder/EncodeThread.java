/*
 * Thread that runs the owner's SpeexFileEncoder.encode once and prints any exception instead of
 * propagating it.
 */
package com.galranex.recorder;

final class EncodeThread extends Thread {

	final VoiceEncoder owner;
	
	EncodeThread(VoiceEncoder owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			if (owner.encoder != null)
				owner.encoder.encode();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
