package com.ralrilia.chat;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cx.ralrilia.data.MessageStore;
import com.cx.ralrilia.model.Profile;

import java.math.BigDecimal;
import java.util.ArrayList;

final class FriendsAdapter extends BaseAdapter {

    /**
     * A null list is replaced with an empty one, so getCount and getItem never see null.
     */
    public FriendsAdapter(FriendsActivity parent,
            ArrayList profiles) {
        activity = parent;
        imageGetter = new FriendsImageGetter(this);
        if (profiles != null) {
            items = profiles;
        } else {
            items = new ArrayList();
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup param) {
        FriendsViewHolder holder;
        View row;
        // Inflates and looks up views only for a new row; a recycled row brings its holder as its
        // tag.
        if (convertView == null) {
            holder = new FriendsViewHolder();
            row = LayoutInflater.from(activity).inflate(
                    R.layout.friends_contacts,
                    null);
            holder.avatarView = (ImageView) row
                    .findViewById(R.id.riends_contacts_user_pic);
            holder.nameView = (TextView) row
                    .findViewById(R.id.message_list_user_name);
            holder.dateView = (TextView) row
                    .findViewById(R.id.message_list_date);
            // spareView points to the same view as nameView.
            holder.spareView = (TextView) row
                    .findViewById(R.id.message_list_user_name);
            holder.distanceView = (TextView) row
                    .findViewById(R.id.friends_contacts_user_distance);
            holder.messageView = (TextView) row
                    .findViewById(R.id.message_list_message);
            holder.unreadView = (TextView) row
                    .findViewById(R.id.friends_chat_user_insmsnum);
            row.setTag(holder);
        } else {
            holder = (FriendsViewHolder) convertView.getTag();
            row = convertView;
        }
        Profile profile = (Profile) items.get(position);

        int unreadMessageNum = 0;
        // As in the chat click, the friend is whichever user id of the Profile is not the current
        // user; unread messages are counted under that friend's full address.
        if (activity.session.getUserId(activity)
                .equals(profile.getWebsite())) {
            unreadMessageNum = MessageStore.getInstance(activity).getUnreadCount(
                    3,
                    (new StringBuilder(String.valueOf(profile
                            .getLocation()))).append("@im.chat.example")
                            .toString());
        } else {
            unreadMessageNum = MessageStore.getInstance(activity).getUnreadCount(
                    3,
                    (new StringBuilder(String.valueOf(profile
                            .getWebsite())))
                            .append("@im.chat.example").toString());
        }
        // A negative count matches neither branch and leaves the badge as the recycled row had it.
        if (unreadMessageNum > 0) {
            holder.unreadView.setVisibility(View.VISIBLE);
            holder.unreadView.setText((new StringBuilder(String
                    .valueOf(unreadMessageNum))).toString());
        } else if (unreadMessageNum == 0) {
            holder.unreadView.setVisibility(View.GONE);
        }

        activity.imageLoader.displayImage(profile.getSchool(),
                holder.avatarView, activity.displayOptions);

        holder.nameView.setText(profile.getHometown());
        // The email field carries the text shown as the message line; the helper converts it, and
        // it is escaped before Html.fromHtml so only markup the helper adds is rendered.
        String currentLocation = profile.getEmail();
        currentLocation = activity.locationHelper
                .convert(currentLocation);
        holder.messageView.setText(Html.fromHtml(
                TextUtils.htmlEncode(currentLocation), imageGetter, null));
        // Shows characters 5 to 9 of the phone field; a value shorter than 10 characters throws
        // here.
        currentLocation = profile.getPhone().substring(5, 10);
        holder.dateView.setText(currentLocation);
        double score = profile.getScore();
        // Score is in metres; rounding mode 4 is HALF_UP, so 1234.0 gives 1.23 km and 1235.0 gives
        // 1.24 km.
        Float distance = Float.valueOf((new BigDecimal(score / 1000D))
                .setScale(2, 4).floatValue());
        // A distance that rounds to 0 leaves the field empty rather than showing " | 0.0km".
        if (distance.floatValue() > 0.0F) {
            String finalDistance = (new StringBuilder(" | ")).append(distance)
                    .append("km").toString();
            holder.distanceView.setText(finalDistance);
        } else {
            holder.distanceView.setText("");
        }
        return row;
    }

    ArrayList items;
    final android.text.Html.ImageGetter imageGetter;
    final FriendsActivity activity;

}
