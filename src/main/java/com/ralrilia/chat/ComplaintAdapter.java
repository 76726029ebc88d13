/*
 * Binds Contact records to rows of a feedback-history list, with the Contact fields used as
 * feedback fields. Each row gets an avatar loaded by the shared ImageLoader or a local default, a
 * name that depends on whether the entry belongs to the current user, a sent time and optional
 * reply time, and a category line. The body is parsed from the entry's name field into text with
 * emoticons, a voice duration, one image, or a row of thumbnails. Text goes through
 * EmoticonManager and Html.fromHtml, and DrawableImageGetter turns its image tags into sized
 * drawables.
 */
package com.ralrilia.chat;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.cx.ralrilia.model.Contact;
import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.EmoticonManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ComplaintAdapter extends BaseAdapter {
    EmoticonManager emojiParser;
    final ComplaintsActivity activity;
    /**
     * The caller's list is stored without copying, so addItems grows that same list.
     */
    private ArrayList items;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    final Html.ImageGetter imageGetter;

    public ComplaintAdapter(ComplaintsActivity paramContext, ArrayList paramArrayList) {
        this.imageLoader = ImageLoader.getInstance();
        // Images are cached in memory and on disk and drawn with rounded corners of 10 pixels
        // radius.
        this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10)).build();
        this.activity = paramContext;
        this.emojiParser = new EmoticonManager(paramContext);
        this.imageGetter = new DrawableImageGetter(this);
        this.items = paramArrayList;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int paramInt) {
        return this.items.get(paramInt);
    }

    public final long getItemId(int paramInt) {
        return paramInt;
    }

    /**
     * Appends a page of entries and redraws; nothing is deduplicated, so adding the same entries
     * twice shows them twice.
     */
    public final void addItems(List paramList) {
        this.items.addAll(paramList);
        notifyDataSetChanged();
    }

    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        ComplaintViewHolder localComplaintViewHolder = new ComplaintViewHolder();
        // A fresh row is inflated on every call and the recycled view is ignored, so the
        // visibility changes and added image views below always start from the layout's defaults.
        paramView = LayoutInflater.from(this.activity).inflate(R.layout.feedback_history_item, null);
        Contact localContact = (Contact) this.items.get(paramInt);
        localComplaintViewHolder.avatar = ((ImageView) paramView.findViewById(R.id.contact_avatar));
        // The email field carries the avatar URL here; null or the server's default-icon URL falls
        // back to a local drawable, male when the tag is "1" and female otherwise.
        String str = localContact.getEmail();
        if ((str != null) && (!"http://www.chatservice.example:8088/images//defaultThumbUserIcon.png".equals(str)))
            this.imageLoader.displayImage(str, localComplaintViewHolder.avatar, this.displayOptions);
        else if ("1".equals(localContact.getTag()))
            localComplaintViewHolder.avatar.setImageResource(R.drawable.default_male);
        else
            localComplaintViewHolder.avatar.setImageResource(R.drawable.default_female);
        localComplaintViewHolder.nameText = ((TextView) paramView.findViewById(R.id.conversation_name));
        localComplaintViewHolder.ownNameText = ((TextView) paramView.findViewById(R.id.feed_name));
        localComplaintViewHolder.footerLayout = ((LinearLayout) paramView.findViewById(R.id.super_item_footer));
        // Only the last row hides its footer.
        if (paramInt == this.items.size() - 1)
            localComplaintViewHolder.footerLayout.setVisibility(View.GONE);
        // When the phone field equals the logged-in user id, the remark plus " :" fills the
        // own-name view; otherwise the address fills the other name view, so only one of them is
        // set per row.
        if (this.activity.manager.getUserId(this.activity).equals(localContact.getPhone()))
            localComplaintViewHolder.ownNameText.setText(new StringBuilder(String.valueOf(localContact.getRemark())).append(" :").toString());
        else
            localComplaintViewHolder.nameText.setText(localContact.getAddress());
        localComplaintViewHolder.timeText = ((TextView) paramView.findViewById(R.id.message_time));
        // The status field is a time in seconds, multiplied by 1000 for Date; substring(5, 16) of
        // the yyyy-MM-dd HH:mm:ss text keeps the MM-dd HH:mm part, dropping the year and seconds.
        str = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1000L * localContact.getStatus()));
        localComplaintViewHolder.timeText.setText(str.substring(5, 16));
        localComplaintViewHolder.contentText = ((TextView) paramView.findViewById(R.id.feed_info));
        // A null group falls back to the advise-type string resource.
        if (localContact.getGroup() == null) {
            localComplaintViewHolder.contentText.setText(this.activity.getString(R.string.complaint_type_advise));
        } else {
            localComplaintViewHolder.contentText.setText(localContact.getGroup());
        }
        localComplaintViewHolder.replyTimeText = ((TextView) paramView.findViewById(R.id.reply_time));
        // A sort index of -1 means there is no reply time, so the view is hidden; any other value
        // is formatted like the sent time.
        if (localContact.getSortIndex() == -1)
            localComplaintViewHolder.replyTimeText.setVisibility(View.GONE);
        else {
            str = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1000L * localContact.getSortIndex()));
            localComplaintViewHolder.replyTimeText.setText(str.substring(5, 16));
        }
        localComplaintViewHolder.textContent = ((TextView) paramView.findViewById(R.id.message_text));
        localComplaintViewHolder.imageContainer = ((LinearLayout) paramView.findViewById(R.id.message_image));
        localComplaintViewHolder.recordContainer = ((LinearLayout) paramView.findViewById(R.id.message_audio));
        localComplaintViewHolder.recordDurationText = ((TextView) paramView.findViewById(R.id.audio_time));
        // The name field holds the encoded body. The parsed key selects the kind, and the payload
        // lives in other fields: the title for text or a JSON image list, the message for a
        // duration, and the date for a single image URL.
        ViewHolder message = AppUtils.parseMessage(localContact.getName());
        if ("text".equals(message.getKey())) {
            localComplaintViewHolder.textContent.setVisibility(View.VISIBLE);
            // Emoticon codes are replaced first, and the text is then rendered as HTML so its
            // image tags go through DrawableImageGetter.
            localComplaintViewHolder.textContent.setText(Html.fromHtml(this.emojiParser.replaceEmoticons(message.getTitle().trim()), this.imageGetter, null));
        } else if ("record".equals(message.getKey())) {
            localComplaintViewHolder.recordContainer.setVisibility(View.VISIBLE);
            // The duration is followed by two apostrophes, so 12 is shown as 12''.
            localComplaintViewHolder.recordDurationText.setText(new StringBuilder(String.valueOf(message.getMessage())).append("''").toString());
        } else if ("image".equals(message.getKey())) {
            localComplaintViewHolder.imageContainer.setVisibility(View.VISIBLE);
            ImageView imageView = new ImageView(this.activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A single image gets a 70dp square view.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.dpToPx(this.activity, 70.0F), AppUtils.dpToPx(this.activity, 70.0F)));
            this.imageLoader.displayImage(message.getDate(), imageView, this.displayOptions);
            localComplaintViewHolder.imageContainer.addView(imageView);
        } else if ("multImage".equals(message.getKey())) {
            try {
                localComplaintViewHolder.imageContainer.setVisibility(View.VISIBLE);
                // The title holds a JSON array of objects whose thumbUrl is shown in 60dp squares;
                // paramInt is reused as the loop index after its last use as the row position.
                String imagesJson = message.getTitle();
                JSONArray localJSONArray = new JSONArray(imagesJson);
                paramInt = 0;
                while (paramInt < localJSONArray.length()) {
                    JSONObject imageItem = (JSONObject) localJSONArray.get(paramInt);
                    ImageView imageView = new ImageView(this.activity);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(this.activity, 60.0F), AppUtils.dpToPx(this.activity, 60.0F));
                    // Every thumbnail but the last gets a 3dp right margin, so three images have
                    // two gaps.
                    if (paramInt != localJSONArray.length() - 1)
                        params.setMargins(0, 0, AppUtils.dpToPx(this.activity, 3.0F), 0);
                    imageView.setLayoutParams(params);
                    this.imageLoader.displayImage(imageItem.getString("thumbUrl"), imageView, this.displayOptions);
                    localComplaintViewHolder.imageContainer.addView(imageView);
                    paramInt += 1;
                }
            } catch (JSONException localJSONException) {
                // A malformed array or a missing thumbUrl ends the loop, and thumbnails added
                // before the error stay in the row.
                localJSONException.printStackTrace();
            }
        }
        // The row view carries its Contact as its tag.
        paramView.setTag(localContact);
        return paramView;
    }
}
