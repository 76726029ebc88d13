/*
 * Downloads an APK from the "appUrl" extra into flashchat/RalriLia.apk on external storage and
 * reports to UpdateHandler with messages 1 (progress), 2 (failed) and 3 (finished). onCreate
 * prepares an ongoing notification with a 0–100 progress bar. Each start command starts a new
 * thread running UpdateRunnable. downloadApk does blocking HTTP and file I/O, so it must not run
 * on the main thread. The byte counters and progress are fields, so their values remain after each
 * message is sent.
 */
package com.cx.ralrilia.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.ralrilia.chat.R;
import com.cx.ralrilia.util.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateAppServiCe extends Service {

	Notification notification;
	NotificationManager notificationManager;
	Intent intent;
	PendingIntent pendingIntent;
	private String apkUrl;
	File apkFile;
	/**
	 * Notification id for the download, kept apart from the id 0 used by the chat notifications.
	 */
	int notificationId = 90;
	private int totalBytes = 0;
	private int downloadedBytes = 0;
	int progress = 0;
	/**
	 * The what codes sent to the handler; they must match the cases UpdateHandler handles.
	 */
	private final int messageProgress = 1;
	private final int messageFailed = 2;
	private final int messageFinished = 3;
	/**
	 * Created when the service is constructed, on the main thread, so messages sent from the
	 * download thread are handled there.
	 */
	private Handler handler = new UpdateHandler(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = "开始下载";
		System.currentTimeMillis();

		// An ongoing notification cannot be swiped away by the user.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		intent = new Intent();
		pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		notification.contentView = new RemoteViews(getPackageName(),
				R.layout.update_layout);
		notification.contentView.setProgressBar(R.id.progress, 100, 0, false);
		notification.contentIntent = pendingIntent;
		// Only a toast; nothing stops the download when storage is not mounted.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			AppUtils.showToast(this.getApplicationContext(), "请插入SdCard");
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null){
			apkUrl = intent.getStringExtra("appUrl");
			// Every start command begins another download thread.
			new Thread(new UpdateRunnable(this)).start();;			
			return super.onStartCommand(intent, Service.START_STICKY, startId);
		}else{			
			return Service.START_STICKY;
		}
			
	}
	
	public final void downloadApk() {
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		File updateDir = new File(Environment.getExternalStorageDirectory(),
				"flashchat");

		if (!updateDir.exists()) {
			// mkdir creates only the last directory level.
			updateDir.mkdir();
		}
		// The fixed file name means each download overwrites the previous file.
		apkFile = new File(updateDir, "RalriLia.apk");

		HttpResponse httpResponse = null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(apkUrl);
		try {
			httpResponse = httpClient.execute(httpGet);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A failed execute leaves httpResponse null, and any status other than 200 is treated the
		// same way: a toast only, with no messageFailed sent.
		if (httpResponse == null || httpResponse.getStatusLine().getStatusCode() != 200) {
			AppUtils.showToast(this.getApplicationContext(), "下载失败");
		} else {
			try {
				inputStream = httpResponse.getEntity().getContent();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The header's content length, cast from long to int; progress below is computed
			// against it.
			totalBytes = (int) httpResponse.getEntity().getContentLength();
			try {
				fileOutputStream = new FileOutputStream(apkFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(messageFailed);
				return;
			}
			byte buffer[] = new byte[1024];
			int readBytes = 0;
			downloadedBytes = 0;
			int pro = 0;
			boolean readFailed = false;
			try {
				while ((readBytes = inputStream.read(buffer)) != -1) {
					downloadedBytes += readBytes;
					fileOutputStream.write(buffer, 0, readBytes);
					Message		m = handler.obtainMessage();
					m.what = messageProgress;
					// Integer percent, multiplied before dividing, e.g. 3072 * 100 / 10240 = 30. A
					// message goes out only when progress is exactly 2 above the last reported
					// value, so with 1024-byte reads of a 102400-byte file (1% per read) messages
					// go out at 2, 4, 6 and so on.
					progress = downloadedBytes * 100 / totalBytes;
					if(progress - pro == 2){
						pro = progress;
						handler.sendMessage(m);
					}
					
				
				}
			} catch (IOException e) {
				e.printStackTrace();
				readFailed = true;
			}try {
				fileOutputStream.flush();
				fileOutputStream.close();
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(readFailed){
				handler.sendEmptyMessage(messageFailed);
			} else if(apkFile != null){
				Message		m = handler.obtainMessage();
				m.what = messageFinished;
				handler.sendMessage(m); 
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
