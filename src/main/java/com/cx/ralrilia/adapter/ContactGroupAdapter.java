/*
 * Binds an expandable list of contacts in which group 0 rows load an avatar from a URL through the
 * image loader and offer an add action, while group 1 rows read a photo from the device contacts
 * provider and offer an invite action. The data lives in two parallel lists: groupList holds one
 * ContactInfo header per group, and childList holds, at the same index, a List of ContactInfo
 * rows. While binding a row, getChildView writes a status code into its signature and tags the
 * action view with that row for the click listener. inviteFriends builds a request from the
 * session and posts it with a callback.
 */
package com.cx.ralrilia.adapter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrilia.chat.AddMobleContactsActivity;
import com.ralrilia.chat.MainActivity;
import com.ralrilia.chat.R;
import com.ralrilia.chat.Session;
import com.ralrilia.chat.StoragePaths;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.EmoticonManager;

import java.io.InputStream;
import java.util.List;

public final class ContactGroupAdapter extends BaseExpandableListAdapter implements
        StoragePaths {
    private LayoutInflater inflater;
    /**
     * One ContactInfo per group; its size is the group count.
     */
    private List groupList;
    /**
     * Each element must itself be a List, because getChildrenCount and getChild cast it; index i
     * must line up with groupList index i.
     */
    private List childList;
    AddMobleContactsActivity activity;
    public com.cx.ralrilia.model.ContactInfo groupItems;
    public TextView emptyView;
    /**
     * Shared field overwritten on every getChildView call, so it only refers to the row currently
     * being bound.
     */
    InviteViewHolder holder;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10)).build();
    private ContentResolver resolver;
    EmoticonManager helper = new EmoticonManager(activity);
    Session session;

    /**
     * 传入ExpandableListView的适配器数据
     *
     * @param childList 子视图数据源
     * @param groupList 标头数据源
     */
    public ContactGroupAdapter(List childList, List groupList,
                               AddMobleContactsActivity activity, Session session) {
        this.groupList = groupList;
        this.childList = childList;
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        resolver = activity.getContentResolver();
        this.session = session;
    }

    /**
     * Swaps in both lists, refreshes, then expands every group counted by the activity's adapter
     * so new data appears already opened.
     */
    public void updateData(List childList, List groupList) {
        this.groupList = groupList;
        this.childList = childList;
        this.notifyDataSetChanged();
        for (int i = 0; i < activity.adapter.getGroupCount(); i++) {
            activity.expandableListView.expandGroup(i);
        }
    }

    @Override
    public int getGroupCount() {
        return this.groupList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return ((List) this.childList.get(i)).size();
    }

    @Override
    public Object getGroup(int i) {
        return this.groupList.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return ((List) this.childList.get(i)).get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        com.cx.ralrilia.model.ContactInfo groupItems = (com.cx.ralrilia.model.ContactInfo) this.groupList
                .get(i);
        // Inflates a fresh header every time instead of reusing the recycled view, so nothing from
        // a previous header carries over.
        View currentView = inflater.inflate(R.layout.contact_group, null);
        TextView textView = (TextView) currentView
                .findViewById(R.id.group_tv_info);
        ImageView indicatorImageView = (ImageView) currentView
                .findViewById(R.id.group_image_state);
        textView.setText(groupItems.getGender());

        // b is the expanded flag; it picks the open or closed indicator.
        if (b) {
            indicatorImageView
                    .setImageResource(R.drawable.ic_indicator_open);
        } else {
            indicatorImageView
                    .setImageResource(R.drawable.ic_indicator_close);
        }

        return currentView;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view,
                             ViewGroup viewGroup) {
        // A recycled row keeps its holder in the view tag, so findViewById runs only when a row is
        // first inflated.
        if (view == null) {
            holder = new InviteViewHolder(this);
            view = inflater.inflate(R.layout.manage_friends_invite_cell, null);
            holder.avatar = (ImageView) view.findViewById(R.id.avatar);
            holder.nameView = (TextView) view
                    .findViewById(R.id.manage_friends_invite_name);
            holder.stateView = (TextView) view
                    .findViewById(R.id.manage_friends_invite_contact_subtitle);
            holder.actionView = (TextView) view
                    .findViewById(R.id.manage_friends_invite_action);
            holder.badge = (ImageView) view
                    .findViewById(R.id.manage_friends_invite_badge);
            view.setTag(holder);
        } else {
            holder = (InviteViewHolder) view.getTag();
        }
        com.cx.ralrilia.model.ContactInfo childData = (com.cx.ralrilia.model.ContactInfo) ((List) this.childList.get(i))
                .get(i1);
        // Read before the branches below, which may overwrite the signature with "1" or "4".
        String type = childData.getSignature();
        if (i == 0) {


            // If the loader is not initialised, the main activity is restarted and the avatar is
            // left as it was, so a recycled row can still show an earlier image.
            if (!imageLoader.isInited()) {
                MainActivity.restartMain(activity);
            } else {
                imageLoader.displayImage(childData.getEmail(),
                        holder.avatar, displayOptions);
            }
        } else if (i == 1) {
            Bitmap bitmap;
            // A positive create time selects a provider photo looked up with the update time as
            // the contact id; null or zero falls back to the default portrait.
            if (childData.getCreateTime() != null
                    && childData.getCreateTime() > 0) {
                Uri uri = ContentUris.withAppendedId(
                        ContactsContract.Contacts.CONTENT_URI,
                        childData.getUpdateTime());
                InputStream stream = ContactsContract.Contacts
                        .openContactPhotoInputStream(resolver,
                                uri);
                bitmap = BitmapFactory.decodeStream(stream);
            } else {
                bitmap = BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.portrait_default_bg);
            }

            holder.avatar.setImageBitmap(bitmap);
        }
        // The title prefers the phone value and uses the nickname only when the phone is null.
        if (childData.getPhone() != null) {
            holder.nameView.setText(childData.getPhone());
        } else {
            holder.nameView.setText(childData.getNickname());
        }

        // A non-null, non-empty avatar switches the subtitle to a labelled nickname; otherwise the
        // name is shown.
        if (childData.getAvatar() != null && !childData.getAvatar().equals("")) {
            holder.stateView.setText("联系人：" + childData.getNickname());

        } else {
            holder.stateView.setText(childData.getName());
        }

        // Group 0 status: "2" shows the sent label with no background; null, "" or "1" become "1"
        // with the add button. Any other value, e.g. "3", passes the outer test but not the inner
        // one, so the text and background stay as the recycled row had them, and only the colour
        // turns grey.
        if (i == 0) {
            if (type != null && !type.equals("1") && !type.equals("")) {
                if (type != null && type.equals("2")) {
                    holder.actionView.setText("已发送");
                    holder.actionView.setBackgroundDrawable(null);
                }
            } else {
                childData.setSignature("1");
                holder.actionView.setText("添加");
                holder.actionView.setBackgroundDrawable(activity
                        .getResources().getDrawable(
                                R.drawable.invite_friend_shape));
            }
            holder.actionView.setTextColor(Color.GRAY);
        }


        // Group 1 rows always show a red invite action and are marked "4", whatever the signature
        // was before.
        if (i == 1) {
            holder.actionView.setBackgroundDrawable(null);
            holder.actionView.setText("邀请");
            holder.actionView.setTextColor(Color.RED);
            childData.setSignature("4");
        }


        // The listener reads the row's ContactInfo from this tag; a new listener is attached on
        // every bind.
        holder.actionView.setTag(childData);

        holder.actionView.setOnClickListener(new InviteClickListener2(this));

        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    // 向服务器发送邀请好友请求
    static void inviteFriends(ContactGroupAdapter adapter) {
        // The request carries the action name, the current user id and the session token; the
        // false flag and InviteRequestCallback are passed to RequestHelper, which handles the
        // response.
        Bundle bundle = new Bundle();
        bundle.putString("request", "inviteFriends");
        bundle.putString("userId", adapter.session.getCurrentUserId(adapter.activity));
        bundle.putString("token", Session.getToken(adapter.activity));
        RequestHelper.request("https://www.chatservice.example/flashchat/1.3/inviteFriends", bundle,
                Boolean.valueOf(false), new InviteRequestCallback(adapter));
    }

}
