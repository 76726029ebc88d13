/*
 * Lists the members in AddAdminFromMember's displayedMembers, each with avatar and nickname, and
 * tags each row with its AdminUser for click handling. Count and items come straight from that
 * list, so changing it changes what the adapter shows.
 */
package com.ralrilia.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cx.ralrilia.model.AdminUser;
import com.cx.ralrilia.view.CircularImage;

final class MemberListAdapter2 extends BaseAdapter
{
	final AddAdminFromMember activity;
	
	MemberListAdapter2( AddAdminFromMember a ) {
		this.activity = a;
	}
	
    @Override
    public int getCount()
    {
    	return activity.displayedMembers.size();
    }

    @Override
    public Object getItem( int position )
    {
        return activity.displayedMembers.get( position );
    }

    @Override
    public long getItemId( int position )
    {
        return position;
    }

    @Override
    public View getView( int position, View arg1, ViewGroup arg2 )
    {
    	AdminUser member = activity.displayedMembers.get(position );
        // A new row is inflated every time; the recycled view is ignored.
        View layout = LayoutInflater.from( activity ).inflate(R.layout.add_all_admin_item, null);
        CircularImage headIcon = (CircularImage) layout.findViewById(R.id.ivhead);
        TextView tvName = (TextView) layout.findViewById(R.id.tv_group_name);
        // The shared image loader is initialized on demand, so rows can load avatars even if it
        // was not set up earlier.
        if ( !activity.imageLoader.isInited() ) {
            MainActivity.initImageLoader( (Context) activity.context );
        }
        activity.imageLoader.displayImage(member.getAvatarUrl(), headIcon);
        tvName.setText( member.getNickname() );

        layout.setTag( member );
        return layout;
    }
}
