/*
 * Binds a list of Session objects into reply rows, inflating a fresh row for each position.
 * getView fills a header for the post (author avatar, title, date, and an optional text or voice
 * remark). It then adds up to three reply rows built from the session's message list, and a sender
 * block whose content may be text, a voice clip, a strip of thumbnails or a mixed JSON payload.
 * The summary string ("1", "3", "4", "5") switches colors, visibility and a drawable looked up by
 * name. Click listeners in the same package receive this adapter and read or write fields of the
 * owning activity, such as audioPlayer, topicId, parentId and the emoji panel.
 */
package com.ralrilia.chat;

import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.cx.ralrilia.model.Session;
import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.DateUtils;
import com.cx.ralrilia.util.ImageUtils;
import com.cx.ralrilia.view.CircularImage;
import com.cx.ralrilia.view.MyHorizontalScrollView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RepliesAdapter extends BaseAdapter {
    /**
     * Shared by every Html.fromHtml call below; it turns each img source in the formatted HTML
     * into a 20dp resource drawable through ResourceImageGetter5.
     */
    final Html.ImageGetter imageGetter;
    /**
     * Caches in memory and on disk; used for the sender avatar and the 40dp multImage thumbnails,
     * while the other avatars use the activity's displayOptions.
     */
    DisplayImageOptions imageOptions;
    /**
     * Expected to hold Session objects, since getView casts each element; the list passed to the
     * constructor is kept by reference and addItems appends to it.
     */
    ArrayList items;
    /**
     * The listener classes reach the activity's shared fields through this reference.
     */
    final MyRepliesListActivityNew activity;

    public RepliesAdapter(MyRepliesListActivityNew activity, ArrayList lists) {
        super();
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        imageGetter = new ResourceImageGetter5(this);
        this.activity = activity;
        items = lists;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        // The position doubles as the id; since addItems only appends, existing rows keep their
        // ids.
        return position;
    }

    /**
     * Appends to the backing list and then notifies, so the list view rebinds with the new count.
     */
    public final void addItems(List newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Builds a whole row for the given position: header, up to three reply rows, sender block,
     * then summary-specific styling. The summary branches at the end override visibility and
     * colors set earlier, so the order of these sections matters.
     */
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ConversationItemViewHolder holder = new ConversationItemViewHolder();
        // convertView is ignored and a new layout is inflated every time, so the containers that
        // get children added below (bottomLayout and contentLayout) always start empty.
        convertView = LayoutInflater.from(activity).inflate(R.layout.q_item_reply_topics_new, null);
        holder.arrowView = (ImageView) convertView.findViewById(R.id.arrow_avatar_view);
        holder.tagText = (TextView) convertView.findViewById(R.id.location_text);
        holder.statusLayout = (LinearLayout) convertView.findViewById(R.id.arrow_status_layout);
        holder.dateText = (TextView) convertView.findViewById(R.id.arrow_date_text);
        holder.titleText = (TextView) convertView.findViewById(R.id.arrow_title_text);
        holder.extraText = (TextView) convertView.findViewById(R.id.content_status_view);
        holder.badgeView = (ImageView) convertView.findViewById(R.id.arrow_status_view);
        holder.subtitleText = (TextView) convertView.findViewById(R.id.arrow_subtitle_text);
        holder.footerLayout = (LinearLayout) convertView.findViewById(R.id.arrow_content_layout);
        holder.avatarView = (ImageView) convertView.findViewById(R.id.sender_avatar_view);
        holder.nameView = (TextView) convertView.findViewById(R.id.sender_name_view);
        holder.timeView = (TextView) convertView.findViewById(R.id.sender_subtitle_text);
        holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.image_content_layout);
        holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.reply_status_layout);
        holder.replyText = (TextView) convertView.findViewById(R.id.sender_date_text);
        holder.flagView = (ImageView) convertView.findViewById(R.id.sender_status_view);
        holder.countView = (TextView) convertView.findViewById(R.id.location_status_view);
        holder.scrollView = (MyHorizontalScrollView) convertView.findViewById(R.id.myhsv);
        holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.sender_layout);
        holder.imageView = (ImageView) convertView.findViewById(R.id.arrow_image_view);
        holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.shetuan_content_layout);

        // Precondition: every element of items is a Session, or this cast throws.
        final Session session = (Session) items.get(position);
        String summary = session.getSummary();
        // Runs on every bind, before the first displayImage call through activity.chatClient.
        MainActivity.initImageLoader(activity);
        activity.chatClient.displayImage(session.getTitle(), holder.arrowView,
                activity.displayOptions);
        // Update times are in seconds and are scaled to milliseconds for Date; for example, 1500
        // becomes 1500000 ms. The formatted string is cut to characters 5 through 15, so it must
        // be at least 16 characters long.
        String date = DateUtils.formatDate(new Date(session.getUpdateTime() * 1000L),
                null).substring(5, 16);
        holder.subtitleText.setText(date);

        // For summaries 3, 4 and 5, the reply footer loses its background and the sender time text
        // turns black.
        if ("3".equals(summary) || "4".equals(summary) || "5".equals(summary)) {
            holder.footerLayout.setBackgroundDrawable(null);
            holder.countView.setTextColor(activity.getResources().getColor(R.color.black));
        }

        // Summary 3 without a session key hides the title; every other case shows the key, passed
        // through truncateToGbkBytes, with a trailing colon.
        if ("3".equals(summary) && (session.getSessionKey() == null)) {
            holder.titleText.setVisibility(View.GONE);
        } else {
            holder.titleText.setText(AppUtils.truncateToGbkBytes(session.getSessionKey()
                    + ":"));
        }

        // Tapping the post avatar opens the profile of session.getContent(), unless the session
        // key is null or empty.
        holder.arrowView
                .setOnClickListener(new UserProfileClickListener2(this, session));

        // Summary 5 never shows the avatar-field remark; otherwise the remark is parsed into a key
        // and a payload and shown as text or as a voice clip.
        if (session.getAvatar() != null && !"5".equals(summary)) {
            final ViewHolder holderRemark = AppUtils
                    .parseMessage(session.getAvatar());
            if ("text".equals(holderRemark.getKey())) {
                holder.tagText.setVisibility(View.VISIBLE);
                holder.tagText.setText(Html.fromHtml(
                        activity.helper.formatHtml(holderRemark.getTitle().trim()),
                        imageGetter, null));
            } else if ("mix".equals(holderRemark.getKey())) {
                // Each record element in the mixed array rebinds the same status layout, so when
                // there are several records the last one wins. Any exception is printed and leaves
                // the row partly filled.
                try {
                    JSONArray array = new JSONArray(holderRemark.getTitle());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        if ("record".equals(obj.getString("type"))) {
                            holder.statusLayout.setVisibility(View.VISIBLE);
                            holder.dateText.setText(obj.getString("time") + "''");
                            ImageView playImage = (ImageView) holder.statusLayout
                                    .findViewById(R.id.arrow_status_view);
                            // activity.audioPlayer is overwritten by every clip bound in any row;
                            // the player used on a tap is the one stored as this layout's tag and
                            // click listener.
                            activity.audioPlayer = new VoicePlayer(activity, playImage, obj);
                            holder.statusLayout.setTag(activity.audioPlayer);
                            holder.statusLayout.setOnClickListener(activity.audioPlayer);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("record".equals(holderRemark.getKey())) {
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.dateText.setText(holderRemark.getMessage() + "''");
                ImageView playImage = (ImageView) holder.statusLayout
                        .findViewById(R.id.arrow_status_view);
                activity.audioPlayer = new VoicePlayer(activity, holderRemark, playImage);
                holder.statusLayout.setTag(activity.audioPlayer);
                holder.statusLayout.setOnClickListener(activity.audioPlayer);
            }
        }

        final ArrayList userList = session.getMessages();
        // Reply rows appear only when getCurrency() parses to a positive int and the message list
        // exists, and the loop stops at three. For example, currency "7" with five messages binds
        // three rows, and the third row gets the more button showing 7. A non-numeric currency
        // throws NumberFormatException here.
        if (Integer.valueOf(session.getGoods().getCurrency()) > 0 && userList != null) {
            for (int i = 0; i < userList.size() && i < 3; i++) {
                holder.bottomLayout.setVisibility(View.VISIBLE);
                final Commodity user = (Commodity) userList.get(i);
                final View childView = LayoutInflater.from(activity).inflate(
                        R.layout.q_item_reply_topic_user_new, null);

                // Tapping anywhere on a reply row makes that replier the answer target through
                // ReplyToUserClickListener.
                childView.setOnClickListener(new ReplyToUserClickListener(this, session, user));
                // The more button appears only on the third row and only when the count exceeds
                // four; with a count of 4, three rows show and no button appears.
                if (Integer.valueOf(session.getGoods().getCurrency()) > 4 && i == 2) {
                    TextView moreContnet = (TextView) childView
                            .findViewById(R.id.single_date_text);
                    moreContnet.setText(String.format(activity.getString(R.string.text_topic_button), session.getGoods().getCurrency()));
                    moreContnet.setVisibility(View.VISIBLE);
                    moreContnet.setOnClickListener(new TopicClickListener3(this, session));
                }

                final CircularImage childAvatar = (CircularImage) childView
                        .findViewById(R.id.bottom_status_view);
                // UserAvatarClickListener2 reads the Commodity back from this tag.
                childAvatar.setTag(user);
                childAvatar.setOnClickListener(new UserAvatarClickListener2(this));
                activity.chatClient.displayImage(user.getPhone(),
                            childAvatar, activity.displayOptions);

                LinearLayout invoiceLayout = (LinearLayout) childView
                        .findViewById(R.id.invoice_layout);
                RelativeLayout childLayout = (RelativeLayout) childView
                        .findViewById(R.id.shetuan_content_layout);
                TextView tvInvoice = (TextView) childView
                        .findViewById(R.id.tv_invoice);
                TextView childName = (TextView) childView
                        .findViewById(R.id.bottom_name_view);
                // With a non-empty invoice, the current user id is matched against getAddress()
                // and getExpressNo(). If both match, "我" is shown on both sides and the highlight
                // color is applied. If one matches, only that side is replaced with "我". If
                // neither matches, both truncated names are shown.
                if (user.getInvoice() != null
                        && !"".equals(user.getInvoice())) {
                    invoiceLayout.setVisibility(View.VISIBLE);
                    if (activity.session.getUserId(activity).equals(user.getAddress()) && activity.session.getUserId(activity).equals(user.getExpressNo())) {
                        childName.setText("我");
                        tvInvoice.setText("我:");
                        childLayout.setBackgroundColor(Color.parseColor("#B7CEEC"));
                    }  else if (activity.session.getUserId(activity).equals(user.getAddress())) {
                        childName.setText("我");
                        tvInvoice.setText(AppUtils.truncateToGbkBytes(user.getInvoice()) + ":");
                    } else if (activity.session.getUserId(activity).equals(user.getExpressNo())) {
                        childName.setText(AppUtils.truncateToGbkBytes(user.getName()));
                        tvInvoice.setText("我:");
                    } else { // 发言人和动态发起人都不是自己
                        childName.setText(AppUtils.truncateToGbkBytes(user.getName()));
                        tvInvoice.setText(AppUtils.truncateToGbkBytes(user.getInvoice()) + ":");
                    }

                } else {
                    // Without an invoice, only getAddress() is compared; a match shows "我:" with
                    // the highlight color, otherwise the truncated name and a colon are shown.
                    if (activity.session.getUserId(activity).equals(user.getAddress())){
                        childName.setText("我:");
                        childLayout.setBackgroundColor(Color.parseColor("#B7CEEC"));
                    } else {
                        childName.setText(AppUtils.truncateToGbkBytes(user.getName()) + ":");
                    }
                }

                TextView contentText = (TextView) childView
                        .findViewById(R.id.bottom_date_text);
                TextView secText = (TextView) childView
                        .findViewById(R.id.single_subtitle_text);
                TextView subtitleText = (TextView) childView
                        .findViewById(R.id.reply_time_text);
                LinearLayout childStatusLayout = (LinearLayout) childView
                        .findViewById(R.id.bottom_status_layout);

                // Uses the same seconds-to-milliseconds scaling and character 5 to 15 cut as the
                // header date, applied to getPayTime().
                subtitleText.setText(DateUtils.formatDate(new Date(user.getPayTime() * 1000L), null).substring(5, 16));
                // Reply remarks follow the same text, mix and record scheme as the header remark,
                // but only JSONException is caught here.
                ViewHolder vh2 = AppUtils.parseMessage(user.getRemark());
                if ("text".equals(vh2.getKey())) {
                    contentText.setVisibility(View.VISIBLE);
                    contentText.setText(Html.fromHtml(
                            activity.helper.formatHtml(vh2.getTitle().trim()), imageGetter,
                            null));
                } else if ("mix".equals(vh2.getKey())) {
                    try {
                        JSONArray array = new JSONArray(vh2.getTitle());
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject obj = array.getJSONObject(j);
                            if ("record".equals(obj.getString("type"))) {
                                childStatusLayout.setVisibility(View.VISIBLE);
                                ImageView imageView = (ImageView) childStatusLayout.findViewById(R.id.bottom_status_view2);
                                activity.audioPlayer = new VoicePlayer(activity, imageView, obj);
                                childStatusLayout.setTag(activity.audioPlayer);
                                childStatusLayout
                                        .setOnClickListener(activity.audioPlayer);
                                secText.setText(obj.getString("time") + "''");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("record".equals(vh2.getKey())) {
                    childStatusLayout.setVisibility(View.VISIBLE);
                    secText.setText(vh2.getMessage() + "''");
                    ImageView imageView = (ImageView) childStatusLayout.findViewById(R.id.bottom_status_view2);
                    activity.audioPlayer = new VoicePlayer(activity, vh2, imageView);
                    childStatusLayout.setTag(activity.audioPlayer);
                    childStatusLayout
                            .setOnClickListener(activity.audioPlayer);
                }

                // Each bound reply row is appended under the header, and since the row was freshly
                // inflated, children from other positions never appear.
                holder.bottomLayout.addView(childView);
            }
        }

        // Tapping the sender block hands this session to ConversationItemClickListener.
        holder.imageLayout.setOnClickListener(new ConversationItemClickListener(this, session));
        // SenderAvatarClickListener reads this Commodity back from the tag to choose between a
        // toast and a profile.
        holder.avatarView.setTag(session.getGoods());
        holder.avatarView.setOnClickListener(new SenderAvatarClickListener(this));
        activity.chatClient.displayImage(session.getGoods()
                .getDescription(), holder.avatarView, imageOptions);

        // The sender name comes from getThumbnail(), followed by a colon.
        holder.nameView.setText(session.getGoods().getThumbnail() + ":");
        String timeDate = DateUtils.formatDate(new Date(session.getGoods().getTimestamp() * 1000L), null).substring(5, 16);
        holder.countView.setText(timeDate);

        final Catalog catalog = new Catalog();
        final List list2 = new ArrayList();
        final List list3 = new ArrayList();

        // The sender content in getBrand() is parsed into a key and a payload: text, record,
        // multImage or mix. Any other key leaves all the content views untouched.
        ViewHolder vh2 = AppUtils.parseMessage(session.getGoods().getBrand());
        if ("text".equals(vh2.getKey())) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(Html.fromHtml(
                    activity.helper.formatHtml(vh2.getTitle().trim()), imageGetter, null));
        } else if ("record".equals(vh2.getKey())) {
            holder.replyLayout.setVisibility(View.VISIBLE);
            holder.replyText.setText(vh2.getMessage() + "''");
            ImageView imageView = (ImageView) holder.replyLayout.findViewById(R.id.sender_status_view);
            activity.audioPlayer = new VoicePlayer(activity, vh2, imageView);
            holder.replyLayout.setTag(activity.audioPlayer);
            holder.replyLayout.setOnClickListener(activity.audioPlayer);
        } else if ("multImage".equals(vh2.getKey())) {
            holder.scrollView.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            // The payload is a JSON array of objects, each with thumbUrl and orientUrl.
            String ims = vh2.getTitle();
            try {
                JSONArray array = new JSONArray(ims);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = (JSONObject) array.get(i);
                    ImageView imageView = new ImageView(activity);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                            AppUtils.dpToPx(activity, 40), AppUtils
                            .dpToPx(activity, 40));
                    // Thumbnails are 40dp squares separated by a 3dp right margin, which is
                    // skipped on the last one so the strip ends flush.
                    if (i != array.length() - 1) {
                        lp1.setMargins(0, 0, AppUtils.dpToPx(activity, 3), 0);
                    }
                    imageView.setLayoutParams(lp1);
                    imageView.setTag(i);
                    String bmiddle = object.getString("thumbUrl");
                    String original = object.getString("orientUrl");
                    Response response = new Response(i, bmiddle, original);
                    activity.chatClient.displayImage((bmiddle), imageView,
                            imageOptions);
                    holder.contentLayout.addView(imageView);
                    list2.add(bmiddle);
                    // All thumbnails share the same catalog and list3 instances, so each listener
                    // holds the full list once the loop ends; each view is tagged with its index
                    // i.
                    list3.add(response);
                    imageView.setTag(i);
                    imageView.setOnClickListener(new AlbumPicClickListener(catalog, list3, activity));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("mix".equals(vh2.getKey())) {
            try {
                // Only the first element of a mix payload is examined; an empty array throws
                // JSONException, which is caught and leaves the block empty.
                JSONArray array = new JSONArray(vh2.getTitle());
                JSONObject obj = array.getJSONObject(0);
                String type = obj.getString("type");
                if ("text".equals(type)) {
                    holder.timeView.setVisibility(View.VISIBLE);
                    String reason = activity.helper.formatHtml(obj.getString("msg"));
                    holder.timeView.setText(Html.fromHtml(reason, imageGetter, null));
                } else if ("multImage".equals(type)) {
                    holder.scrollView.setVisibility(View.VISIBLE);
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    String ims = obj.getString("list");
                    try {
                        JSONArray array2 = new JSONArray(ims);
                        for (int i = 0; i < array2.length(); i++) {
                            JSONObject object = (JSONObject) array2.get(i);
                            ImageView imageView = new ImageView(activity);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // Mixed thumbnails are 56dp squares; setMargins takes pixels, so the
                            // 1, 1, 4, 1 margins are raw pixels, not dp.
                            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                                    AppUtils.dpToPx(activity, 56),
                                    AppUtils.dpToPx(activity, 56));
                            lp1.setMargins(1,1,4,1);
                            imageView.setLayoutParams(lp1);
                            imageView.setTag(i);
                            holder.contentLayout.addView(imageView);

                            String bmiddle = object.getString("thumbUrl");
                            String original = object.getString("orientUrl");
                            // Loaded without options, unlike the 40dp strip, which uses
                            // imageOptions.
                            activity.chatClient.displayImage((bmiddle), imageView);
                            list3.add(new Response(i, bmiddle, original));
                            imageView.setTag(i);
                            imageView.setOnClickListener(new AlbumPicClickListener(catalog, list3, activity));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("record".equals(type)) {
                    holder.replyLayout.setVisibility(View.VISIBLE);
                    holder.replyText.setText(obj.getString("time") + "''");
                    ImageView imageView = (ImageView) holder.replyLayout.findViewById(R.id.sender_status_view);
                    activity.audioPlayer = new VoicePlayer(activity, imageView, obj);
                    holder.replyLayout.setTag(activity.audioPlayer);
                    holder.replyLayout.setOnClickListener(activity.audioPlayer);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The listener is attached for every summary, even though summaries 1, 4 and 5 hide this
        // view just below.
        holder.extraText.setOnClickListener(new ReplyToFloorClickListener(this, session));

        // These branches run last, so they override the visibility and colors set above; summaries
        // other than 1, 3, 4 and 5 keep those settings.
        if ("1".equals(summary)) {
            holder.extraText.setVisibility(View.GONE);
            holder.tagText.setVisibility(View.VISIBLE);
            holder.tagText.setText("你的朋友@了你去看看......");
        } else if ("5".equals(summary)) {
            holder.extraText.setVisibility(View.GONE);
            holder.tagText.setVisibility(View.VISIBLE);
            holder.tagText.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.transpant_rounded_square_with_stoke));
            holder.nameView.setVisibility(View.GONE);
            // The drawable is found by name in the app's package. An unknown name
            // yields 0.
            int resID = (activity.getResources()
                    .getIdentifier(session.getGoods().getExtra(), "drawable", "com.ralrilia.chat"));
            Bitmap bitmap = ImageUtils.decodeSampledResource(activity, resID);
            holder.imageView.setImageBitmap(bitmap);
            // Each decoded bitmap is also appended to activity.emojiGroups, so that list grows by
            // one on every bind of a row with summary 3, 4 or 5.
            activity.emojiGroups.add(bitmap);
            holder.imageLayout.setBackgroundColor(activity.getResources().getColor(R.color.mind_background));
            holder.timeView.setTextColor(activity.getResources().getColor(R.color.black));

        } else if ("3".equals(summary)) {
            holder.nameView.setVisibility(View.GONE);
            int resID = (activity.getResources()
                    .getIdentifier(session.getGoods().getExtra(), "drawable", "com.ralrilia.chat"));
            Bitmap bitmap = ImageUtils.decodeSampledResource(activity, resID);
            holder.imageView.setImageBitmap(bitmap);
            activity.emojiGroups.add(bitmap);
            holder.imageLayout.setBackgroundColor(activity.getResources().getColor(R.color.mind_background));
            holder.timeView.setTextColor(activity.getResources().getColor(R.color.black));
        } else if ("4".equals(summary)) {
            holder.extraText.setVisibility(View.GONE);
            holder.tagText.setVisibility(View.VISIBLE);
            holder.tagText.setText("你的朋友@了你去看看......");
            holder.titleText.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.GONE);

            int resID = (activity.getResources()
                    .getIdentifier(session.getGoods().getExtra(), "drawable", "com.ralrilia.chat"));
            Bitmap bitmap = ImageUtils.decodeSampledResource(activity, resID);
            holder.imageView.setImageBitmap(bitmap);
            activity.emojiGroups.add(bitmap);
            holder.imageLayout.setBackgroundColor(activity.getResources().getColor(R.color.mind_background));
            holder.timeView.setTextColor(activity.getResources().getColor(R.color.black));
        }
        return convertView;
    }
}
