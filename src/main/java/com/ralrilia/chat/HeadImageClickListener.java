/*
 * Click handler that opens the full-size image screen, passing the thumbnail URL as the thumbUrl
 * extra and the full URL as headImag; the intent is built from the report activity's static
 * current instance but started from the adapter's activity.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class HeadImageClickListener implements View.OnClickListener {
	HeadImageClickListener(MessageAdapter2 adapter, String headImg,
			String bigHeadImg) {
		this.adapter = adapter;
		this.thumbUrl = headImg;
		this.headUrl = bigHeadImg;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(ReportActivity.currentInstance,
				ShowBIgHeadImgActivity.class);
		intent.putExtra("thumbUrl", this.thumbUrl);
		intent.putExtra("headImag", this.headUrl);
		this.adapter.activity.startActivity(intent);
	}

	private final String headUrl;
	private final String thumbUrl;
	final MessageAdapter2 adapter;
}
