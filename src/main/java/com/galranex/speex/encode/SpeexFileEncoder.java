/*
 * Walks the .spx file page by page, keeping the file pointer and packetNo across pages. packetNo
 * decides what each packet does: it sets up the decoder and the AudioTrack, it is skipped, or it
 * is played. The decoder and the track are created inside the loop and torn down in the finally
 * block. A stop() from another thread therefore ends playback at the next packet or page boundary.
 */
package com.galranex.speex.encode;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.galranex.ogg.OggCrc;
import com.galranex.ogg.OggPage;

import org.xiph.speex.SpeexDecoder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Despite its name it decodes: encode() reads the Ogg pages of a .spx file, takes the Speex header
 * from the first packet, skips the comment packet, decodes every further packet and writes the
 * PCM to an AudioTrack, until the file ends or stop() is called.
 */
public class SpeexFileEncoder {

	private final File file;

	private volatile boolean stopped;

	public SpeexFileEncoder(File file) throws Exception {
		this.file = file;
	}

	public void encode() throws Exception {
		RandomAccessFile in = new RandomAccessFile(file, "r");
		SpeexDecoder decoder = new SpeexDecoder();
		AudioTrack track = null;
		// Sized for the largest page: a 27-byte fixed header plus up to 255 lacing bytes. The body
		// holds at most 255 segments of 255 bytes each.
		byte[] header = new byte[27 + 255];
		byte[] body = new byte[255 * 255];
		byte[] pcm = null;
		int packetNo = 0;
		try {
			while (!stopped && in.getFilePointer() < in.length()) {
				in.readFully(header, 0, 27);
				if (!"OggS".equals(new String(header, 0, 4))) {
					throw new IOException("missing ogg id");
				}
				// The stored checksum is read first, then its four bytes are zeroed, because the
				// Ogg CRC is computed over the page with that field set to zero.
				int crc = readInt(header, 22);
				OggPage.writeIntLE(header, 22, 0);
				int segments = header[26] & 0xFF;
				in.readFully(header, 27, segments);
				int bodySize = 0;
				for (int i = 0; i < segments; i++) {
					bodySize += header[27 + i] & 0xFF;
				}
				in.readFully(body, 0, bodySize);
				if (OggCrc.update(OggCrc.update(0, header, 0, 27 + segments), body, 0, bodySize) != crc) {
					throw new IOException("Ogg checksums do not match");
				}
				// A packet is the run of segments up to one shorter than 255 bytes.
				int start = 0;
				int len = 0;
				for (int i = 0; i < segments && !stopped; i++) {
					int seg = header[27 + i] & 0xFF;
					len += seg;
					if (seg == 255) {
						continue;
					}
					if (packetNo == 0) {
						// Speex header fields are little-endian: the rate is at byte 36, the mode
						// at 40 and the channel count at 48.
						int rate = readInt(body, start + 36);
						int mode = readInt(body, start + 40);
						int channels = readInt(body, start + 48);
						decoder.init(mode, rate, channels, false);
						// Bytes per decoded frame are 2 per 16-bit sample times (160 << mode)
						// samples times channels. For example, mode 1 with 2 channels gives 2 *
						// 320 * 2 = 1280.
						pcm = new byte[2 * (160 << mode) * channels];
						int channelConfig = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO
								: AudioFormat.CHANNEL_OUT_MONO;
						track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, channelConfig,
								AudioFormat.ENCODING_PCM_16BIT, AudioTrack.getMinBufferSize(rate,
										channelConfig, AudioFormat.ENCODING_PCM_16BIT),
								AudioTrack.MODE_STREAM);
						track.play();
					} else if (packetNo > 1) { // packet 1 is the comment
						decoder.processData(body, start, len);
						int size = decoder.getProcessedData(pcm, 0);
						track.write(pcm, 0, size);
					}
					packetNo++;
					start += len;
					len = 0;
				}
			}
		} finally {
			in.close();
			if (track != null) {
				track.stop();
				track.release();
			}
		}
	}

	public void stop() {
		stopped = true;
	}

	/**
	 * Little-endian. The top byte is left unmasked because shifting it by 24 pushes any sign
	 * extension out of the int.
	 */
	private static int readInt(byte[] data, int offset) {
		return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8
				| (data[offset + 2] & 0xFF) << 16 | data[offset + 3] << 24;
	}
}
