/*
 * Adapter for the "at" list of the feeling screen. It reads rows straight from the activity's
 * items list, so its count and rows follow any change to that list after notifyDataSetChanged.
 * Each row is inflated fresh and shows the user's name, hot value, title, a gender icon and an
 * avatar loaded through the activity's imageLoader.
 */
package com.ralrilia.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cx.ralrilia.model.AtUser;

final class FeelingAtAdapter extends BaseAdapter {
    final FeelingAtActivity activity;
    private Context context;

    public FeelingAtAdapter(FeelingAtActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return this.activity.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.activity.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int arg0, View arg1, ViewGroup arg2) {
        AtUser list = (AtUser) this.activity.items.get(arg0);
        // A new view is inflated on every call and the convertView in arg1 is ignored, so
        // scrolling inflates each row again.
        View view = LayoutInflater.from(this.context).inflate(R.layout.fellingat, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_headimg);
        TextView txt_title = (TextView) view.findViewById(R.id.tv_nickname);
        TextView txt_hot = (TextView) view.findViewById(R.id.tv_age);
        TextView txt_name = (TextView) view.findViewById(R.id.tv_city);
        ImageView txt_zan_icon = (ImageView) view.findViewById(R.id.iv_sex);
        view.findViewById(R.id.iv_level);
        String type = list.getType();
        // Type "0" picks the girl icon; any other value, including null, picks the boy icon.
        if ("0".equals(type)) {
            txt_zan_icon.setImageResource(R.drawable.girl);
        } else {
            txt_zan_icon.setImageResource(R.drawable.boy);
        }
        txt_name.setText(list.getName());
        txt_hot.setText(new StringBuilder(String.valueOf(list.getHot())).toString());
        txt_title.setText(list.getTitle());
        String img_url = list.getIconUrl();
        // no icon or the server's default icon: show the built-in placeholder
        if (img_url == null || "http://www.chatapp.example:8088/images//defaultThumbUserIcon.png".equals(img_url)) {
            // The placeholder rule differs from the icon rule: only "1" gets the male avatar, so a
            // null or unknown type gets the female one.
            if ("1".equals(type)) {
                imageView.setImageResource(R.drawable.default_headimg_m);
            } else {
                imageView.setImageResource(R.drawable.default_headimg_f);
            }
        } else {
            this.activity.imageLoader.displayImage(img_url, imageView);
        }
        // The row's AtUser is kept as the view tag, so it can be read back from the view later.
        view.setTag(list);
        return view;
    }
}
