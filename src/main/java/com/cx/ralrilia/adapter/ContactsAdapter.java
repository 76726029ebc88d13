/*
 * Binds a list of FriendInfo contacts, sectioned by sort letter, to a list view. A row shows its
 * section letter only where the first sort letter changes from the previous row. Each row also
 * shows the nickname and an avatar, either a gendered default or an image loaded through
 * ImageLoader. The row container carries the FriendInfo as its tag, which ContactClickListener and
 * ContactLongClickListener read to open a chat or the activity's action dialog. The SectionIndexer
 * methods map between row positions and the first sort character.
 */
package com.cx.ralrilia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrilia.chat.ContactsActivity;
import com.ralrilia.chat.MainActivity;
import com.ralrilia.chat.R;
import com.cx.ralrilia.util.AppUtils;

import java.util.List;

public final class ContactsAdapter extends BaseAdapter implements SectionIndexer {
    ContactsActivity activity;
    ContactViewHolder holder;
	private List contacts = null;
	private ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	

    public ContactsAdapter(ContactsActivity activity, List friendList) {
    	
        this.activity = activity;
        this.contacts = friendList;
        imageLoader = ImageLoader.getInstance();
        // Without an initialised ImageLoader the main activity is restarted. The adapter is still
        // built, and getView shows the default icon while the loader stays uninitialised.
        if (!imageLoader.isInited()) {
            MainActivity.restartMain(activity);
        }
        
        // The default icon covers loading, an empty URI and failure. The corner radius is 30dp
        // converted to pixels for the current screen.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defaulticon).showImageForEmptyUri(R.drawable.defaulticon)
        		.showImageOnFail(R.drawable.defaulticon).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(AppUtils
                        .dpToPx(activity, 30.0F))).build();
    }
    
    /**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateContacts(List list) {
		// The adapter keeps the passed list itself, so later changes to it appear on the next
		// redraw.
		this.contacts = list;
		notifyDataSetChanged();
	}

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int i) {
        return contacts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        com.cx.ralrilia.model.FriendInfo friendInfo = (com.cx.ralrilia.model.FriendInfo) contacts.get(i);
        if (view == null) {
            holder = new ContactViewHolder(this);
            view = LayoutInflater.from(activity).inflate(R.layout.contact_cell, null);
            holder.avatar = (ImageView) view.findViewById(R.id.avatar);
            
            holder.nameView = (TextView) view.findViewById(R.id.name);
            
            holder.letterView = (TextView)view.findViewById(R.id.catalog);
            holder.container = (LinearLayout) view.findViewById(R.id.cell_container);
            view.setTag(holder);
        } else {
            holder = (ContactViewHolder) view.getTag();
        }
        
        // Row 0 always shows its letter; any other row hides it when its first sort letter equals
        // the previous row's. For example, "bob" after "ben" hides the header, while "carl" after
        // "bob" shows "c". Sort letters must be non-empty or substring throws.
        if(i!=0 && ((com.cx.ralrilia.model.FriendInfo) contacts.get(i-1)).getSortLetters().substring(0, 1).equals(((com.cx.ralrilia.model.FriendInfo) contacts.get(i)).getSortLetters().substring(0, 1))){
        	holder.letterView.setVisibility(View.GONE);
        	}else {
        		holder.letterView.setVisibility(View.VISIBLE);
        		holder.letterView.setText(((com.cx.ralrilia.model.FriendInfo) contacts.get(i)).getSortLetters().substring(0, 1));
            }
        
        holder.nameView.setText(friendInfo.getNickname());
        // The hard-coded default-thumbnail URL is replaced locally by a gendered drawable: gender
        // "1" gives the male icon and anything else the female one.
        if ("http://www.chatservice.example:8088/images//defaultThumbUserIcon.png".equals(friendInfo.getAvatarUrl())) {
            if ("1".equals(friendInfo.getGender()))
                holder.avatar.setImageResource(R.drawable.ic_default_male);
            else
                holder.avatar.setImageResource(R.drawable.ic_default_female);
        } else if (imageLoader.isInited()) {
        	imageLoader.displayImage(friendInfo.getAvatarUrl(), holder.avatar, displayOptions);
        } else {
        	holder.avatar.setImageResource(R.drawable.defaulticon);
        }


        // New listeners are attached on every bind, and they read the FriendInfo tag set here.
        holder.container.setTag(friendInfo);

        holder.container.setOnClickListener(new ContactClickListener(this));
        holder.container.setOnLongClickListener(new ContactLongClickListener(this));

        
        

        return view;
    }


	@Override
	public int getSectionForPosition(int arg0) {
		// The section number is the char code of the first sort letter as stored, so "Alice" gives
		// 65.
		return ((com.cx.ralrilia.model.FriendInfo) contacts.get(arg0)).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int arg0) {
		 // Scans in order and returns the first row whose upper-cased first sort letter equals the
		 // section code. For example, 66 matches the first row starting with "b" or "B". Returns
		 // -1 when nothing matches or the list is empty.
		 for (int i = 0; i < this.getCount(); i++) {  
	            String sortStr = ((com.cx.ralrilia.model.FriendInfo) contacts.get(i)).getSortLetters().toUpperCase(); 
	            char firstChar = sortStr.charAt(0);  
	            if (firstChar == arg0) {  
	                return i;  
	            }  
	        }  
	        return -1;  
	}


	@Override
	public Object[] getSections() {
		// No section labels are supplied; callers receive null.
		return null;
	}

}
