/*
 * Wraps a SpeexFileEncoder for a file path. start2 runs its encode on a background thread, and
 * stop forwards to the encoder. If the constructor fails, encoder stays null and neither call
 * reaches an encoder.
 */
package com.galranex.recorder;

import com.galranex.speex.encode.SpeexFileEncoder;

import java.io.File;

public final class VoiceEncoder {
	private String path = null;
	SpeexFileEncoder encoder = null;
	boolean enabled = true;

	public VoiceEncoder(String path) {
		this.path = path;

		System.out.println(this.path);

		try {
			encoder = new SpeexFileEncoder(new File(this.path));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void start2() {
		EncodeThread encodeThread = new EncodeThread(this);
		new Thread(encodeThread).start();
	}

	public final void stop() {
		if (encoder != null) {
			encoder.stop();
		}
	}
}
