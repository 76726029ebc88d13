package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * OtherFileActivity中文件Item的点击事件
 * 
 */
	final class FileItemClickListener implements AdapterView.OnItemClickListener {
		final OtherFileActivity activity;

		FileItemClickListener(OtherFileActivity otherFileActivity) {
			this.activity = otherFileActivity;
		}

		@Override
		public final void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long arg3) {
			// Opens the big picture viewer at the tapped position over the whole imageListModel.
			Intent intent = new Intent(activity,
					ShowAlbumBigPic.class);
			intent.putExtra("activity", "OtherFileActivity");
			intent.putExtra("position", pos);
			intent.putExtra("targetUserId", activity.targetUserId);
			intent.putExtra("picList",
					activity.imageListModel);
			// Passing false tells the viewer not to offer deletion for these pictures.
			intent.putExtra("isDel", false);
			// Started for a result, so the activity's maxDisplayCount (3) identifies the reply.
			activity.startActivityForResult(intent,
					activity.maxDisplayCount);
		}
	}
