/*
 * Binds the group-chat message list shared with MulChatActivity to list rows and wires each row's
 * click handlers. getView chooses a layout by message type: incoming, outgoing, or a one-line
 * notice for types 2 to 5. It then parses the message label into a ViewHolder whose key selects
 * text, voice, mixed-voice or image content. Several activity fields (previewView, sendIconView,
 * imageDir, pendingMessages) are used as hand-offs between getView and the play listeners, so the
 * order of assignments within getView matters. Missing voice files are fetched with
 * SpeechFileDownloadTask as rows are bound.
 */
package com.ralrilia.chat;

import android.content.Context;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cx.ralrilia.model.Setting;
import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.DateUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MessageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    final MulChatActivity activity;
    Context context;
    /**
     * Resolves emoticon sources as resource ids and sizes them to imageSize.
     */
    final Html.ImageGetter imageGetter = new ResourceImageGetter3(this);
    private ImageLoadingListener imageListener = new ImageLoadListener();
    /**
     * Stays -1 only until the constructor reads the icon_size_43 dimension in pixels.
     */
    int imageSize = -1;
    private ListView listView;

    public MessageAdapter(MulChatActivity activity, Context context, List list, ListView listView) {
        this.activity = activity;
        this.context = context;
        // The adapter stores the caller's list on the activity instead of keeping its own, so the
        // activity and the listeners read and change the same messages.
        this.activity.messages = list;
        this.listView = listView;
        this.imageSize = ((int) this.context.getResources().getDimension(R.dimen.icon_size_43));
    }

    /**
     * Accepts only files strictly inside dir by canonical path; callers pass new
     * File(soundCacheDir, "."), which canonicalizes to the cache folder itself.
     */
    private static boolean isInDirectory(File dir, File file) {
        try {
            return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Does nothing for a null or empty list; otherwise redraws and scrolls to the last row, for
     * example selection 9 for ten messages.
     */
    public final void refreshList() {
        if (this.activity.messages != null && this.activity.messages.size() != 0) {
            notifyDataSetChanged();
            this.listView.setSelection(this.activity.messages.size() - 1);
        }
    }

    @Override
    public final int getCount() {
        if (this.activity.messages == null) {
            return 0;
        }
        return this.activity.messages.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.activity.messages.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is always replaced.
        this.inflater = ((LayoutInflater) this.context.getSystemService("layout_inflater"));
        Setting setting = (Setting) this.activity.messages.get(position);
        // Type 0 is an incoming message; its new-message dot is hidden here and shown later only
        // for unplayed voice.
        if (setting.getType() == 0) {
            convertView = this.inflater.inflate(R.layout.formclient_chat_in, null);
            // previewView now points at this row's dot, which the holder captures further down,
            // before another row can overwrite the field.
            this.activity.previewView = (ImageView) convertView.findViewById(R.id.iv_new_notify);
            this.activity.previewView.setVisibility(View.GONE);
        } else if (setting.getType() == 1) {
            convertView = this.inflater.inflate(R.layout.formclient_chat_out, null);
        } else {
            // Types 2 to 5 return early with a notice row showing the time, the nickname from
            // getUrl and a fixed action text; none of the bubble logic below runs for them.
            if (setting.getType() == 2) {
                convertView = this.inflater.inflate(R.layout.mul_remind_layout, null);
                TextView timeView = (TextView) convertView.findViewById(R.id.tv_date);
                TextView userView = (TextView) convertView.findViewById(R.id.tv_nickname);
                TextView noticeView = (TextView) convertView.findViewById(R.id.tv_operate);
                // The summary holds a timestamp in seconds, so it is multiplied by 1000 for Date;
                // "60" becomes 60000 ms.
                timeView.setText(DateUtils.formatRelativeTimeShort(new Date(Long.valueOf(setting.getSummary()).longValue() * 1000L)));
                userView.setText(setting.getUrl());
                noticeView.setText("加入了本帮");
                return convertView;
            }
            if (setting.getType() == 3) {
                convertView = this.inflater.inflate(R.layout.mul_remind_layout, null);
                TextView timeView = (TextView) convertView.findViewById(R.id.tv_date);
                TextView userView = (TextView) convertView.findViewById(R.id.tv_nickname);
                TextView noticeView = (TextView) convertView.findViewById(R.id.tv_operate);
                timeView.setText(DateUtils.formatRelativeTimeShort(new Date(Long.valueOf(setting.getSummary()).longValue() * 1000L)));
                userView.setText(setting.getUrl());
                noticeView.setText("退出了本帮");
                return convertView;
            }
            if (setting.getType() == 4) {
                convertView = this.inflater.inflate(R.layout.mul_remind_layout, null);
                TextView timeView = (TextView) convertView.findViewById(R.id.tv_date);
                TextView userView = (TextView) convertView.findViewById(R.id.tv_nickname);
                TextView noticeView = (TextView) convertView.findViewById(R.id.tv_operate);
                timeView.setText(DateUtils.formatRelativeTimeShort(new Date(Long.valueOf(setting.getSummary()).longValue() * 1000L)));
                userView.setText(setting.getUrl());
                noticeView.setText("被踢出了本帮");
                return convertView;
            }
            if (setting.getType() == 5) {
                convertView = this.inflater.inflate(R.layout.mul_remind_layout, null);
                TextView timeView = (TextView) convertView.findViewById(R.id.tv_date);
                TextView userView = (TextView) convertView.findViewById(R.id.tv_nickname);
                TextView noticeView = (TextView) convertView.findViewById(R.id.tv_operate);
                timeView.setText(DateUtils.formatRelativeTimeShort(new Date(Long.valueOf(setting.getSummary()).longValue() * 1000L)));
                userView.setText(setting.getUrl());
                noticeView.setText("被提升为管理员");
                return convertView;
            }
        }
        ImageView avatarView = (ImageView) convertView.findViewById(R.id.from_head);
        ImageView sendFailView = (ImageView) convertView.findViewById(R.id.harmast);
        ImageView sendSuccessView = (ImageView) convertView.findViewById(R.id.little_harmast);
        // Only mode 0 rows show a marker: flag 2 shows little_harmast and flag 3 shows harmast.
        if (setting.getMode() == 0) {
            if (setting.getFlag() == 2) {
                sendSuccessView.setVisibility(View.VISIBLE);
            } else if (setting.getFlag() == 3) {
                sendFailView.setVisibility(View.VISIBLE);
            }
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.nickname);
        TextView dateView = (TextView) convertView.findViewById(R.id.formclient_row_date);
        TextView playTimeView = (TextView) convertView.findViewById(R.id.tvSoundTime);
        TextView contentView = (TextView) convertView.findViewById(R.id.formclient_row_msg);
        ProgressBar sendingBar = (ProgressBar) convertView.findViewById(R.id.sendingProgressbar);
        ImageView unsentView = (ImageView) convertView.findViewById(R.id.erricon);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.fromclient_row_pic);
        RelativeLayout voiceLayout = (RelativeLayout) convertView.findViewById(R.id.rl_sound);
        // sendIconView now points at this row's sound icon; the holder captures it below as its
        // avatar view, which the play listeners animate.
        this.activity.sendIconView = (ImageView) convertView.findViewById(R.id.ivSound);
        nameView.setText(setting.getUrl());
        // Avatars and remote images are cached both in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        avatarView.setTag(setting);
        if (setting.getType() == 0) {
            ImageLoader.getInstance().displayImage(setting.getDetail(), avatarView, options, this.imageListener);
        } else {
            ImageLoader.getInstance().displayImage(setting.getDetail(), avatarView, options, this.imageListener);
            // For outgoing messages the level is the send state that the resend classes set: 0
            // sent (no indicator), 1 sending (progress bar), 2 failed (error icon, whose click
            // offers a resend).
            if (setting.getLevel() == 0) {
                sendingBar.setVisibility(View.INVISIBLE);
                unsentView.setVisibility(View.INVISIBLE);
            } else if (setting.getLevel() == 1) {
                sendingBar.setVisibility(View.VISIBLE);
                unsentView.setVisibility(View.INVISIBLE);
            } else if (setting.getLevel() == 2) {
                unsentView.setVisibility(View.VISIBLE);
                sendingBar.setVisibility(View.INVISIBLE);
            }
            // The error icon carries the Setting so the resend dialog knows which message to send
            // again.
            unsentView.setTag(setting);
            unsentView.setOnClickListener(new ResendClickListener2(this));
        }
        // The avatar is tagged with its Setting in advance so ProfileOpenListener can read the
        // sender from the tag.
        avatarView.setOnClickListener(new ProfileOpenListener(this));
        // The label string is parsed into a holder whose key chooses the content kind handled
        // below.
        ViewHolder holder = AppUtils.parseMessage(setting.getLabel());
        if (setting.getType() == 0) {
            if (setting.getTitle() != null) {
                holder.setExtra(setting.getTitle());
            }
            holder.setIconView(this.activity.previewView);
        }
        // The list position is stored as the holder level; the play listeners use it to find the
        // Setting and the pendingMessages key again.
        holder.setLevel(position);
        // The unread field holds the message type, so 0 means incoming in every listener that
        // reads it.
        holder.setUnread(setting.getType());
        holder.setAvatarView(this.activity.sendIconView);
        // The status becomes the string tag; "1" means the voice message has been played.
        holder.setTag(String.valueOf(setting.getStatus()));
        String readTag = holder.getTag();
        holder.setUnread(setting.getType());
        if (holder.getKey().equals("text")) {
            contentView.setVisibility(View.VISIBLE);
            voiceLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            // Text goes through the activity's emoticon parser, and the view is registered for the
            // context menu with the holder as tag.
            contentView.setText(MulChatActivity.parseEmoticons(this.activity, holder.getTitle()));
            contentView.setTag(holder);
            this.activity.registerForContextMenu(contentView);
        } else if (holder.getKey().equals("record")) {
            contentView.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            String duration = holder.getMessage();
            playTimeView.setText(duration + "s");
            // An incoming voice message shows the dot until its read tag is "1".
            if (setting.getType() == 0) {
                if ((readTag != null) && (readTag.equals("1"))) {
                    this.activity.previewView.setVisibility(View.INVISIBLE);
                } else {
                    this.activity.previewView.setVisibility(View.VISIBLE);
                }
            }
            File soundFile = new File(this.activity.soundCacheDir, "soundMessage" + holder.getState() + ".spx");
            // The download runs only when the file is missing and its path stays inside the sound
            // cache folder.
            if (!soundFile.exists() && isInDirectory(new File(this.activity.soundCacheDir, "."), soundFile)) {
                new SpeechFileDownloadTask(this.activity).execute(new String[]{holder.getState(), soundFile.getAbsolutePath()});
            }
            voiceLayout.setTag(holder);
            // Incoming unplayed voice rows are stored in pendingMessages by position, keeping the
            // activity's record of rows still to be played.
            if ((setting.getType() == 0) && ((holder.getTag() == null) || (!holder.getTag().equals("1")))) {
                this.activity.pendingMessages.put(position, voiceLayout);
            }
            voiceLayout.setOnClickListener(new RecordPlayClickListener(this));
        } else if (holder.getKey().equals("mix")) {
            try {
                JSONArray parts = new JSONArray(holder.getTitle());
                for (int i = 0; i < parts.length(); i++) {
                    JSONObject part = parts.getJSONObject(i);
                    // Only parts of type "record" are shown; if there are several, each overwrites
                    // the same views and tags, so the last one wins.
                    if ("record".equals(part.getString("type"))) {
                        contentView.setVisibility(View.GONE);
                        voiceLayout.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                        String time = part.getString("time");
                        playTimeView.setText(time + "s");
                        if (holder.getUnread() == 0) {
                            if ((readTag != null) && (readTag.equals("1"))) {
                                this.activity.previewView.setVisibility(View.INVISIBLE);
                            } else {
                                this.activity.previewView.setVisibility(View.VISIBLE);
                            }
                        }
                        ViewHolder recordHolder = new ViewHolder();
                        // The label is copied from the parsed holder, or set to the current time
                        // in seconds when it is null or empty.
                        if ((holder.getLabel() != null) && (!"".equals(holder.getLabel()))) {
                            recordHolder.setLabel(holder.getLabel());
                        } else {
                            recordHolder.setLabel(String.valueOf(System.currentTimeMillis() / 1000L));
                        }
                        recordHolder.setState(part.getString("fileId"));
                        recordHolder.setMessage(part.getString("time"));
                        recordHolder.setKey(part.getString("type"));
                        recordHolder.setTitle(part.getString("msg"));
                        recordHolder.setLevel(position);
                        recordHolder.setUnread(setting.getType());
                        recordHolder.setExtra(setting.getTitle());
                        recordHolder.setAvatarView(holder.getAvatarView());
                        recordHolder.setTag(String.valueOf(setting.getStatus()));
                        recordHolder.setIconView(this.activity.previewView);
                        // A blank fileId clears imageDir; otherwise the .amr path is checked
                        // against the cache folder and downloaded in the background if missing.
                        if (part.getString("fileId").trim().length() > 0) {
                            this.activity.imageDir = new File(this.activity.soundCacheDir, "soundMessage" + part.getString("fileId") + ".amr");
                            if (!isInDirectory(new File(this.activity.soundCacheDir, "."), this.activity.imageDir)) {
                                this.activity.imageDir = null;
                            } else if (!this.activity.imageDir.exists()) {
                                new SpeechFileDownloadTask(this.activity).execute(new String[]{part.getString("fileId"), this.activity.imageDir.getAbsolutePath()});
                            }
                        } else {
                            this.activity.imageDir = null;
                        }
                        voiceLayout.setTag(recordHolder);
                        // Same pending rule as plain voice: incoming and not yet played.
                        if ((holder.getUnread() == 0) && ((holder.getTag() == null) || (!holder.getTag().equals("1")))) {
                            this.activity.pendingMessages.put(position, voiceLayout);
                        }
                        // Mixed voice is played with MediaPlayer by LocalPlayClickListener, not by
                        // the .spx path above.
                        voiceLayout.setOnClickListener(new LocalPlayClickListener(this));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (holder.getKey().equals("image")) {
            contentView.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // The tag is the message position, which ImageClickListener2 turns into an image
            // index.
            imageView.setTag(Integer.valueOf(position));
            // An empty state means the image has no remote file yet, so a 110 by 120 dp thumbnail
            // is loaded from the local path in the label's date field and no viewer click is set.
            if (holder.getState().equals("")) {
                // Not uploaded yet: show a thumbnail of the local image
                imageView.setImageBitmap(AppUtils.loadThumbnail(AppUtils.parseMessage(setting.getLabel()).getDate(),
                        AppUtils.dpToPx(MainActivity.getInstance(), 110.0F),
                        AppUtils.dpToPx(MainActivity.getInstance(), 120.0F)));
            } else {
                String imageUrl = holder.getDate();
                ImageLoader.getInstance().displayImage(imageUrl, imageView, options, this.imageListener);
                imageView.setOnClickListener(new ImageClickListener2(this));
            }
        }
        // Every bubble row shows its time from the same seconds-based summary as the notice rows.
        dateView.setText(DateUtils.formatRelativeTimeShort(new Date(Long.valueOf(setting.getSummary()).longValue() * 1000L)));
        return convertView;
    }
}
