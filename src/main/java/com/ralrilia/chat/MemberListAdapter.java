/*
 * Adapter for the faction member list. It reads from the manager's displayedMembers, so a filter
 * or reload needs only a new list and notifyDataSetChanged. Rows are of two kinds: section
 * headers, which have a title, and members, which show an avatar, a nickname and, in delete mode,
 * a remove icon. Recycled views keep their holder in the tag. The manager itself handles remove
 * clicks and finds the member in the icon's tag.
 */
package com.ralrilia.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cx.ralrilia.model.AdminUser;
import com.cx.ralrilia.view.CircularImage;

final class MemberListAdapter extends BaseAdapter {
    public final int viewTypeMember = 1;
    public final int viewTypeTitle = 2;
    final FactionMemberManager manager;

    MemberListAdapter(FactionMemberManager manager) {
        this.manager = manager;
    }

    @Override
    public final int getCount() {
        return this.manager.displayedMembers.size();
    }

    @Override
    public final Object getItem(int pos) {
        return this.manager.displayedMembers.get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        return (long) pos;
    }

    @Override
    public final int getViewTypeCount() {
        // getItemViewType must return values below this count; here it returns 0 and 1.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        AdminUser user = (AdminUser) this.manager.displayedMembers.get(position);
        // entries with a title are section headers
        if (user.getTitle() != null) {
            return 0;
        }
        return 1;
    }

    @Override
    public final View getView(int pos, View arg1, ViewGroup arg2) {
        MemberViewHolder memberViewHolder;
        TitleViewHolder titleViewHolder;
        AdminUser user = (AdminUser) this.manager.displayedMembers.get(pos);
        // ListView hands back a convertView only of the same type, so the tag casts below match
        // the view type.
        int viewType = getItemViewType(pos);
        if (arg1 == null) {
            switch (viewType) {
                // A new header view stores its title TextView in a holder so it can be reused.
                case 0:
                    titleViewHolder = new TitleViewHolder(this.manager);
                    arg1 = LayoutInflater.from(this.manager).inflate(R.layout.layout_admin_top, null);
                    titleViewHolder.titleText = (TextView) arg1.findViewById(R.id.tv_admin_num);
                    arg1.setTag(titleViewHolder);
                    titleViewHolder.titleText.setText(user.getTitle());
                    break;
                case 1:
                    memberViewHolder = new MemberViewHolder(this.manager);
                    arg1 = LayoutInflater.from(this.manager).inflate(R.layout.layout_admin_item, null);
                    memberViewHolder.avatar = (CircularImage) arg1.findViewById(R.id.ivhead);
                    memberViewHolder.nameText = (TextView) arg1.findViewById(R.id.tv_group_name);
                    memberViewHolder.removeButton = (ImageView) arg1.findViewById(R.id.ivDel);
                    arg1.setTag(memberViewHolder);
                    // The icon shows only for members ranked below the viewer. MemberListCallback
                    // sets roles 3, 2 and 1, so with groupActor 2 only role-1 rows get the icon.
                    if (this.manager.deleteMode && user != null && user.getRole() < this.manager.groupActor) {
                        memberViewHolder.removeButton.setVisibility(View.VISIBLE);
                        memberViewHolder.removeButton.setTag(user);
                        memberViewHolder.removeButton.setOnClickListener(this.manager);
                    } else {
                        memberViewHolder.removeButton.setVisibility(View.GONE);
                    }
                    memberViewHolder.nameText.setText(user.getNickName());
                    // The avatar is loaded through the manager's imSession from the head image
                    // URL.
                    this.manager.imSession.displayImage(user.getHeadImg(), memberViewHolder.avatar);
                    break;
                default:
                    break;
            }
        } else {
            switch (viewType) {
                case 0:
                    titleViewHolder = (TitleViewHolder) arg1.getTag();
                    titleViewHolder.titleText.setText(user.getTitle());
                    break;
                case 1:
                    memberViewHolder = (MemberViewHolder) arg1.getTag();
                    memberViewHolder.nameText.setText(user.getNickName());
                    this.manager.imSession.displayImage(user.getHeadImg(), memberViewHolder.avatar);
                    // Recycled rows repeat this check, so an icon left by a previous user is
                    // hidden again when the new one is not removable.
                    if (this.manager.deleteMode && user != null && user.getRole() < this.manager.groupActor) {
                        memberViewHolder.removeButton.setVisibility(View.VISIBLE);
                        memberViewHolder.removeButton.setTag(user);
                        memberViewHolder.removeButton.setOnClickListener(this.manager);
                        break;
                    }
                    memberViewHolder.removeButton.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
        return arg1;
    }
}
