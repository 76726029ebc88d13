/*
 * Captures 8 kHz mono 16-bit microphone audio on its own thread and feeds it, in chunks of up to
 * 160 samples, to a SpeexStreamEncoder that writes to the given path. run first starts the encoder
 * on a second thread. It then blocks on lock until setRecording(true) sets running and notifies.
 * Recording continues until setRecording(false) is called or more than maxSeconds seconds pass.
 * releaseRecorder then stops the AudioRecord and closes the encoder. isFinished reports whether
 * the encoder has gone idle.
 */
package com.galranex.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;

import com.galranex.speex.encode.SpeexStreamEncoder;

public class AudioRecorder implements Runnable

{

	private org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(AudioRecorder.class);

	// 此锁使该录音线程能够暂停/恢复
	private final Object lock = new Object();

	/** Whether recording is active */
	private volatile boolean running;

	/**
	 * The frame size to use. 160 frames for narrowband.
	 */
	public static int frameSize = 160;

	/** The Speex encoder */
	private SpeexStreamEncoder encoder = null;

	private String filePath = null;

	private boolean initialized = true;

	private AudioRecord audioRecord = null;

	private boolean started = false;

	private boolean finished = false;

	private int maxSeconds = 60;

	private int bufferSize = 0;

	private long startTime = 0;

	/**
	 * Construct a recorder thread for Speex
	 * 
	 * @param path
	 *            The file to write the result to
	 */
	public AudioRecorder(String path)

	{

		filePath = path;

		// 得到最小缓冲区的大小

		bufferSize = AudioRecord.getMinBufferSize(8000,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

		// 将语音数据编码、存放
		encoder = new SpeexStreamEncoder(filePath);

		// If the microphone cannot be opened with these settings, the record is released and
		// initialized becomes false, so run does nothing.
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
				bufferSize);

		// 检测输入，如果成功，表示启用
		if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {

			initialized = true;

		} else {

			initialized = false;

			audioRecord.release();

		}

		maxSeconds = 60;

	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()

	{

		if (initialized) {

			Thread thread = new Thread(encoder);

			encoder.setRecording(true);

			thread.start();

			synchronized (lock) {

				// The loop guards against spurious wakeups: the wait ends only once running is
				// true.
				while (!running) {
					try {
						// 线程等待
						lock.wait();
					} catch (InterruptedException e) {

						// An interrupt before recording starts frees the microphone and stops the
						// encoder's recording without closing it.
						if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
							audioRecord.release();
							audioRecord = null;
							if (encoder != null) {
								encoder.setRecording(false);
							}
						}

						return;

					}
				}
			}

			started = true;

			startTime = System.currentTimeMillis() / 1000;

			Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

			short[] tempBuffer = new short[frameSize];

			int readSize = 0;

			if (audioRecord != null)

				audioRecord.startRecording();

			// 当录制状态为真
			while (running) {

				readSize = audioRecord.read(tempBuffer, 0, frameSize);

				// 读发生错误
				if (readSize == AudioRecord.ERROR_INVALID_OPERATION) {

					releaseRecorder();

					return;

				} else if (readSize == AudioRecord.ERROR_BAD_VALUE) {
					releaseRecorder();
					return;
				} else if (readSize == AudioRecord.ERROR_INVALID_OPERATION) {
					releaseRecorder();
					return;
				}

				log.debug("put data into encoder collector....");

				//如果达到最大时钟就退出
				if (System.currentTimeMillis() / 1000 - startTime > maxSeconds) {

					running = false;
				}

				encoder.putData(tempBuffer, readSize);

			}

			releaseRecorder();

		}

	}

	/**
	 * 释放资源
	 * */
	private void releaseRecorder()

	{
		if (audioRecord != null) {
			if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED)

			{
				audioRecord.stop();

				audioRecord.release();

				audioRecord = null;

				if (encoder != null) {

					encoder.setRecording(false);
					encoder.close();
				}

			}
		}

	}

	public final void setRecording(boolean running) {

		synchronized (lock) {

			// running is volatile, so the read loop sees the change to false without holding lock.
			this.running = running;

			if (this.running)

				lock.notify();

		}

	}

	public final boolean isFinished()

	{
		synchronized (lock) {

			if (encoder == null)
				return true;

			return encoder.isIdle();

		}

	}

}
