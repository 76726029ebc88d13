/*
 * Handles the reply to praising the topic. On success it marks the activity as praised, swaps the
 * button background, increments the number in the praise count view and puts a 30dp avatar at the
 * front of the praiser row. On failure it shows the error dialog for the returned ack code.
 */
package com.ralrilia.chat;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class PraiseCallback extends JsonResponseHandler {
	final MindDetailActivity activity;
	private final View praiseButton;

	PraiseCallback(final MindDetailActivity mindDetailActivity, final View praiseBtn) {
		activity = mindDetailActivity;
		praiseButton = praiseBtn;
		
	}

	
	@Override
	public final void onSuccess(final JSONObject response) {
		super.onSuccess(response);
		Log.i("flashchat", "praiseFeeling:" + response.toString());
		activity.praiseState = "1";
		praiseButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.mind_item_praised_btn_bg));
		// The count is read back from the view's text, so that text must be a plain integer. For
		// example, "4" becomes 5.
		int currentPraiseCount = Integer.parseInt(activity.praiseCountText.getText().toString());
		currentPraiseCount++;
		activity.praiseCountText.setText(String.valueOf(currentPraiseCount));
		// TopicDetailCallback only shows the container when the server list has entries. The first
		// praise must therefore make it visible here.
		if (currentPraiseCount == 1) {
			activity.praiseContainer.setVisibility(View.VISIBLE);
		}
		final ImageView tempImage = new ImageView(activity);
		tempImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				AppUtils.dpToPx(activity, 30),
				AppUtils.dpToPx(activity, 30));
		params.setMargins(2, 2, 2, 2);
		tempImage.setLayoutParams(params);
		// Index 0 places the new avatar ahead of those added by TopicDetailCallback.
		activity.replyContainer.addView(tempImage, 0);
		// The session's login name is used as the avatar image address. A null value or the
		// default icon URL falls back to a bundled icon.
		final String headImg = activity.userSession.getLoginName();
		if (headImg == null
				|| "http://app-server.example:8088/images//defaultThumbUserIcon.png".equals(headImg)) {
			// Sex "1" selects the female default icon, and any other value selects the male one.
			if ("1".equals(Session
					.getSex(activity.context))) {
				tempImage
						.setImageResource(R.drawable.default_thumb_female_user_icon);
			} else {
				tempImage
						.setImageResource(R.drawable.default_thumb_male_user_icon);
			}
		} else {
			activity.imageLoader.displayImage(
					headImg, tempImage, activity.imageOptions);
		}
		tempImage.setOnClickListener(new PraiseListClickListener(this));

	}

	@Override
	public final void onFailure(final Throwable throwable,
		
                          final JSONObject response) {
		// Here the parent handler runs only after the dialog, which is the reverse of the order in
		// the other callbacks.
		try {
			Log.i("flashchat", response.toString());
			final String ack = response.getString("ack");
			AppUtils.showErrorDialog(activity.context,
					Integer.parseInt(ack));
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		super.onFailure(throwable, response);
	}

}
