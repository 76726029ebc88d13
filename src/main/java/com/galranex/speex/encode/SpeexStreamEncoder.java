/*
 * Separates capture from encoding across threads. A producer calls putData, run on its own thread
 * drains the synchronized queue in order, and the PacketStore runs on a third thread that run
 * starts. setRecording(true) has to be called before run starts; otherwise run sees the flag false
 * and the queue empty and returns at once.
 */
package com.galranex.speex.encode;

import com.galranex.ogg.PacketStore;

import org.xiph.speex.SpeexEncoder;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Encodes 8 kHz mono PCM into Speex narrowband packets, one 160-sample frame per putData, and
 * hands them to a PacketStore writing the .spx file. run encodes while recording or while frames
 * remain, then waits for the writer to close the file; after that it is idle.
 */
public class SpeexStreamEncoder implements Runnable {

	private final Object lock = new Object();

	private final SpeexEncoder speex = new SpeexEncoder();

	private final List<short[]> frames = Collections
			.synchronizedList(new LinkedList<short[]>());

	private final String path;

	private volatile boolean recording;

	private volatile boolean idle;

	public SpeexStreamEncoder(String path) {
		this.path = path;
		// narrowband (160-sample frames), quality 8, 8000 Hz, mono
		speex.init(0, 8, 8000, 1);
	}

	@Override
	public void run() {
		PacketStore store = new PacketStore(path);
		Thread writer = new Thread(store);
		store.setRecording(true);
		writer.start();
		byte[] packet = new byte[PacketStore.packetSize];
		// Stopping recording does not drop queued frames: the loop ends only when the flag is
		// false and the queue is empty. While the queue is empty it polls every 20 ms.
		while (recording || !frames.isEmpty()) {
			if (frames.isEmpty()) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			speex.processData(frames.remove(0), 0, speex.getFrameSize());
			int size = speex.getProcessedData(packet, 0);
			if (size > 0) {
				store.putData(packet, size);
			}
		}
		// The store is told to finish and then joined, so idle is set only after the writer thread
		// has ended.
		store.setRecording(false);
		try {
			writer.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		synchronized (lock) {
			idle = true;
			lock.notifyAll();
		}
	}

	/** Queues size samples (at most one frame); a short read is padded with silence. */
	public void putData(short[] data, int size) {
		// A fresh zeroed array per frame lets the caller reuse its own buffer. Samples past size
		// stay zero, and a size above the frame size makes arraycopy throw.
		short[] frame = new short[speex.getFrameSize()];
		System.arraycopy(data, 0, frame, 0, size);
		frames.add(frame);
	}

	public void setRecording(boolean recording) {
		this.recording = recording;
	}

	/** Waits until the queued frames are encoded and the file is closed. */
	public void close() {
		synchronized (lock) {
			while (!idle) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					// An interrupt ends the wait early, even though the encoder is not idle yet.
					return;
				}
			}
		}
	}

	public boolean isIdle() {
		return idle;
	}
}
