/*
 * Fills the detail screen from one JSON response. The top-level fields describe a single comment:
 * its author's avatar, nickname and time, and a body that AppUtils.parseMessage splits into text,
 * a voice clip or a mix. The nested topicInfo object describes the parent topic, shown with its
 * own avatar, name, time and body, and holds the comment list that refills activity.comments.
 * Clicks on moodText and headerBackground go to ReplyClickListener and OpenTopicListener, which
 * reach the activity through this callback's activity field.
 */
package com.ralrilia.chat;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cx.ralrilia.audio.AlbumPicClickListener;
import com.cx.ralrilia.audio.VoicePlayer;
import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.Catalog;
import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.model.Commodity;
import com.cx.ralrilia.model.Response;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TopicInfoCallback extends JsonResponseHandler
{
    final DetailAboutMeActivity activity;

    TopicInfoCallback(DetailAboutMeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(JSONObject response)
    {
        super.onSuccess(response);
        // All steps share one try block, so the first absent field or parse failure stops every
        // later step, including the comment list refresh.
        try {
			this.activity.imageLoader.displayImage(response.getString("headImg"),this.activity.authorAvatar, activity.imageOptions);
			// replyUserId takes the commenter's nickname and replyUserName the commenter's id;
			// ReplyClickListener later shows replyUserId in the input hint.
			this.activity.replyUserId = response.getString("commentNickName");
			this.activity.replyUserName = response.getString("commentUserId");
			this.activity.authorName.setText(this.activity.replyUserId);
			// modifyTime is read as seconds and multiplied by 1000 for Date. substring(5, 16)
			// drops the first five characters of the formatted text and keeps the next eleven, and
			// throws if the text is shorter than 16.
			this.activity.commentCount.setText(DateUtils.formatDate(new Date(1000L * Long.parseLong(response.getString("modifyTime"))), null).substring(5, 16));
			this.activity.topicId = response.getJSONObject("topicInfo").getString("topicId");
			this.activity.replyToId = response.getString("commentId");
			this.activity.moodText.setOnClickListener(new ReplyClickListener(this));
			// The ViewHolder's key names the body type. For text and mix the title holds the
			// content; for record the message holds the clip length.
			ViewHolder commentMessage = AppUtils.parseMessage(response.getString("comment"));
			if ("text".equals(commentMessage.getKey()))
			{
				this.activity.locationText.setVisibility(View.VISIBLE);
				this.activity.locationText.setText(Html.fromHtml(this.activity.mediaHelper.toHtml(commentMessage
	                    .getTitle().trim()), this.activity.emojiImageGetter, null));
			}
			else if ("mix".equals(commentMessage.getKey()))
			{
			    // A bad mix array is caught here, so the topic section below still renders.
			    try {
					JSONArray partArray = new JSONArray(commentMessage.getTitle());
					int j = 0;
					while (true)
					{
					    if (j >= partArray.length())
					        break;
					    
					    JSONObject partObject = partArray.getJSONObject(j);
					    // Only record parts change the view. Each one builds a new VoicePlayer, so
					    // with several record parts the last stays on tagLayout.
					    if ("record".equals(partObject.getString("type")))
					    {
					        this.activity.tagLayout.setVisibility(View.VISIBLE);
					        // The clip length gets two apostrophes as a seconds mark: a time of 5
					        // shows as 5''.
					        this.activity.replyCountText.setText("" + partObject.getString("time") + "''");
					        ImageView audioStatus = ((ImageView) this.activity.tagLayout.findViewById(R.id.audio_status));
					        this.activity.voicePlayer = new VoicePlayer(activity, audioStatus, partObject);
					        // The player is both the layout's tag and its click listener, so a tap
					        // on tagLayout goes to that player.
					        this.activity.tagLayout.setTag(activity.voicePlayer);
					        this.activity.tagLayout.setOnClickListener(this.activity.voicePlayer);
					    }
					    j++;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if ("record".equals(commentMessage.getKey()))
			{
			    this.activity.tagLayout.setVisibility(View.VISIBLE);
			    this.activity.replyCountText.setText("" + commentMessage.getMessage() + "''");
			    ImageView audioStatus = ((ImageView) this.activity.tagLayout.findViewById(R.id.audio_status));
			    // This constructor takes the parsed ViewHolder, while the mix branch passes the
			    // raw part JSON.
			    this.activity.voicePlayer = new VoicePlayer(activity, commentMessage, audioStatus);
			    this.activity.tagLayout.setTag(activity.voicePlayer);
			    this.activity.tagLayout.setOnClickListener(activity.voicePlayer);
			}
			// headerBackground gets the whole response so OpenTopicListener can read topicInfo
			// when clicked.
			this.activity.headerBackground.setOnClickListener(new OpenTopicListener(this, response));
			this.activity.imageLoader.displayImage(response.getJSONObject("topicInfo").getString("headImg"), this.activity.topicImage, activity.imageOptions);
			this.activity.createTime.setText(response.getJSONObject("topicInfo").getString("nickName"));
			// Same seconds-to-date conversion and eleven-character slice as the comment time
			// above.
			String topicTime = DateUtils.formatDate(new Date(1000L * Long.parseLong(response.getJSONObject("topicInfo").getString("modifyTime"))), null).substring(5, 16);
			this.activity.contentText.setText(topicTime);
			this.activity.contentText.setTextColor(Color.BLACK);
			ViewHolder topicMessage = AppUtils.parseMessage(response.getJSONObject("topicInfo").getString("topicName"));
			// catalog and images are shared by every AlbumPicClickListener created below.
			Catalog catalog = new Catalog();
			List thumbUrls = new ArrayList();
			ArrayList images = new ArrayList();
			if ("text".equals(topicMessage.getKey()))
			{
			    this.activity.praiseCount.setVisibility(View.VISIBLE);
			    this.activity.praiseCount.setText(Html.fromHtml(this.activity.mediaHelper.toHtml(topicMessage.getTitle().trim()), this.activity.emojiImageGetter, null));
			}
			else if ("record".equals(topicMessage.getKey()))
			{
			    this.activity.imagesLayout.setVisibility(View.VISIBLE);
			    this.activity.titleText.setText("" + topicMessage.getMessage() + "''");
			    ImageView audioStatus = ((ImageView) this.activity.imagesLayout.findViewById(R.id.ivTopicAnimal));
			    // activity.voicePlayer is reassigned here. After a recorded comment and a recorded
			    // topic it refers to the topic's player, while tagLayout keeps the comment's
			    // player as tag and listener.
			    this.activity.voicePlayer = new VoicePlayer(activity, topicMessage, audioStatus);
			    this.activity.imagesLayout.setTag(activity.voicePlayer);
			    this.activity.imagesLayout.setOnClickListener(this.activity.voicePlayer);
			}
			else if ("multImage".equals(topicMessage.getKey()))
			{
			    this.activity.imageScroll.setVisibility(View.VISIBLE);
			    String imageJson = topicMessage.getTitle();
			    // Image parse errors stay inside this block, so the comment list below still
			    // loads.
			    try {
			    	JSONArray imageArray = new JSONArray(imageJson);
			    	int k = 0;
			        while (k < imageArray.length())
			        {
			            JSONObject imageObject = (JSONObject)imageArray.get(k);
			            ImageView imageView = new ImageView(activity);
			            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			            // Thumbnails are 40 dp squares with a 3 dp right gap after each but the
			            // last; with three images, the first two get the gap.
			            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(activity, 40.0F), AppUtils.dpToPx(activity, 40.0F));
			            if (k != -1 + imageArray.length())
			            {
			                layoutParams.setMargins(0, 0, AppUtils.dpToPx(activity, 3.0F), 0);
			            }
			            imageView.setLayoutParams(layoutParams);
			            // The tag is the index k, set again after loading. Every listener holds
			            // the same images list, which contains every entry once the loop ends.
			            imageView.setTag(Integer.valueOf(k));
			            
			            String thumbUrl = imageObject.getString("thumbUrl");
			            String orientUrl = imageObject.getString("orientUrl");
			            Response orderImage = new Response(k, thumbUrl, orientUrl);
			            this.activity.imageLoader.displayImage(thumbUrl, imageView, activity.imageOptions);
			            this.activity.imageContainer.addView(imageView);
			            thumbUrls.add(thumbUrl);
			            images.add(orderImage);
			            imageView.setTag(Integer.valueOf(k));
			            imageView.setOnClickListener(new AlbumPicClickListener(catalog, images, activity));
			            k++;
			        }
			    } catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else if ("mix".equals(topicMessage.getKey()))
			{
			    // Only the first part of a mixed topic is shown, and its type picks text, voice or
			    // images. An empty array makes getJSONObject(0) throw into the outer catch.
			    JSONObject firstPart = new JSONArray(topicMessage.getTitle()).getJSONObject(0);
			    String partType = firstPart.getString("type");
			    if ("text".equals(partType))
			    {
			        this.activity.praiseCount.setVisibility(View.VISIBLE);
			        this.activity.praiseCount.setText(Html.fromHtml(this.activity.mediaHelper.toHtml(firstPart.getString("msg").trim()), this.activity.emojiImageGetter, null));
			    }
			    else if ("record".equals(partType))
			    {
			        this.activity.imagesLayout.setVisibility(View.VISIBLE);
			        this.activity.titleText.setText("" + firstPart.getString("time") + "''");
			        ImageView audioStatus = ((ImageView) this.activity.imagesLayout.findViewById(R.id.ivTopicAnimal));
			        this.activity.voicePlayer = new VoicePlayer(activity, audioStatus, firstPart);
			        this.activity.imagesLayout.setTag(activity.voicePlayer);
			        this.activity.imagesLayout.setOnClickListener(this.activity.voicePlayer);
			    }
			    else if ("multImage".equals(partType))
			    {
			        this.activity.imageScroll.setVisibility(View.VISIBLE);
			       try{
			           // Here the image list is a JSON string under the part's list key.
			           JSONArray imageArray = new JSONArray(firstPart.getString("list"));
				       for (int m = 0; m < imageArray.length(); m++)
				        {
				            JSONObject imageObject = (JSONObject)imageArray.get(m);
				            ImageView imageView = new ImageView(activity);
				            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				            // In a mix, thumbnails are 56 dp squares with margins of 1, 1, 4 and 1
				            // pixels, and they load without imageOptions.
				            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(activity, 56.0F), AppUtils.dpToPx(activity, 56.0F));
				            layoutParams.setMargins(1, 1, 4, 1);
				            imageView.setLayoutParams(layoutParams);
				            imageView.setTag(Integer.valueOf(m));
				            this.activity.imageContainer.addView(imageView);
				            String thumbUrl = imageObject.getString("thumbUrl");
				            String orientUrl = imageObject.getString("orientUrl");
				            this.activity.imageLoader.displayImage(thumbUrl, imageView);
				            images.add(new Response(m, thumbUrl, orientUrl));
				            imageView.setTag(Integer.valueOf(m));
				            imageView.setOnClickListener(new AlbumPicClickListener(catalog, images, activity));
				        }
			       }catch (JSONException e) {
						e.printStackTrace();
					}
			    }
			}
			// Comments are read from inside topicInfo; comments is cleared so it holds only this
			// response's entries.
			JSONArray commentArray = response.getJSONObject("topicInfo").getJSONArray("commentList");
			if (this.activity.comments != null)
			    this.activity.comments.clear();
			for (int i1 = 0; i1 < commentArray.length(); i1++)
			{
			    JSONObject commentObject = commentArray.getJSONObject(i1);
			    String toUserId = null;
			    if (!commentObject.isNull("toUserId"))
			        toUserId = commentObject.getString("toUserId");
			    String toNickName = null;
			    if (!commentObject.isNull("toNickName"))
			        toNickName = commentObject.getString("toNickName");
			    Commodity order = new Commodity("0", commentObject.getString("commentNickName"), commentObject.getString("headImg"), commentObject.getString("commentUserId"), commentObject.getString("comment"), commentObject.getString("modifyTime"), commentObject.getString("commentId"), toUserId, toNickName);
			    // The last comment's getPayMethod value, parsed as a long, becomes recentTime.
			    if (i1 == (commentArray.length() - 1))
			        this.activity.recentTime = Long.parseLong(order.getPayMethod());
			    this.activity.comments.add(order);
			}
			// As in the list callbacks, fewer entries than pageSize sets hasMore to false.
			if (this.activity.comments.size() < this.activity.pageSize)
			{
				this.activity.hasMore = false;
			}
			else
			{
			this.activity.hasMore = true;
			}
			// comments was refilled in place, and commentAdapter is now told to redraw.
			this.activity.commentAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    @Override
    public final void onFailure(Throwable throwable, JSONObject jsonObject)
    {
        super.onFailure(throwable, jsonObject);
        try {
			// A failure shows a dialog for the integer ack code in the error body.
			AppUtils.showErrorDialog(activity, Integer.parseInt(jsonObject.getString("ack")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
