/*
 * Lists nearby Profile entries for NewShanYouActivity. Each row shows a rounded avatar, the
 * nickname, an hh:mm time derived from the last login time, the distance in km and the signature
 * with inline emoticons. Rows are recycled through a NearbyViewHolder kept in the view's tag. The
 * signature passes through AppUtils.toDisplayText, then EmoticonManager.replaceEmoticons, then
 * Html.fromHtml, with NearbyImageGetter resolving embedded images. Any exception while binding is
 * caught, and the view is returned as it stands.
 */
package com.cx.ralrilia.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrilia.chat.NewShanYouActivity;
import com.cx.ralrilia.model.Profile;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.ConnectionHelper;
import com.cx.ralrilia.util.EmoticonManager;
import com.ralrilia.chat.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class NearbyUserAdapter extends BaseAdapter {
	public boolean hasMore;

	NewShanYouActivity activity;

	private List users;

	DisplayImageOptions displayOptions;

	ImageLoader imageLoader;

	NearbyViewHolder holder;

	public List pendingItems; 

	/**
	 * This value is subtracted from each last-login value before formatting, so it must use the
	 * same unit, which is seconds.
	 */
	public long timeOffset;

	EmoticonManager helper = new EmoticonManager(activity);

	final Html.ImageGetter imageGetter = new NearbyImageGetter(this);

	public NearbyUserAdapter(NewShanYouActivity activity, List users) {
		super();
		this.hasMore = false;
		this.imageLoader = ImageLoader.getInstance();
		// The corner radius is a fixed 10 pixels, unlike the dp-based radius in ContactsAdapter2.
		this.displayOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(10))
		.build();

		pendingItems = new ArrayList();
		this.activity = activity;
		this.users = users;
	}

	public final int getCount() {
		return users.size();
	}

	public final Object getItem(int position) {
		return users.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		try {

			if (convertView == null) {
				holder = new NearbyViewHolder(this);
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.activity_conversation_item, null);
				holder.avatar = ((ImageView) convertView
						.findViewById(R.id.ivHead));
				holder.nameView = ((TextView) convertView
						.findViewById(R.id.tvTitile));
				holder.timeView = ((TextView) convertView
						.findViewById(R.id.tvLeftTime));
				holder.detailView = ((TextView) convertView
						.findViewById(R.id.tvContent));
				holder.distanceView = ((TextView) convertView
						.findViewById(R.id.tvDistance));

				convertView.setTag(holder);
			} else {
				// A recycled row reuses its holder, and the adapter-wide holder field is
				// reassigned on every call.
				holder = (NearbyViewHolder) convertView.getTag();
			}
			Profile userItem = (Profile) users.get(position);

			imageLoader.displayImage(
					userItem.getAvatarUrl(), holder.avatar, displayOptions);
			holder.avatar.setTag(userItem);
			holder.nameView.setText(userItem.getNickname());

			// seconds relative to timeOffset, shown as hh:mm
			long passed = Long.parseLong(userItem.getLastLoginTime()) - timeOffset;
			// Worked example: passed = 5430 gives 1 hour and 30 minutes, shown as "01:30". Hours
			// are not wrapped at 24, so 90000 gives "25:00". A non-numeric login time throws here
			// and is caught below.
			int hours = (int) (passed / 3600L);
			int minutes = (int) (passed % 3600L / 60L);
			String hourText = 10 > hours ? "0" + hours : String.valueOf(hours);
			String minuteText = 10 > minutes ? "0" + minutes : String.valueOf(minutes);
			holder.timeView.setText(new StringBuilder(String.valueOf(hourText))
					.append(":").append(minuteText).toString());

			double doubleValue = userItem.getDistance();
			// The distance is divided by 1000 and rounded half up to two decimals (scale mode 4),
			// so 1234 becomes 1.23 and 1236 becomes 1.24. Values below 5 round to 0.00 and hide
			// the view.
			float distance = new BigDecimal(doubleValue / 1000D)
					.setScale(2, 4).floatValue();
			// Zero or negative distance hides the view; a positive distance shows it again on a
			// recycled row.
			if (distance > 0) {
				holder.distanceView.setVisibility(View.VISIBLE);
				holder.distanceView.setText(new StringBuilder(" | ")
						.append(distance).append("km").toString());
			} else {
				holder.distanceView.setVisibility(View.INVISIBLE);
			}
			String birthDate = AppUtils
					.toDisplayText(userItem.getSignature());
			String author = helper.replaceEmoticons(birthDate);
			holder.detailView.setText(Html.fromHtml(author, imageGetter, null));
		} catch (Exception e) {
			e.getLocalizedMessage();
			ConnectionHelper.getDebugInfo();
		}

		return convertView;
	}

}
