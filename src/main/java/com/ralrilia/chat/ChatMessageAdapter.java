/*
 * Builds one row of the chat ListView per IMMessage. The list lives on ChatActivity.messageList,
 * which the constructor assigns, so the adapter and the activity share one list. getView inflates
 * a left layout when readState is 0 and a right layout otherwise, then picks an avatar. It parses
 * the body into a ViewHolder and fills the row according to the holder's key: text, record, mix or
 * image. Several views and files found while building a row are written back to activity fields
 * (unreadIndicator, voiceIcon, soundFileTemp), so those fields always reflect the row built most
 * recently.
 */
package com.ralrilia.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cx.ralrilia.model.IMMessage;
import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.DateUtils;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChatMessageAdapter extends BaseAdapter {
    Context context;
    final ChatActivity chatActivity;
    private LayoutInflater inflater;
    /**
     * Starts at -1 and is replaced in the constructor by the max_width dimension, cut to whole
     * pixels by the int cast.
     */
    int itemSize;
    private ListView listView;
    /**
     * One fade-in listener is shared by the incoming avatar loads and the image-message loads, so
     * its record of URIs already shown spans all rows.
     */
    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener;
    final Html.ImageGetter imageGetter;

    public ChatMessageAdapter(ChatActivity chatActivity, Context context, List list, ListView listView) {
        this.chatActivity = chatActivity;
        this.itemSize = -1;
        this.listener = new FadeInImageListener();
        this.imageGetter = new ResourceImageGetter(this);
        this.context = context;
        // The list is stored on the activity, not here, so getCount, getItem and getView always
        // see whatever list that field holds at the time of the call.
        chatActivity.messageList = list;
        this.listView = listView;
        this.itemSize = (int) this.context.getResources().getDimension(R.dimen.max_width);
    }

    /**
     * Accepts a name only if it has no forward or back slash and File.getName returns it
     * unchanged, so a File built from it stays directly inside soundDir. For example,
     * "soundMessage12.spx" passes, while a name containing "../" fails.
     */
    private static boolean isPlainFileName(String name) {
        return !name.contains("/") && !name.contains("\\") && name.equals(new File(name).getName());
    }

    public final void refresh() {
        // Does nothing for a null or empty list; otherwise it redraws and scrolls to the last row,
        // e.g. with 5 messages it selects position 4.
        if (this.chatActivity.messageList != null && this.chatActivity.messageList.size() != 0) {
            this.notifyDataSetChanged();
            this.listView.setSelection(chatActivity.messageList.size() - 1);
        }
    }

    @Override
    public final int getCount() {
        // A null list counts as zero rows, so the ListView can show the adapter before any
        // messages exist.
        return this.chatActivity.messageList == null ? 0 : this.chatActivity.messageList.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.chatActivity.messageList.get(position);
    }

    @Override
    public final long getItemId(int id) {
        // The row position doubles as the item id.
        return id;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row with a null parent, and convertView is not reused.
        this.inflater = (LayoutInflater) this.context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        IMMessage message = (IMMessage) this.chatActivity.messageList.get(position);
        View itemView;
        // A readState of 0 selects the left layout, whose unread dot starts hidden. The right
        // layout never looks up the dot, so unreadIndicator keeps the one from the last left row
        // built.
        if (message.getReadState() == 0) {
            itemView = this.inflater.inflate(R.layout.chat_item_left,
                    null);
            this.chatActivity.unreadIndicator = itemView.findViewById(R.id.iv_unread);
            this.chatActivity.unreadIndicator.setVisibility(View.GONE);
        } else {
            itemView = this.inflater.inflate(R.layout.chat_item_right,
                    null);
        }

        ImageView avatarImageView = itemView.findViewById(R.id.headimg_iv);
        TextView timestampTextView = itemView.findViewById(R.id.timestamp);
        TextView durationTextView = itemView.findViewById(R.id.tv_length);
        TextView messageTextView = itemView.findViewById(R.id.tv_chatcontent);
        ProgressBar progressBar = itemView.findViewById(R.id.pb_sending);
        ImageView resendImageView = itemView.findViewById(R.id.msg_status);
        ImageView imageContentView = itemView.findViewById(R.id.iv_picture);
        RelativeLayout layoutContainer = itemView.findViewById(R.id.pic_layout);
        this.chatActivity.voiceIcon = itemView.findViewById(R.id.iv_voice);
        // Every image load in this row uses both memory and disk caching.
        com.nostra13.universalimageloader.core.DisplayImageOptions defaultOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        if (message.getReadState() == 0) {
            // For left rows, the avatar comes from the activity's headImgUrl. When that equals the
            // default-icon URL, a local drawable replaces it: female when sex is 1 and male for
            // any other value.
            if ("http://www.chatserver.example:8088/images//defaultThumbUserIcon.png".equals(this.chatActivity.headImgUrl)) {
                if (chatActivity.sex == 1) {
                    avatarImageView.setImageResource(R.drawable.female);
                } else {
                    avatarImageView.setImageResource(R.drawable.male);
                }
            } else {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(this.chatActivity.headImgUrl, avatarImageView, defaultOptions, this.listener);
            }

            avatarImageView.setOnClickListener(new OpenUserFileListener(this));
        } else {
            // For right rows, three sources are tried in order: the session login name, the
            // preference under the current user id plus "defaultHeadImg", and the plain
            // "defaultHeadImg" preference. The first that is non-null and not the default-icon URL
            // is loaded. If none qualifies, the drawable follows Session.getSex, female only for
            // "1".
            String loginAvatarUrl = this.chatActivity.userSession.getLoginName();
            SharedPreferences prefs1 = this.chatActivity.getSharedPreferences("isDefaultHeadimg",
                    Context.MODE_PRIVATE);
            String defaultAvatarWithUserId = prefs1.getString(chatActivity.userSession.getCurrentUserId(this.context) +
                    "defaultHeadImg", null);
            SharedPreferences prefs2 = this.chatActivity.getSharedPreferences("isDefaultHeadimg",
                    Context.MODE_PRIVATE);
            String defaultAvatar = prefs2.getString("defaultHeadImg", null);
            if (loginAvatarUrl == null || "http://www.chatserver.example:8088/images//defaultThumbUserIcon.png".equals(loginAvatarUrl)) {
                if (defaultAvatarWithUserId == null || "http://www.chatserver.example:8088/images//defaultThumbUserIcon.png".equals(defaultAvatarWithUserId)) {
                    if (defaultAvatar == null || "http://www.chatserver.example:8088/images//defaultThumbUserIcon.png".equals(defaultAvatar)) {
                        if ("1".equals(Session.getSex(this.context))) {
                            avatarImageView.setImageResource(R.drawable.female);
                        } else {
                            avatarImageView.setImageResource(R.drawable.male);
                        }
                    } else {
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(defaultAvatar, avatarImageView, defaultOptions);
                    }
                } else {
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(defaultAvatarWithUserId, avatarImageView, defaultOptions);
                }
            } else {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(loginAvatarUrl, avatarImageView, defaultOptions);
            }

            avatarImageView.setOnClickListener(new OpenUserFileClickListener(this));
            // On right rows the sender field carries the send state. Null or "0" hides both the
            // spinner and the resend icon, "1" shows the spinner, and "2" shows the resend icon.
            // Any other value leaves both views as inflated.
            if (message.getSender() == null) {
                progressBar.setVisibility(View.INVISIBLE);
                resendImageView.setVisibility(View.INVISIBLE);
            } else if (message.getSender().equals("0")) {
                progressBar.setVisibility(View.INVISIBLE);
                resendImageView.setVisibility(View.INVISIBLE);
            } else if (message.getSender().equals("1")) {
                progressBar.setVisibility(View.VISIBLE);
                resendImageView.setVisibility(View.INVISIBLE);
            } else if (message.getSender().equals("2")) {
                resendImageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }

            resendImageView.setOnClickListener(new ResendClickListener(this, message));
        }

        // parseMessage turns the body into a ViewHolder whose key chooses one of the four branches
        // below. A key matching none of them leaves the content views as inflated.
        ViewHolder viewHolder = AppUtils.parseMessage(message.getBody());
        // Only incoming rows copy the message status into the holder's position and attach the
        // unread dot.
        if (message.getReadState() == 0) {
            if (message.getStatus() != null) {
                viewHolder.setPosition(message.getStatus());
            }

            viewHolder.setIconView(chatActivity.unreadIndicator);
        }

        viewHolder.setLevel(position);
        viewHolder.setUnread(message.getReadState());
        viewHolder.setAvatarView(this.chatActivity.voiceIcon);
        viewHolder.setTag(message.getReceiver());
        String receiver = message.getReceiver();
        viewHolder.setUnread(message.getReadState());
        // Text goes through buildFaceText so emoji tokens render as images. The holder is kept as
        // the view's tag for the context menu registered on it.
        if (viewHolder.getKey().equals("text")) {
            messageTextView.setVisibility(View.VISIBLE);
            layoutContainer.setVisibility(View.GONE);
            imageContentView.setVisibility(View.GONE);
            messageTextView.setText(ChatActivity.buildFaceText(this.chatActivity, viewHolder.getTitle()));
            messageTextView.setTag(viewHolder);
            this.chatActivity.registerForContextMenu(messageTextView);
        } else if (viewHolder.getKey().equals("record")) {
            messageTextView.setVisibility(View.GONE);
            layoutContainer.setVisibility(View.VISIBLE);
            imageContentView.setVisibility(View.GONE);
            // The holder's message field holds the duration in seconds, e.g. "7" is shown as "7s".
            String duration = viewHolder.getMessage();
            durationTextView.setText(String.valueOf(duration) + "s");
            if (message.getReadState() == 0) {
                // On incoming voice rows, the unread dot is shown unless the receiver field is
                // "1".
                if (receiver != null && receiver.equals("1")) {
                    this.chatActivity.unreadIndicator.setVisibility(View.INVISIBLE);
                } else {
                    this.chatActivity.unreadIndicator.setVisibility(View.VISIBLE);
                }
            }

            // The file name comes from the holder's state, e.g. state "42" gives
            // soundMessage42.spx in soundDir. A download starts only for a plain name with no file
            // on disk yet, and the task receives the id and the absolute target path.
            String soundFileName = "soundMessage" + viewHolder.getState() + ".spx";
            File soundFile = new File(this.chatActivity.soundDir,
                    soundFileName);
            if (isPlainFileName(soundFileName) && !soundFile.exists()) {
                DownloadSpeechTask task = new DownloadSpeechTask(this.chatActivity);
                task.execute(new String[]{viewHolder.getState(), soundFile.getAbsolutePath()});
            }

            layoutContainer.setTag(viewHolder);
            // Only incoming rows whose receiver is not "1" are put into imageCache under their
            // position.
            if (message.getReadState() != 0 || (message.getReceiver() != null && message.getReceiver().equals("1"))) {
            } else {
                this.chatActivity.imageCache.put(position, layoutContainer);
            }

            layoutContainer.setOnClickListener(new VoicePlayClickListener(this));
        } else if (viewHolder.getKey().equals("mix")) {
            try {
                // A mix body is a JSON array held in the holder's title. Each element of type
                // "record" rebuilds the voice container from its time, fileId and msg fields, so
                // when several exist the last one wins. Other element types are skipped, and a
                // JSON error stops the loop, leaving the row as far as it got.
                JSONArray array = new JSONArray(viewHolder.getTitle());
                int i = 0;
                while (i < array.length()) {
                    JSONObject item = array.getJSONObject(i);
                    if ("record".equals(item.getString("type"))) {
                        messageTextView.setVisibility(View.GONE);
                        layoutContainer.setVisibility(View.VISIBLE);
                        imageContentView.setVisibility(View.GONE);
                        durationTextView.setText(String.valueOf(item.getString("time")) + "s");
                        if (viewHolder.getUnread() == 0) {
                            if (receiver != null && receiver.equals("1")) {
                                this.chatActivity.unreadIndicator.setVisibility(View.INVISIBLE);
                            } else {
                                this.chatActivity.unreadIndicator.setVisibility(View.VISIBLE);
                            }
                        }

                        // The container gets a fresh holder. Its label falls back to the current
                        // Unix time in seconds when the parsed label is null or empty.
                        ViewHolder holder = new ViewHolder();
                        if (viewHolder.getLabel() != null && !"".equals(viewHolder.getLabel())) {
                            holder.setLabel(viewHolder.getLabel());
                        } else {
                            holder.setLabel(String.valueOf(System.currentTimeMillis() / 1000L));
                        }

                        holder.setState(item.getString("fileId"));
                        holder.setMessage(item.getString("time"));
                        holder.setKey(item.getString("type"));
                        holder.setTitle(item.getString("msg"));
                        holder.setLevel(position);
                        holder.setUnread(message.getReadState());
                        if (message.getStatus() != null) {
                            holder.setPosition(message.getStatus());
                        }

                        holder.setAvatarView(viewHolder.getAvatarView());
                        holder.setTag(message.getReceiver());
                        holder.setIconView(this.chatActivity.unreadIndicator);
                        // Mix voice files use the .amr extension rather than .spx. soundFileTemp
                        // is set to the target file, or to null for a blank or non-plain fileId.
                        // Because this is an activity field, it keeps the value from the last
                        // element built.
                        if (item.getString("fileId").trim().length() > 0
                                && isPlainFileName("soundMessage" + item.getString("fileId") + ".amr")) {
                            chatActivity.soundFileTemp = new File(this.chatActivity.soundDir,
                                    "soundMessage" + item.getString("fileId") + ".amr");
                            if (!chatActivity.soundFileTemp.exists()) {
                                DownloadSpeechTask task2 = new DownloadSpeechTask(this.chatActivity);
                                task2.execute(new String[]{item.getString("fileId"), chatActivity.soundFileTemp.getAbsolutePath()});
                            }
                        } else {
                            chatActivity.soundFileTemp = null;
                        }

                        layoutContainer.setTag(holder);
                        // The parsed holder's unread and tag come from the same message, so this
                        // is the same imageCache rule as in the record branch.
                        if (viewHolder.getUnread() != 0 || (viewHolder.getTag() != null && viewHolder.getTag().equals("1"))) {
                        } else {
                            this.chatActivity.imageCache.put(position, layoutContainer);
                        }

                        layoutContainer.setOnClickListener(new VoiceDownloadClickListener(this));
                    }
                    ++i;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (viewHolder.getKey().equals("image")) {
            // Image rows show only the picture view, tagged with the row position.
            messageTextView.setVisibility(View.GONE);
            layoutContainer.setVisibility(View.GONE);
            imageContentView.setVisibility(View.VISIBLE);
            imageContentView.setTag(position);
            // An empty state means the image is local. Its path, taken from the body's date field,
            // is decoded to a thumbnail of 110 by 120 dp with no click listener. Otherwise the
            // date field is loaded as a URL with the fade-in listener and made clickable.
            if (viewHolder.getState().equals("")) {
                String localPath = com.cx.ralrilia.util.AppUtils.parseMessage(message.getBody()).getDate();
                imageContentView.setImageBitmap(com.cx.ralrilia.util.AppUtils.loadThumbnail(localPath,
                        com.cx.ralrilia.util.AppUtils.dpToPx(MainActivity.getInstance(), 110.0f),
                        com.cx.ralrilia.util.AppUtils.dpToPx(MainActivity.getInstance(), 120.0f)));
            } else {
                String imageUrl = viewHolder.getDate();
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl, imageContentView, defaultOptions, this.listener);
                imageContentView.setOnClickListener(new ImageClickListener(this));
            }
        }

        // The send time is parsed with the pattern yyyy-MM-dd HH:mm:ss and shown as relative time.
        // A null send time leaves the timestamp view as inflated.
        if (message.getSendTime() != null) {
            timestampTextView.setText(DateUtils.formatRelativeTime(DateUtils.parseDate(message.getSendTime(), "yyyy-MM-dd HH:mm:ss")));
        }

        return itemView;
    }
}
