/*
 * Builds list rows for gang event records and picks each row's text and controls by the record's
 * numeric type. Each row is filled from one GangDynamic: the avatar loads through the activity's
 * session and the seconds timestamp shows as short relative time. Join requests send Accept and
 * Reject clicks to the activity itself, with the record as the button tag, and avatar taps to
 * GangAvatarClickListener. An approved-join notice opens the room chat through
 * GangMessageClickListener.
 */
package com.ralrilia.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cx.ralrilia.model.GangDynamic;
import com.cx.ralrilia.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;

final class GangDynamicAdapter extends BaseAdapter {

    public GangDynamicAdapter(GangDynamicActivity parent,
            ArrayList messages) {
        activity = parent;
        this.messages = messages;
    }

    @Override
    public final int getCount() {
        // A null list is reported as zero rows instead of throwing.
        if (messages == null) {
            return 0;
        } else {
            return messages.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the record.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call, so no text, visibility
        // or listener from an earlier row carries over.
        GangDynamic dynamic = (GangDynamic) messages.get(position);
        // Inflated with no parent, so the item root's layout params are not resolved against the
        // list.
        View layout = LayoutInflater.from(activity).inflate(R.layout.gang_dynamic_message_item,
                null);
        ImageView userIcon = (ImageView) layout
                .findViewById(R.id.dynamic_user_icon);
        activity.imSession.displayImage(dynamic.getAvatarUrl(), userIcon);
        TextView titleView = (TextView) layout.findViewById(R.id.title_name);
        TextView messageTime = (TextView) layout.findViewById(R.id.message_time);
        // The stored time is in seconds; multiplying by 1000 gives Date milliseconds, e.g.
        // 1400000000 becomes 1400000000000.
        Long messageTimeMilliseconds = Long.valueOf(dynamic.getTime());
        messageTimeMilliseconds = Long.valueOf(messageTimeMilliseconds
                .longValue() * 1000L);
        Date messageDate = new Date(messageTimeMilliseconds.longValue());
        String messageTimeString = DateUtils
                .formatRelativeTimeShort(messageDate);
        messageTime.setText(messageTimeString);
        LinearLayout content = (LinearLayout) layout
                .findViewById(R.id.message_content);
        TextView userName = (TextView) layout.findViewById(R.id.user_name);
        TextView inviteView = (TextView) layout.findViewById(R.id.invite_text);
        TextView noticeView = (TextView) layout.findViewById(R.id.notice_text);
        TextView titleHead = (TextView) layout.findViewById(R.id.title_head_text);
        TextView titleLast = (TextView) layout.findViewById(R.id.title_last_text);
        TextView titleTail = (TextView) layout.findViewById(R.id.tv_bottom_three);
        // Button bar holding Accept and Reject; only type 1 makes it visible.
        LinearLayout linear = (LinearLayout) layout.findViewById(R.id.linear);
        LinearLayout linearChat = (LinearLayout) layout
                .findViewById(R.id.linear_chat_view);
        // A type outside 1 to 10 matches no branch, so the row keeps only the avatar, time and
        // inflated defaults.
        int type = dynamic.getType();
        // Type 1 is a pending join request. The row shows the requester, the target room, an
        // optional note and the Accept and Reject buttons.
        if (type == 1) {
            titleView.setText(dynamic.getUserName());
            content.setVisibility(View.VISIBLE);
            userName.setText(dynamic.getUserName());
            inviteView.setText("申请加入女人帮");
            noticeView.setText((new StringBuilder("\"")).append(dynamic.getRoomName())
                    .append("\"。").toString());
            // A null reason leaves only the label; appending null would print the word "null".
            if (dynamic.getDynamicReason() == null) {
                titleHead.setText("留言：");
            } else {
                String titleText = (new StringBuilder("留言：")).append(
                        dynamic.getDynamicReason()).toString();
                titleHead.setText(titleText);
            }
            linear.setVisibility(View.VISIBLE);
            Button mAccept = (Button) layout.findViewById(R.id.btn_accept);
            // The activity handles both buttons, and the tag carries the record so it can tell
            // which request was answered.
            mAccept.setOnClickListener(activity);
            mAccept.setTag(dynamic);
            Button mRejcet = (Button) layout.findViewById(R.id.btn_rejcet);
            mRejcet.setTag(dynamic);
            mRejcet.setOnClickListener(activity);
            userIcon.setTag(dynamic);
            userIcon.setOnClickListener(new GangAvatarClickListener(activity, (byte)0));
        } else if (type == 2) {
            titleView.setText(dynamic.getRoomName());
            String titleHeadString = "您好";
            titleHead.setText(titleHeadString);
            titleTail.setText("帮主同意了你的入帮请求。");
            // The room name is wrapped in quotes and spaces and shown between the head and tail
            // texts, e.g. Alpha becomes ' "Alpha" '.
            String midText = " \"" + dynamic.getRoomName() + "\" ";
            titleLast.setText(midText);
            linearChat.setVisibility(View.VISIBLE);
            linearChat.setOnClickListener(new GangMessageClickListener(this,
                    dynamic));
        } else if (type == 3) {
            titleView.setText(dynamic.getRoomName());
            String titleHeadString = "您好";
            titleHead.setText(titleHeadString);
            titleTail.setText("帮主拒绝了你的入帮请求。");
            String midText = " \"" + dynamic.getRoomName() + "\" ";
            titleLast.setText(midText);
        } else if (type == 4) {
            titleView.setText(dynamic.getRoomName());
            String titleHeadString = "你被升格为";
            titleHead.setText(titleHeadString);
            titleTail.setText("副帮主之位。");
            String midText = " \"" + dynamic.getRoomName() + "\" ";
            titleLast.setText(midText);
        } else if (type == 5) {
            titleView.setText(dynamic.getUserName());
            content.setVisibility(View.VISIBLE);
            userName.setText(dynamic.getUserName());
            inviteView.setText("申请加入女人帮");
            noticeView.setText((new StringBuilder("\"")).append(dynamic.getRoomName())
                    .append("\"。").toString());
            if (dynamic.getDynamicReason() == null) {
                titleHead.setText("留言：");
            } else {
                String titleText = (new StringBuilder("留言：")).append(
                        dynamic.getDynamicReason()).toString();
                titleHead.setText(titleText);
            }
            // This is the linear_accept panel, which marks the request as already accepted.
            LinearLayout linearReject = (LinearLayout) layout
                    .findViewById(R.id.linear_accept);
            linearReject.setVisibility(View.VISIBLE);
            userIcon.setTag(dynamic);
            userIcon.setOnClickListener(new GangAvatarClickListener(activity, (byte)0));
        } else if (type == 6) {
            titleView.setText(dynamic.getUserName());
            content.setVisibility(View.VISIBLE);
            userName.setText(dynamic.getUserName());
            inviteView.setText("申请加入女人帮");
            noticeView.setText((new StringBuilder("\"")).append(dynamic.getRoomName())
                    .append("\"。").toString());
            if (dynamic.getDynamicReason() == null) {
                titleHead.setText("留言：");
            } else {
                String titleText = (new StringBuilder("留言：")).append(
                        dynamic.getDynamicReason()).toString();
                titleHead.setText(titleText);
            }
            // The linear_reject panel marks the request as already rejected.
            LinearLayout linearReject = (LinearLayout) layout
                    .findViewById(R.id.linear_reject);
            linearReject.setVisibility(View.VISIBLE);
            userIcon.setTag(dynamic);
            userIcon.setOnClickListener(new GangAvatarClickListener(activity, (byte)0));
        } else if (type == 7) {
            titleView.setText(dynamic.getRoomName());
            String titleHeadString = "你被逐出了";
            titleHead.setText(titleHeadString);
            titleTail.setText("帮。");
            String midText = " \"" + dynamic.getRoomName() + "\" ";
            titleLast.setText(midText);
        } else if (type == 8) {
            titleView.setText(dynamic.getRoomName());
            titleTail.setText("帮已被销毁。");
            String midText = " \"" + dynamic.getRoomName() + "\" ";
            titleLast.setText(midText);
        } else if (type == 9) {
            titleView.setText(dynamic.getRoomName());
            String titleHeadString = "你被升格为";
            titleHead.setText(titleHeadString);
            titleTail.setText("帮主之位。");
            String midText = " \"" + dynamic.getRoomName() + "\" ";
            titleLast.setText(midText);
        } else if (type == 10) {
            titleView.setText(dynamic.getRoomName());
            String titleHeadString = "你已被撤销";
            titleHead.setText(titleHeadString);
            titleTail.setText("副帮主之位。");
            String midText = " \"" + dynamic.getRoomName() + "\" ";
            titleLast.setText(midText);
        }
        return layout;
    }

    /**
     * May be null, which getCount treats as an empty list.
     */
    private ArrayList messages;
    final GangDynamicActivity activity;
}
