/*
 * Binds reply records (Commodity objects) to rows of the replies screen, where each row shows the
 * replier, the original post, an optional quoted message and a time. getView parses three message
 * fields with AppUtils.parseMessage and switches on the parsed key (text, mix, record, multImage)
 * to show text with inline images, voice clips or an image strip. Voice blocks write the shared
 * activity fields cacheFile, recordFile and speechPlayer, start a SpeechDownloadTask when a clip
 * is missing, and attach a VoicePlayer as click listener. Other click listeners open user
 * profiles, the image viewer or the reply bar.
 */
package com.ralrilia.chat;

import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cx.ralrilia.audio.AlbumPicClickListener;
import com.cx.ralrilia.audio.VoicePlayer;
import com.cx.ralrilia.model.Catalog;
import com.cx.ralrilia.model.Commodity;
import com.cx.ralrilia.model.Response;
import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.view.MyHorizontalScrollView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MyRepliesAdapter extends BaseAdapter {
	/**
	 * Backing list of Commodity replies. The constructor keeps the caller's list reference, so
	 * both share it, and addItems appends to it.
	 */
	ArrayList items;
	final MyRepliesListActivity activity;
	/**
	 * Load options cached in memory and on disk, used for the peer avatar and the 40dp image
	 * strip. The replier avatar uses the activity's own imageOptions instead.
	 */
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	/**
	 * One getter shared by every Html.fromHtml call below, turning img tags in expression HTML
	 * into 20dp drawables.
	 */
	final Html.ImageGetter imageGetter = new ReplyImageGetter(this);

	public MyRepliesAdapter(MyRepliesListActivity paramMyRepliesListActivity, ArrayList paramArrayList) {
		this.activity = paramMyRepliesListActivity;
		this.items = paramArrayList;
	}

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int paramInt) {
        return items.get(paramInt);
    }

    public final long getItemId(int paramInt) {
        return paramInt;
    }

    /**
     * Appends another batch and calls notifyDataSetChanged so the list re-reads getCount and
     * redraws; an empty batch still triggers the refresh.
     */
    public final void addItems(List paramList) {
        items.addAll(paramList);
        notifyDataSetChanged();
    }

	/**
	 * Builds one row from scratch. It looks up the views, then sets listeners and avatars, then
	 * renders three message fields in turn: the reply itself (remark), the quoted message (coupon
	 * code) when present, and the original post (commodity content).
	 */
	public final View getView(final int i, View contentView, ViewGroup paramViewGroup) {
		// A new row is inflated on every call and the recycled view is ignored. Each row therefore
		// starts from the layout's default visibilities and an empty image container, and the
		// branches below only ever show views and add images, relying on that fresh state.
		ReplyViewHolder holder4 = new ReplyViewHolder();
		contentView = LayoutInflater.from(this.activity).inflate(R.layout.my_reply_item, null);

        holder4.avatarView = ((ImageView) contentView.findViewById(R.id.avatar));
        holder4.peerAvatarView = ((ImageView) contentView.findViewById(R.id.peer_avatar));
        holder4.nameView = ((TextView) contentView.findViewById(R.id.peer_name));
        holder4.contentView = ((TextView) contentView.findViewById(R.id.content));
        holder4.imageContainer = ((LinearLayout) contentView.findViewById(R.id.image_container));
        holder4.voiceContainer = ((LinearLayout) contentView.findViewById(R.id.voice_container));
        holder4.voiceLengthView = ((TextView) contentView.findViewById(R.id.voice_length));
        holder4.textView = ((TextView) contentView.findViewById(R.id.text));
        holder4.textVoiceContainer = ((LinearLayout) contentView.findViewById(R.id.text_voice_container));
        holder4.textVoiceLengthView = ((TextView) contentView.findViewById(R.id.text_voice_length));
        holder4.replyNameView = ((TextView) contentView.findViewById(R.id.reply_name));
        holder4.replyButton = ((TextView) contentView.findViewById(R.id.btn_reply));
        holder4.quoteContainer = ((RelativeLayout) contentView.findViewById(R.id.quote_container));
        holder4.quoteAvatarView = ((ImageView) contentView.findViewById(R.id.quote_avatar));
        holder4.quoteNameView = ((TextView) contentView.findViewById(R.id.quote_name));
        holder4.quoteTextView = ((TextView) contentView.findViewById(R.id.quote_text));
        holder4.quoteVoiceContainer = ((LinearLayout) contentView.findViewById(R.id.quote_voice_container));
        holder4.quoteVoiceLengthView = ((TextView) contentView.findViewById(R.id.quote_voice_length));
        holder4.timeView = ((TextView) contentView.findViewById(R.id.time));
        holder4.voiceIconView = ((ImageView) contentView.findViewById(R.id.voice_icon));
        holder4.textVoiceIconView = ((ImageView) contentView.findViewById(R.id.text_voice_icon));
        holder4.quoteVoiceIconView = ((ImageView) contentView.findViewById(R.id.quote_voice_icon));
        holder4.imageScrollView = ((MyHorizontalScrollView) contentView.findViewById(R.id.image_scroll));

		// Each element must be a Commodity; anything else throws ClassCastException here.
		Commodity reply = (Commodity) this.items.get(i);

		// The replier's avatar URL is read from getPhone.
		this.activity.chatService.displayImage(reply.getPhone(), holder4.avatarView, this.activity.imageOptions);
		// Profile taps go to three ids: the peer avatar and name use the post author's user JID,
		// the replier avatar and name use getAddress, and the quote avatar and name use
		// getExpressNo.
		holder4.peerAvatarView.setOnClickListener(new UserFileClickListener(this, reply.getCommodity().getUserJid(), (byte) 0));
		holder4.nameView.setOnClickListener(new UserFileClickListener(this, reply.getCommodity().getUserJid(), (byte) 0));
        holder4.avatarView.setOnClickListener(new UserFileClickListener(this, reply.getAddress(), (byte) 0));
		holder4.replyNameView.setOnClickListener(new UserFileClickListener(this, reply.getAddress(), (byte) 0));
		holder4.quoteAvatarView.setOnClickListener(new UserFileClickListener(this, reply.getExpressNo(), (byte) 0));
		holder4.quoteNameView.setOnClickListener(new UserFileClickListener(this, reply.getExpressNo(), (byte) 0));

        String commodityDetailUrl = reply.getCommodity().getAvatar();
        this.activity.chatService.displayImage(commodityDetailUrl, holder4.peerAvatarView, imageOptions);

        String createDate = reply.getPayMethod();
        // createDate holds epoch seconds, multiplied by 1000 for Date's milliseconds. A null or
        // non-numeric value throws NumberFormatException, which is not caught here.
        String ftime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1000L * Long.parseLong(createDate)));
        // In "yyyy-MM-dd HH:mm:ss", index 5 starts the month and index 16 is the colon before the
        // seconds, so the row shows "MM-dd HH:mm" with no year and no seconds.
        String time = ftime.substring(5, 16);
        holder4.timeView.setText(time);
		// The reply's own text comes from getRemark. The parsed key chooses the branch and the
		// payload sits in getTitle. For voice, getState names the clip file and its download, and
		// getMessage is shown as the clip's length.
		ViewHolder commentMessage = AppUtils.parseMessage(reply.getRemark());
		if ("text".equals(commentMessage.getKey())) {
            holder4.textView.setVisibility(View.VISIBLE);
            String content = commentMessage.getTitle().trim();
            // The activity's expressionParser turns emoticon markup into HTML, which is then
            // rendered with imageGetter supplying the inline drawables.
            String s1 = this.activity.expressionParser.toHtml(content);

            holder4.textView.setText(Html.fromHtml(s1, this.imageGetter, null));
        } else if ("mix".equals(commentMessage.getKey())) {
            // For mix payloads, this block shows only entries of type record and skips the other
            // types. A JSON error, or any other exception, ends the loop, but entries already
            // rendered stay in place.
            try {
                String s = commentMessage.getTitle();
                JSONArray jsonArray = new JSONArray(s);
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    String type = jsonObject.getString("type");
                    if ("record".equals(type)) {
                        holder4.textVoiceContainer.setVisibility(View.VISIBLE);
                        // Clips are cached under flashchat/Cache/soundmsg on external storage when
                        // its state is "mounted", else under the system root directory. The folder
                        // is created when it is missing or is not a directory.
                        if (Environment.getExternalStorageState().equals("mounted")) {
                            activity.cacheFile = new File(Environment.getExternalStorageDirectory(), "flashchat/Cache/soundmsg");
                            if (!activity.cacheFile.exists() || !activity.cacheFile.isDirectory())
                                activity.cacheFile.mkdirs();
                        } else {
                            activity.cacheFile = new File(Environment.getRootDirectory(), "flashchat/Cache/soundmsg");
                            if (!activity.cacheFile.exists() || !activity.cacheFile.isDirectory())
                                activity.cacheFile.mkdirs();
                        }
                        // Clips from mix entries are named by fileId with .amr, while plain record
                        // messages use .spx.
                        activity.recordFile = new File(activity.cacheFile, "soundMessage" + jsonObject.getString("fileId") + ".amr");
                        // A clip not yet on disk is fetched by a SpeechDownloadTask given the file
                        // id; the row is still bound without waiting for it.
                        if (!activity.recordFile.exists()) {
                            new SpeechDownloadTask(activity).execute(new String[] {jsonObject.getString("fileId")});
                        }
                        // The length text is the entry's time field followed by two apostrophes,
                        // e.g. "7" shows as 7''.
                        holder4.textVoiceLengthView.setText(jsonObject.getString("time") + "''");
                        ImageView pinbao_voice_icon = (ImageView) holder4.textVoiceContainer.findViewById(R.id.text_voice_icon);
                        // Each voice block of each row overwrites activity.speechPlayer, so after
                        // binding it holds only the last player created.
                        activity.speechPlayer = new VoicePlayer(activity, pinbao_voice_icon, jsonObject);
                        // The container's tag and click listener keep this row's own player, so a
                        // tap plays the clip bound here whatever later writes do to the activity
                        // field.
                        holder4.textVoiceContainer.setTag(activity.speechPlayer);
                        holder4.textVoiceContainer.setOnClickListener(activity.speechPlayer);
                    }
                }
            } catch (Exception localException2) {
                localException2.printStackTrace();
            }
        } else if ("record".equals(commentMessage.getKey())) {
            holder4.textVoiceContainer.setVisibility(View.VISIBLE);
            if (Environment.getExternalStorageState().equals("mounted")) {
                activity.cacheFile = new File(Environment.getExternalStorageDirectory(), "flashchat/Cache/soundmsg");
                if ((!activity.cacheFile.exists()) || (!this.activity.cacheFile.isDirectory()))
                    activity.cacheFile.mkdirs();
            } else {
                activity.cacheFile = new File(Environment.getRootDirectory(), "flashchat/Cache/soundmsg");
                if ((!activity.cacheFile.exists()) || (!this.activity.cacheFile.isDirectory())) {
                    activity.cacheFile.mkdirs();
                }
            }
            // Example: a state of "42" names the cached file soundMessage42.spx.
            activity.recordFile = new File(activity.cacheFile, "soundMessage" + commentMessage.getState() + ".spx");
            if (!activity.recordFile.exists()) {
                String[] arrayOfString5 = new String[1];
                arrayOfString5[0] = commentMessage.getState();
                new SpeechDownloadTask(activity).execute(arrayOfString5);
            }
            holder4.textVoiceLengthView.setText(commentMessage.getMessage() + "''");
            ImageView pinbao_voice_icon = (ImageView) holder4.textVoiceContainer.findViewById(R.id.text_voice_icon);
            activity.speechPlayer = new VoicePlayer(activity, commentMessage, pinbao_voice_icon);
            holder4.textVoiceContainer.setTag(activity.speechPlayer);
            holder4.textVoiceContainer.setOnClickListener(activity.speechPlayer);
        }

		// The post author's poster name and the replier's name are each shown with a trailing
		// colon.
		holder4.nameView.setText(reply.getCommodity().getPosterName() + ":");
		holder4.replyNameView.setText(reply.getName() + ":");
		// The quote block appears only when getExpressNo is neither null nor empty. Its name comes
		// from getInvoice and its content from getCouponCode.
		if ((reply.getExpressNo() != null) && (!"".equals(reply.getExpressNo()))) {
            holder4.quoteContainer.setVisibility(View.VISIBLE);
            holder4.quoteNameView.setText(reply.getInvoice() + ":");
            // The quoted content is parsed the same way as the reply and fills the quote text or
            // quote voice views.
            ViewHolder localParsedMessage2 = AppUtils.parseMessage(reply.getCouponCode());
            if ("text".equals(localParsedMessage2.getKey())) {
                holder4.quoteTextView.setVisibility(View.VISIBLE);
                String str6 = localParsedMessage2.getTitle().trim();
                String str7 = this.activity.expressionParser.toHtml(str6);
                holder4.quoteTextView.setText(Html.fromHtml(str7, this.imageGetter, null));
            } else if ("mix".equals(localParsedMessage2.getKey())) {
                try {
                    JSONArray localJSONArray2 = new JSONArray(localParsedMessage2.getTitle());
                    for (int n = 0; n < localJSONArray2.length(); n++) {
                        JSONObject localJSONObject2 = localJSONArray2.getJSONObject(n);
                        String str8 = localJSONObject2.getString("type");
                        if ("record".equals(str8)) {
                            // Here the player is built straight from the JSON entry once the cache
                            // folder exists, and the length comes from the entry's time field.
                            holder4.quoteVoiceContainer.setVisibility(View.VISIBLE);
                            if (Environment.getExternalStorageState().equals("mounted")) {
                                activity.cacheFile = new File(Environment.getExternalStorageDirectory(), "flashchat/Cache/soundmsg");
                                if ((!activity.cacheFile.exists()) || (!activity.cacheFile.isDirectory()))
                                    activity.cacheFile.mkdirs();
                            } else {
                                activity.cacheFile = new File(Environment.getRootDirectory(), "flashchat/Cache/soundmsg");
                                if ((!activity.cacheFile.exists()) || (!activity.cacheFile.isDirectory())) {
                                    activity.cacheFile.mkdirs();
                                }
                            }
                            ImageView pinbao_voice_icon = (ImageView) holder4.quoteVoiceContainer.findViewById(R.id.quote_voice_icon);
                            activity.speechPlayer = new VoicePlayer(activity, pinbao_voice_icon, localJSONObject2);
                            holder4.quoteVoiceContainer.setTag(activity.speechPlayer);
                            holder4.quoteVoiceContainer.setOnClickListener(activity.speechPlayer);
                            holder4.quoteVoiceLengthView.setText(localJSONObject2.getString("time") + "''");
                        }
                    }
                } catch (JSONException localJSONException2) {
                    localJSONException2.printStackTrace();
                }
            } else if ("record".equals(localParsedMessage2.getKey())) {
                holder4.quoteVoiceContainer.setVisibility(View.VISIBLE);
                if (Environment.getExternalStorageState().equals("mounted")) {
                    activity.cacheFile = new File(Environment.getExternalStorageDirectory(), "flashchat/Cache/soundmsg");
                    if ((!activity.cacheFile.exists()) || (!this.activity.cacheFile.isDirectory()))
                        activity.cacheFile.mkdirs();
                } else {
                    activity.cacheFile = new File(Environment.getRootDirectory(), "flashchat/Cache/soundmsg");
                    if ((!activity.cacheFile.exists()) || (!activity.cacheFile.isDirectory())) {
                        activity.cacheFile.mkdirs();
                    }
                }
                activity.recordFile = new File(activity.cacheFile, "soundMessage" + localParsedMessage2.getState() + ".spx");
                if (!activity.recordFile.exists()) {
                    String[] arrayOfString6 = new String[1];
                    arrayOfString6[0] = localParsedMessage2.getState();
                    new SpeechDownloadTask(activity).execute(arrayOfString6);
                }
                holder4.quoteVoiceLengthView.setText(localParsedMessage2.getMessage() + "''");
                ImageView pinbao_voice_icon = (ImageView) holder4.quoteVoiceContainer.findViewById(R.id.quote_voice_icon);
                activity.speechPlayer = new VoicePlayer(activity, localParsedMessage2, pinbao_voice_icon);
                holder4.quoteVoiceContainer.setTag(activity.speechPlayer);
                holder4.quoteVoiceContainer.setOnClickListener(activity.speechPlayer);
            }
        }

        // One Catalog and one Response list are shared by every thumbnail listener in this row, so
        // a tap sees all images the loop added, not only those added before its listener.
        Catalog localAlbum = new Catalog();
        List localArrayList1 = new ArrayList();
        List localArrayList = new ArrayList();
        // The original post's content decides the main area: text, a voice clip, a horizontal
        // image strip, or a mix of these.
        ViewHolder commentMessage2 = AppUtils.parseMessage(reply.getCommodity().getContent());
        if ("text".equals(commentMessage2.getKey())) {
            holder4.contentView.setVisibility(View.VISIBLE);
            String str4 = commentMessage2.getTitle().trim();
            str4 = this.activity.expressionParser.toHtml(str4);
            holder4.contentView.setText(Html.fromHtml(str4, this.imageGetter, null));
        } else if ("record".equals(commentMessage2.getKey())) {
            holder4.voiceContainer.setVisibility(View.VISIBLE);
            if (Environment.getExternalStorageState().equals("mounted")) {
                activity.cacheFile = new File(Environment.getExternalStorageDirectory(), "flashchat/Cache/soundmsg");
                if ((!activity.cacheFile.exists()) || (!this.activity.cacheFile.isDirectory()))
                    activity.cacheFile.mkdirs();
            } else {
                activity.cacheFile = new File(Environment.getRootDirectory(), "flashchat/Cache/soundmsg");
                if ((!activity.cacheFile.exists()) || (!activity.cacheFile.isDirectory())) {
                    activity.cacheFile.mkdirs();
                }
            }
            activity.recordFile = new File(activity.cacheFile, "soundMessage" + commentMessage2.getState() + ".spx");
            if (!activity.recordFile.exists()) {
                String[] arrayOfString4 = new String[1];
                arrayOfString4[0] = commentMessage2.getState();
                new SpeechDownloadTask(activity).execute(arrayOfString4);
            }
            holder4.voiceLengthView.setText(commentMessage2.getMessage() + "''");
            ImageView pinbao_voice_icon = (ImageView) holder4.voiceContainer.findViewById(R.id.voice_icon);
            activity.speechPlayer = new VoicePlayer(activity, commentMessage2, pinbao_voice_icon);
            holder4.voiceContainer.setTag(activity.speechPlayer);
            holder4.voiceContainer.setOnClickListener(activity.speechPlayer);
        } else if ("multImage".equals(commentMessage2.getKey())) {
            holder4.imageScrollView.setVisibility(View.VISIBLE);
            holder4.imageContainer.setVisibility(View.VISIBLE);
            try {
                String str1 = commentMessage2.getTitle();
                int dip2 = 0;
                JSONArray jSONImages = new JSONArray(str1);
                int size = jSONImages.length();
                for (int i2 = 0; i2 < size; i2++) {
                    JSONObject jSONObject = (JSONObject) jSONImages.get(i2);
                    ImageView cImage = new ImageView(this.activity);
                    cImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    // 设置布局大小 单位是dp 要转换为px
                    dip2 = AppUtils.dpToPx(this.activity, 40.0F);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2, dip2);
                    // Every image except the last gets a 3dp right margin; for example, three
                    // images get gaps after the first two only. dip2 is reused here for the margin
                    // size.
                    if (i2 != size - 1) {
                        dip2 = AppUtils.dpToPx(this.activity, 3.0F);
                        params.setMargins(0, 0, dip2, 0);
                    }
                    cImage.setLayoutParams(params);
                    // The tag is the image's index, which AlbumOpenListener reads as the starting
                    // position.
                    cImage.setTag(i2);

                    String str13 = jSONObject.getString("thumbUrl");
                    String str14 = jSONObject.getString("orientUrl");
                    // Response pairs the index with both URLs from the entry for the album viewer.
                    Response response = new Response(i2, str13, str14);
                    this.activity.chatService.displayImage(str13, cImage, imageOptions);

                    holder4.imageContainer.addView(cImage);
                    cImage.setOnClickListener(new AlbumOpenListener(this, localAlbum, localArrayList));
                    localArrayList1.add(str13);
                    localArrayList.add(response);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("mix".equals(commentMessage2.getKey())) {
            try {
                JSONArray jSONMostly = new JSONArray(commentMessage2.getTitle());
                for (int j = 0; j < jSONMostly.length(); j++) {
                    JSONObject jSONObject = jSONMostly.getJSONObject(j);

                    String str1 = jSONObject.getString("type");
                    if ("text".equals(str1)) {
                        holder4.contentView.setVisibility(View.VISIBLE);
                        String str6 = jSONObject.getString("msg");
                        String str7 = this.activity.expressionParser.toHtml(str6);
                        holder4.contentView.setText(Html.fromHtml(str7, this.imageGetter, null));
                    } else if ("multImage".equals(str1)) {
                        holder4.imageScrollView.setVisibility(View.VISIBLE);
                        holder4.imageContainer.setVisibility(View.VISIBLE);
                        try {
                            JSONArray jSONImages = new JSONArray(jSONObject.getString("list"));
                            for (int i3 = 0; i3 < jSONImages.length(); i3++) {
                                JSONObject jSONObject3 = (JSONObject) jSONImages.get(i3);
                                ImageView cImage = new ImageView(this.activity);
                                cImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

                                // 设置布局大小 单位是dp 要转换为px
                                int dip2 = AppUtils.dpToPx(this.activity, 56.0F);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2, dip2);
                                params.setMargins(1, 1, 4, 1);
                                cImage.setLayoutParams(params);
                                cImage.setTag(i3);
                                holder4.imageContainer.addView(cImage);

                                String str13 = jSONObject3.getString("thumbUrl");
                                String str14 = jSONObject3.getString("orientUrl");

                                this.activity.chatService.displayImage(str13, cImage);
                                localArrayList.add(new Response(i3, str13, str14));
                                cImage.setTag(i3);
                                // These thumbnails use AlbumPicClickListener with the same shared
                                // Catalog and Response list.
                                cImage.setOnClickListener(new AlbumPicClickListener(localAlbum, localArrayList, this.activity));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if ("record".equals(str1)) {
                        holder4.voiceContainer.setVisibility(View.VISIBLE);
                        holder4.voiceLengthView.setText(jSONObject.getString("time") + "''");
                        activity.recordFile = new File(activity.cacheFile, "soundMessage" + jSONObject.getString("fileId") + ".amr");
                        if (!activity.recordFile.exists()) {
                            new SpeechDownloadTask(activity).execute(new String[]{jSONObject.getString("fileId")});
                        }
                        ImageView pInfo = (ImageView) holder4.voiceContainer.findViewById(R.id.voice_icon);
                        activity.speechPlayer = new VoicePlayer(this.activity, pInfo, jSONObject);
                        holder4.voiceContainer.setTag(activity.speechPlayer);
                        holder4.voiceContainer.setOnClickListener(activity.speechPlayer);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
		// The reply button points the activity's comment input at this reply through
		// ReplyClickListener4.
		holder4.replyButton.setOnClickListener(new ReplyClickListener4(this, reply));
		return contentView;
	}
}
