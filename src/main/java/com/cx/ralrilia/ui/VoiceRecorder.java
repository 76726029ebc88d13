package com.cx.ralrilia.ui;

import android.app.Activity;
import android.media.MediaRecorder;

import com.ralrilia.chat.CacheDirectory;

import java.io.File;
import java.io.IOException;

/**
 * Records one AMR narrowband clip from the microphone into the cache directory.
 */
public final class VoiceRecorder {

	private static int sampleRate = 8000; 
	
	final MediaRecorder recorder = new MediaRecorder();
	final String filePath;
	                                          
	private Activity activity; 
	
	public VoiceRecorder(String id, Activity imageActivity) {
		// The id becomes a file name under "soundmsg": "abc" turns into "/abc.amr".
		if (!id.startsWith("/"))
	        id = "/" + id;
		if (!id.contains("."))
	        id += ".amr"; 
		
		// activity is still null at this point, so getCacheDir receives imageActivity
		// directly.
		filePath = CacheDirectory.getCacheDir(imageActivity)+"soundmsg" + id;
		
		this.activity = imageActivity;
		
	}
		
		
	/**
	 * Starts a new recording.
	 * @throws IOException Thrown if recording cannot be started.
	 */
	public void startRecording() throws IOException {
		String state = android.os.Environment.getExternalStorageState();
		// Recording needs mounted external storage; any other state fails with the state in the
		// message.
		if(!state.equals(android.os.Environment.MEDIA_MOUNTED))  {
			  throw new IOException("SD Card is not mounted,It is  "+state+".");
		}
		//不存在目录，则新建
		File directory = new File(filePath).getParentFile();
		if (!directory.exists() && !directory.mkdirs()){
		     throw new IOException("Path to file could not be created");
		}
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setAudioSamplingRate(sampleRate);//声音采样率
		recorder.setOutputFile(filePath);
		// The setters must run in this order before prepare and start, or MediaRecorder throws
		// IllegalStateException.
		recorder.prepare();
		recorder.start();
	}

	
	/**
	 * Stops a recording that has been previously started.
	 */
	public void stopRecording() throws IOException {
		try {
			recorder.stop();
		} finally {
			// After release the recorder can't be used again, so each recording needs a new
			// VoiceRecorder.
			recorder.release();
		}
	}
	
	
	/**
	 * Get the current recording amplitude, used for view metering.
	 */
	public double getAmplitude() {
		// recorder is final and never null; the result is the peak since the previous call.
		if (recorder != null)
			return (recorder.getMaxAmplitude());
		else
			return 0;
	}
}
