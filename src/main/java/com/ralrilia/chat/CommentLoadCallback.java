/*
 * Handles the response for one comment and its topic, filling the activity's header views, voice
 * players and the comment list behind CommentAdapter. onSuccess runs in three stages: the
 * commented-on comment (author, time, body by type), the topic card (avatar, time, background
 * icon, name by type), then topicInfo.commentList converted to Commodity rows. It writes shared
 * activity fields that the reply listeners later read or overwrite, among them replyUserId,
 * replyUserName, replyToId, topicId, voicePlayer, recentTime and hasMore. Every exception in
 * onSuccess lands in the outer catch, so a failure skips the remaining stages without calling
 * onFailure.
 */
package com.ralrilia.chat;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cx.ralrilia.audio.AlbumPicClickListener;
import com.cx.ralrilia.audio.VoicePlayer;
import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.Catalog;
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

final class CommentLoadCallback extends JsonResponseHandler {
    final DetailAboutMeActivity activity;

    CommentLoadCallback(DetailAboutMeActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        try {
            // isNull is true both for an absent key and for a JSON null, so either one selects the
            // named-author branch.
            if (!json.isNull("anonymousHeadImg")) {
                activity.imageLoader.displayImage(json.getString("anonymousHeadImg"),
                        activity.authorAvatar, activity.imageOptions);
                // Anonymous authors get the fixed anonymous label as replyUserId, while
                // replyUserName and the author name view keep whatever they held before.
                activity.replyUserId = "楼主";
            } else {
                activity.imageLoader.displayImage(json.getString("headImg"),
                        activity.authorAvatar, activity.imageOptions);
                // replyUserId receives the nickname and replyUserName the user id;
                // ReplyClickListener2 later fills the same pair from a row.
                activity.replyUserId = json.getString("commentNickName");
                activity.replyUserName = json.getString("commentUserId");
                activity.authorName.setText(activity.replyUserId);
            }
            // The response time is in seconds and is scaled to milliseconds. Only characters 5
            // through 15 of the formatted date are kept. A formatted string shorter than 16
            // characters throws here, and the outer catch skips everything after it.
            String timeString = DateUtils.formatDate(new Date(
                            Long.parseLong(json.getString("modifyTime")) * 1000), null)
                    .substring(5, 16);
            activity.commentCount.setText(timeString);
            // topicId and replyToId make this comment the default reply target until a row click
            // replaces replyToId.
            activity.topicId = json.getJSONObject("topicInfo").getString(
                    "topicId");// 获取t_id
            activity.replyToId = json.getString("commentId");// 获取评论的回复的id
            // The mood text toggles the emoji panel and keyboard and sets the reply hint from
            // replyUserId.
            activity.moodText.setOnClickListener(new ReplyToggleListener(
                    CommentLoadCallback.this));
            com.cx.ralrilia.model.ViewHolder ViewHolder = null;
            String comment = json.getString("comment");
            ViewHolder = AppUtils.parseMessage(comment);
            String key = ViewHolder.getKey();
            /** 判断类型，显示组件 **/
            if ("text".equals(key)) {
                // A text body is converted by mediaHelper.toHtml and rendered with the activity's
                // emoji getter, the same way CommentAdapter renders row bodies.
                activity.locationText.setVisibility(View.VISIBLE);
                String message = activity.mediaHelper.toHtml(ViewHolder
                        .getTitle().trim());
                activity.locationText.setText(Html.fromHtml(message,
                        activity.emojiImageGetter, null));
            } else if ("mix".equals(key)) {
                try {
                    String msg = ViewHolder.getTitle();
                    JSONArray arry = new JSONArray(msg);
                    // In a mix body only "record" parts are shown. If there are several, the last
                    // one's player wins, because each overwrites activity.voicePlayer and the tag.
                    for (int i = 0; i < arry.length(); i++) {
                        JSONObject object = arry.getJSONObject(i);
                        String type = object.getString("type");
                        if ("record".equals(type)) {
                            activity.tagLayout.setVisibility(View.VISIBLE);
                            String sec = object.getString("time");
                            activity.replyCountText.setText(sec + "''");
                            ImageView view = (ImageView) activity.tagLayout
                                    .findViewById(R.id.iconPlay);
                            // The comment player and the topic player below share
                            // activity.voicePlayer, so when both exist the topic's player is the
                            // one left in that field.
                            activity.voicePlayer = new VoicePlayer(
                                    activity, view, object);
                            activity.tagLayout
                                    .setTag(activity.voicePlayer);
                            activity.tagLayout
                                    .setOnClickListener(activity.voicePlayer);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("record".equals(key)) {
                // A bare record body takes its duration from getMessage and hands the parsed
                // holder to VoicePlayer, whereas the mix branch passes the JSON part.
                activity.tagLayout.setVisibility(View.VISIBLE);
                activity.replyCountText.setText(ViewHolder.getMessage()
                        + "''");
                ImageView view = (ImageView) activity.tagLayout
                        .findViewById(R.id.iconPlay);
                activity.voicePlayer = new VoicePlayer(activity,
                        ViewHolder, view);
                activity.tagLayout.setTag(activity.voicePlayer);
                activity.tagLayout
                        .setOnClickListener(activity.voicePlayer);
            }

            // 话题部分
            activity.imageLoader.displayImage(json.getJSONObject("topicInfo")
                    .getString("anonymousHeadImg"), activity.topicImage,
                    activity.imageOptions);
            // The topic time goes through the same seconds-to-milliseconds scaling and 5-to-16
            // substring as the comment time above.
            String timeString2 = DateUtils.formatDate(
                            new Date(Long.parseLong(json
                                    .getJSONObject("topicInfo").getString(
                                            "modifyTime")) * 1000), null).substring(
                    5, 16);
            activity.contentText.setText(timeString2);
            String img = json.getJSONObject("topicInfo").getString("backImg");
            // backImg is a drawable resource name looked up in the com.ralrilia.chat package;
            // getIdentifier returns 0 when no drawable has that name.
            int alphaId = activity.getResources().getIdentifier(img, "drawable",
                    "com.ralrilia.chat");
            activity.levelIcon.setImageResource(alphaId);
            // The listener keeps the whole response and reads topicInfo from it only when clicked.
            activity.levelIcon.setOnClickListener(new TopicOpenListener(
                    CommentLoadCallback.this, json));
            activity.praiseCount.setTextColor(activity.getResources().getColor(
                    R.color.c9f9fd));
            String topicName = json.getJSONObject("topicInfo").getString(
                    "topicName");

            com.cx.ralrilia.model.ViewHolder viewHolder = null;
            viewHolder = AppUtils.parseMessage(topicName);
            String typed = viewHolder.getKey();

            // catalog and thumbList are handed to every thumbnail's AlbumPicClickListener;
            // thumbList grows as the loop runs, and each icon's tag is its index into that list.
            Catalog catalog = new Catalog();
            List<String> thumbUrls = new ArrayList<String>();
            List<Response> thumbList = new ArrayList<Response>();
            if ("text".equals(typed)) {
                activity.praiseCount.setVisibility(View.VISIBLE);
                String message = activity.mediaHelper.toHtml(viewHolder
                        .getTitle().trim());
                activity.praiseCount.setText(Html.fromHtml(message,
                        activity.emojiImageGetter, null));
            } else if ("record".equals(typed)) {
                // A record topic puts its duration in titleText and gives imagesLayout its own
                // VoicePlayer, replacing any comment player stored in activity.voicePlayer.
                activity.imagesLayout.setVisibility(View.VISIBLE);
                activity.titleText.setText(viewHolder.getMessage() + "''");
                ImageView view = (ImageView) activity.imagesLayout
                        .findViewById(R.id.ivTopicAnimal);
                activity.voicePlayer = new VoicePlayer(activity,
                        viewHolder, view);
                activity.imagesLayout.setTag(activity.voicePlayer);
                activity.imagesLayout.setOnClickListener(activity.voicePlayer);
            } else if ("multImage".equals(typed)) {
                activity.imageScroll.setVisibility(View.VISIBLE);
                String msg = viewHolder.getTitle();
                try {
                    JSONArray arry = new JSONArray(msg);
                    for (int i = 0; i < arry.length(); i++) {
                        JSONObject object = (JSONObject) arry.get(i);
                        ImageView icon = new ImageView(activity);
                        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Thumbnails are 40dp squares with a 3dp right gap after all but the last;
                        // with three images, icons 0 and 1 get the gap and icon 2 ends flush.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(
                                CommentLoadCallback.this.activity, 40f), AppUtils.dpToPx(activity,
                                        40f));
                        if (i != arry.length() - 1) {
                            params.setMargins(0, 0, AppUtils.dpToPx(activity,
                                            3f), 0);
                        }
                        icon.setLayoutParams(params);
                        icon.setTag(i);
                        String orient = object.getString("orientUrl");
                        String thumbUrl = object.getString("thumbUrl");
                        Response thumbResponse1 = new Response(
                                i, thumbUrl, orient);
                        activity.imageLoader.displayImage(thumbUrl, icon,
                                activity.imageOptions);
                        activity.imageContainer.addView(icon);
                        thumbUrls.add(thumbUrl);
                        thumbList.add(thumbResponse1);
                        icon.setTag(i);
                        icon.setOnClickListener(new AlbumPicClickListener(catalog,
                                thumbList, activity));
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            } else if ("mix".equals(typed)) {
                // Only the first part of a mix topic is inspected. JSON errors here are not caught
                // locally, so an empty or malformed array jumps to the outer catch and the comment
                // list is not rebuilt.
                String msg = viewHolder.getTitle();
                JSONArray arry = new JSONArray(msg);
                JSONObject object = arry.getJSONObject(0);
                String type = object.getString("type");
                if ("text".equals(type)) {
                    activity.praiseCount.setVisibility(View.VISIBLE);
                    String message = activity.mediaHelper.toHtml(object
                            .getString("msg").trim());
                    activity.praiseCount.setText(Html.fromHtml(message,
                            activity.emojiImageGetter, null));
                } else if ("record".equals(type)) {
                    activity.imagesLayout.setVisibility(View.VISIBLE);
                    activity.titleText.setText(object.getString("time")
                            + "''");
                    ImageView view = (ImageView) activity.imagesLayout
                            .findViewById(R.id.ivTopicAnimal);
                    activity.voicePlayer = new VoicePlayer(activity,
                            view, object);
                    activity.imagesLayout.setTag(activity.voicePlayer);
                    activity.imagesLayout
                            .setOnClickListener(activity.voicePlayer);
                } else if ("multImage".equals(type)) {
                    // A multImage part keeps its images as a JSON string under list, which is
                    // parsed a second time here.
                    activity.imageScroll.setVisibility(View.VISIBLE);
                    try {
                        JSONArray arry2 = new JSONArray(object
                                .getString("list"));
                        for (int i = 0; i < arry2.length(); i++) {
                            JSONObject object2 = (JSONObject) arry2
                                    .get(i);
                            ImageView icon = new ImageView(activity);
                            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // This variant uses 56dp icons with margins of 1, 1, 4, 1 raw pixels,
                            // since setMargins takes pixels, and loads thumbnails without
                            // activity.imageOptions.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(
                                    CommentLoadCallback.this.activity, 56), AppUtils.dpToPx(
                                    activity, 56));
                            params.setMargins(1, 1, 4, 1);
                            icon.setLayoutParams(params);
                            icon.setTag(i);
                            activity.imageContainer.addView(icon);
                            String large = object2.getString("orientUrl");
                            String small = object2.getString("thumbUrl");
                            activity.imageLoader.displayImage(small, icon);
                            Response thumbResponse1 = new Response(
                                    i, small, large);
                            thumbList.add(thumbResponse1);
                            icon.setTag(i);
                            icon.setOnClickListener(new AlbumPicClickListener(catalog,
                                            thumbList, activity));

                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }
            }
            // commentList is read before the old rows are cleared, so a missing commentList leaves
            // the previous comments on screen.
            JSONArray array = json.getJSONObject("topicInfo").getJSONArray(
                    "commentList");

            // The list is replaced, not appended to; appending a further page goes through
            // CommentAdapter.appendItems.
            if (activity.comments != null)
                activity.comments.clear();
            for (int i = 0; i < array.length(); i++) {
                String name = null;
                String toName = null;
                JSONObject object = array.getJSONObject(i);
                // name starts as toUserId and toName as toNickName. A non-null toAnonymousUserId
                // replaces them with that id and the fixed anonymous label, in both branches
                // below.
                if (!object.isNull("toUserId")) {
                    name = object.getString("toUserId");
                }
                if (!object.isNull("toNickName")) {
                    toName = object.getString("toNickName");
                }
                Commodity order = null;
                // A comment with a nickname comes from a named user and uses headImg and
                // commentUserId. Otherwise the commenter gets the fixed anonymous label,
                // anonymousHeadImg and anonymousUserId.
                if (!object.isNull("commentNickName")) {
                    if (!object.isNull("toAnonymousUserId")) {
                        name = object.getString("toAnonymousUserId");
                        toName = "楼主";
                    }
                    order = new Commodity("0", object.getString("commentNickName"),
                            object.getString("headImg"),
                            object.getString("commentUserId"),
                            object.getString("comment"),
                            object.getString("modifyTime"),
                            object.getString("commentId"), name, toName);
                } else {
                    if (!object.isNull("toAnonymousUserId")) {
                        name = object.getString("toAnonymousUserId");
                        toName = "楼主";
                    }
                    order = new Commodity("0", "楼主",
                            object.getString("anonymousHeadImg"),
                            object.getString("anonymousUserId"),
                            object.getString("comment"),
                            object.getString("modifyTime"),
                            object.getString("commentId"), name, toName);
                }

                // recentTime comes from the last entry's getPayMethod parsed as a long; a
                // non-numeric value throws and abandons the list before notifyDataSetChanged.
                if (i == array.length() - 1) {
                    activity.recentTime = Long.parseLong(order.getPayMethod());
                }
                activity.comments.add(order);
            }
            // hasMore is false when the page is short: with a pageSize of 20, twenty entries leave
            // hasMore true, twelve set it false.
            if (activity.comments.size() < activity.pageSize) {
                activity.hasMore = false;
            } else {
                activity.hasMore = true;
            }
            activity.commentAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable arg0, JSONObject arg1) {
        super.onFailure(arg0, arg1);
        try {
            // The error body's ack must be an integer code for the dialog. A missing ack is only
            // logged and shows no dialog. A non-integer ack throws NumberFormatException, which
            // this catch does not handle.
            int code = Integer.parseInt(arg1.getString("ack"));
            AppUtils.showErrorDialog(activity, code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
