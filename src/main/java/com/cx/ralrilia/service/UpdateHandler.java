/*
 * Updates UpdateAppServiCe's download notification according to message.what, reading the
 * service's notification, progress and apkFile fields. A value of 1 redraws the progress, 2 shows
 * a failure text and stops the service, and 3 opens the installer on the APK and stops it. Any
 * other value only stops the service.
 */
package com.cx.ralrilia.service;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.ralrilia.chat.R;

final class UpdateHandler extends Handler {
	final UpdateAppServiCe service;

	UpdateHandler(UpdateAppServiCe updateappservice) {
		super();
		service = updateappservice;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		default:
			service.stopSelf(); // the empty intent is no service: stopService(it) throws
			break;

		case 1:
			// The bar's maximum is 100, so progress is read as a percentage: progress 42 fills 42%
			// and the text shows "42%".
			service.notification.contentView.setProgressBar(R.id.pb_download,
					100, service.progress, false);
			service.notification.contentView.setTextViewText(R.id.tv_progress,
					(new StringBuilder(String.valueOf(service.progress))).append("%").toString());
			service.notificationManager.notify(service.notificationId,
					service.notification);
			break;

		case 2:
			service.notification.contentView.setTextViewText(R.id.tv_progress,
					"下载失败");
			service.notificationManager.notify(service.notificationId,
					service.notification);
			service.stopSelf();
			break;

		case 3:
			service.notification.flags = Notification.FLAG_AUTO_CANCEL;
			service.notificationManager.cancel(service.notificationId);
			Intent intent = new Intent();
			intent.setFlags(0x10000000);
			intent.setAction("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.DEFAULT");
			// The VIEW intent with the APK MIME type hands the file to the system installer;
			// stopSelf runs as soon as startActivity returns, without waiting for the install.
			intent.setDataAndType(Uri.fromFile(service.apkFile),
					"application/vnd.android.package-archive");
			service.getApplicationContext().startActivity(intent);
			service.stopSelf();
			break;
		}
	}
}
