/*
 * Binds each comment in the activity's shared comments list to a freshly inflated row. Each row
 * shows an avatar, an HTML name line, an optional text body, an optional voice clip and a
 * timestamp. getView writes activity.currentComment, and for voice parts activity.voicePlayer, so
 * these fields hold the last row bound rather than a selected one. Clicks go to other classes: the
 * bottom layout and title view carry the row's Commodity as a tag, the avatar gets a
 * UserProfileClickListener, and voice rows use their VoicePlayer as the click listener.
 * appendItems extends the list when another page arrives.
 */
package com.ralrilia.chat;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cx.ralrilia.audio.VoicePlayer;
import com.cx.ralrilia.model.Commodity;
import com.cx.ralrilia.util.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CommentAdapter extends BaseAdapter {
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory()
            .cacheOnDisc().build();
    final DetailAboutMeActivity activity;
    /**
     * Shared by every row so Html.fromHtml can turn img tags in comment bodies into emoji
     * drawables resolved through this adapter's activity.
     */
    final Html.ImageGetter imageGetter = new EmojiImageGetter(this);

    CommentAdapter(DetailAboutMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count reads the activity's list directly, so any change to activity.comments must be
        // followed by notifyDataSetChanged, as appendItems and CommentLoadCallback do.
        return activity.comments.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes when the list is rebuilt.
        return position;
    }

    private static String htmlText(String text) {
        // Escapes HTML special characters such as < and & so a user name appears as literal text
        // inside the link markup built in getView; null stays null and then concatenates as the
        // text null.
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    public void appendItems(List<Commodity> items) {
        // Appends after the existing rows, unlike CommentLoadCallback, which clears the list and
        // rebuilds it.
        activity.comments.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stores the row's comment in a shared activity field that the rest of this method reads;
        // after a layout pass it holds whichever row was bound last.
        activity.currentComment = (Commodity) activity.comments.get(position);
        // A new holder and view are created on every call and convertView is ignored, so each bind
        // reinflates the row and no state from an earlier row carries over.
        final ViewHolder viewHolder = new ViewHolder();
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.comment_item_layout, null);
        viewHolder.avatarView = (ImageView) view
                .findViewById(R.id.avatarView);
        viewHolder.titleView = (TextView) view
                .findViewById(R.id.titleView);
        viewHolder.countView = (TextView) view
                .findViewById(R.id.countView);
        viewHolder.subtitleView = (TextView) view
                .findViewById(R.id.subtitleView);
        viewHolder.bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);

        viewHolder.actionLayout = (LinearLayout) view.findViewById(R.id.actionLayout);
        viewHolder.actionIcon = (ImageView) view.findViewById(R.id.actionIcon);
        viewHolder.actionText = (TextView) view.findViewById(R.id.actionText);
        // The avatar URL comes from getPhone on this row's Commodity.
        activity.imageLoader.displayImage(activity.currentComment.getPhone(),
                viewHolder.avatarView, activity.imageOptions);

        com.cx.ralrilia.model.ViewHolder ViewHolder = null;
        String topic = activity.currentComment.getRemark();
        // parseMessage splits the raw comment body into a type key and a payload; only the text
        // and mix keys change the body views below, and any other key leaves them as inflated.
        ViewHolder = AppUtils.parseMessage(topic);
        String key = ViewHolder.getKey();

        String ownUserName = AppUtils.truncateToGbkBytes(activity.currentComment.getName());
        String replyUserName = AppUtils.truncateToGbkBytes(activity.currentComment.getInvoice());
        if (key != null && key.equals("text")) {
            viewHolder.countView.setVisibility(View.VISIBLE);
            String message = activity.mediaHelper.toHtml(ViewHolder
                    .getTitle().trim());
            viewHolder.countView.setText(Html.fromHtml(message,
                    imageGetter, null));

            // A text body never shows the voice control.
            if (viewHolder.actionLayout.getVisibility() == View.VISIBLE) {
                viewHolder.actionLayout.setVisibility(View.GONE);
            }
        }

        String html;
        // With a reply name, the line is three links: owner, the reply word, then target plus a
        // colon, with hrefs noToUser, reply and haveToUser. Those hrefs become the URLs of the
        // NamedLinkSpans below. Without a reply name only the owner link and colon are built.
        if (replyUserName != null && !"".equals(replyUserName)) {
            html = "<a style=\"color:green;\" href=\"noToUser\">" + htmlText(ownUserName) +
                    "</a><a style=\"color:green;\" href=\"reply\">" +
                    "回复" +
                    "</a><a style=\"color:green;\" href=\"haveToUser\">" +
                    htmlText(replyUserName) + ":</a>" + String.valueOf(activity.emptySpannable);
        } else {
            html = "<a style=\"color:green;\" href=\"noToUser\">" + htmlText(ownUserName) + ":" +
                    "</a>" + String.valueOf(activity.emptySpannable);
        }

        viewHolder.bottomLayout.setTag(activity.currentComment);

        // A new listener is made per bind; it reads the Commodity from the view's tag when
        // clicked, not at construction.
        viewHolder.bottomLayout.setOnClickListener(new ReplyClickListener2(CommentAdapter.this));

        viewHolder.titleView.setText(
                Html.fromHtml(html));

        // LinkMovementMethod is what lets taps on the spans in the title reach their click
        // handlers.
        viewHolder.titleView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = viewHolder.titleView.getText();

        viewHolder.titleView.setTag(activity.currentComment);

        viewHolder.avatarView.setOnClickListener(new UserProfileClickListener(CommentAdapter.this, activity.currentComment));
        // Only a Spannable text is rewritten; otherwise the plain URLSpans from fromHtml stay in
        // place.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) viewHolder.titleView.getText();

            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);

            // The text is copied and every span is stripped, dropping both the URLSpans and any
            // styling fromHtml added. Each link range is then re-covered with a NamedLinkSpan
            // carrying the same href, so a tap goes to NamedLinkSpan instead of a URLSpan opening
            // the href.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();

            for (URLSpan url : urls) {
                NamedLinkSpan myURLSpan = new NamedLinkSpan(activity, url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            viewHolder.titleView.setText(style);
        }
        // mix bodies are a JSON array of parts; only record parts are rendered, and each one
        // overwrites the duration text, the layout's tag and activity.voicePlayer, so the last
        // record part wins.
        if ("mix".equals(key)) {
            try {
                String msg = ViewHolder.getTitle();
                JSONArray arry = new JSONArray(msg);
                for (int i = 0; i < arry.length(); i++) {
                    JSONObject object = arry.getJSONObject(i);
                    String type = object.getString("type");
                    if ("record".equals(type)) {
                        viewHolder.actionLayout.setVisibility(View.VISIBLE);
                        String sec = object.getString("time");
                        viewHolder.actionText.setText(sec + "''");
                        ImageView view1 =
                                (ImageView) viewHolder.actionLayout.findViewById(R.id.actionIcon);
                        activity.voicePlayer = new VoicePlayer(activity,
                                view1, object);
                        viewHolder.actionLayout.setTag(activity.voicePlayer);
                        viewHolder.actionLayout
                                .setOnClickListener(activity.voicePlayer);
                    }
                }
            } catch (JSONException e) {
                // A malformed mix payload is only logged; the row still gets its timestamp.
                e.printStackTrace();
            }
        }


        // getPayMethod holds epoch seconds, e.g. 1700000000, which times 1000L gives 1700000000000
        // ms; the long literal makes the product long. A non-numeric value throws
        // NumberFormatException out of getView.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        Date date = new Date(Integer.parseInt(activity.currentComment.getPayMethod()) * 1000L);
        String str = formatter.format(date);
        viewHolder.subtitleView.setText(str);
        return view;
    }
}
