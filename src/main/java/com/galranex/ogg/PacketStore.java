/*
 * Writes queued Speex packets to an Ogg file on its own thread. The constructor opens the file and
 * writes the headers. putData copies each packet into a PacketSlot on a synchronized list, and run
 * removes them in order and passes them to OggSpeexWriter. setRecording(true) must come before run
 * starts, because run closes the file as soon as recording is false and the queue is empty.
 */
package com.galranex.ogg;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Writes Speex packets into an Ogg Speex file (8 kHz narrowband mono, one frame per packet). The
 * file is opened and its headers written at construction; putData queues a packet, and run hands
 * the queued packets to the OggSpeexWriter while recording or while packets remain, then closes it.
 */
public class PacketStore implements Runnable {

	/** The largest packet a slot holds */
	public static int packetSize = 1024;

	/**
	 * Written by setRecording and read by run's loop; volatile makes a change from another thread
	 * visible to that loop.
	 */
	private volatile boolean recording;

	private final List<PacketSlot> slots = Collections
			.synchronizedList(new LinkedList<PacketSlot>());

	private final OggSpeexWriter writer = new OggSpeexWriter(0, 8000, 1, 1, false);

	public PacketStore(String path) {
		try {
			writer.open(path);
			writer.writeHeaders("Encoded with: " + org.xiph.speex.SpeexEncoder.VERSION);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		try {
			while (recording || !slots.isEmpty()) {
				if (slots.isEmpty()) {
					// Polls every 20 ms while recording continues but the queue is empty.
					Thread.sleep(20);
					continue;
				}
				// Only run removes slots, so the queue cannot empty between the isEmpty check and
				// this remove.
				PacketSlot slot = slots.remove(0);
				writer.writePacket(slot.data, slot.count);
			}
			// Reached once recording is off and every queued packet is written, so stopping
			// recording still writes what was queued.
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void putData(byte[] buf, int size) {
		PacketSlot slot = new PacketSlot(this);
		slot.count = size;
		// Copies the bytes so the caller can reuse buf for the next packet; buf must hold at least
		// size bytes.
		System.arraycopy(buf, 0, slot.data, 0, size);
		slots.add(slot);
	}

	public void setRecording(boolean recording) {
		this.recording = recording;
	}
}
