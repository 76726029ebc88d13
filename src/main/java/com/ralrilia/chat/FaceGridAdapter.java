package com.ralrilia.chat;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cx.ralrilia.view.Placeholder;

final class FaceGridAdapter extends BaseAdapter {
	private Placeholder imageLoader;

	private Context context;

	final SendMindActivity activity;

	public FaceGridAdapter(SendMindActivity sendMindActivity, Context context) {
		super();
		activity = sendMindActivity;
		this.context = context;
		imageLoader = new Placeholder();
		// The icon id table is created here, inside the adapter constructor. It is written onto
		// the activity, so the activity's imageIds stays null until this adapter is built, and
		// getCount and getView read it back from there. The position in this array is the face
		// index shown in the grid.
		sendMindActivity.imageIds = (new Integer[] { Integer.valueOf(2130838137), Integer.valueOf(2130838138), Integer.valueOf(2130838139), Integer.valueOf(2130838140), Integer.valueOf(2130838141), Integer.valueOf(2130838142), Integer.valueOf(2130838143), Integer.valueOf(2130838144), Integer.valueOf(2130838145), Integer.valueOf(2130838146), Integer.valueOf(2130838147), Integer.valueOf(2130838148), Integer.valueOf(2130838149), Integer.valueOf(2130838150), Integer.valueOf(2130838151), Integer.valueOf(2130838152), Integer.valueOf(2130838153), Integer.valueOf(2130838154), Integer.valueOf(2130838155), Integer.valueOf(2130838156), Integer.valueOf(2130838157), Integer.valueOf(2130838158), Integer.valueOf(2130838159), Integer.valueOf(2130838160), Integer.valueOf(2130838161), Integer.valueOf(2130838162), Integer.valueOf(2130838163), Integer.valueOf(2130838164), Integer.valueOf(2130838165), Integer.valueOf(2130838166), Integer.valueOf(2130838167), Integer.valueOf(2130838168), Integer.valueOf(2130838169), Integer.valueOf(2130838170), Integer.valueOf(2130838171), Integer.valueOf(2130838172), Integer.valueOf(2130838173), Integer.valueOf(2130838174), Integer.valueOf(2130838175), Integer.valueOf(2130838176), Integer.valueOf(2130838177), Integer.valueOf(2130838178), Integer.valueOf(2130838179), Integer.valueOf(2130838180), Integer.valueOf(2130838181), Integer.valueOf(2130838182), Integer.valueOf(2130838183), Integer.valueOf(2130838184), Integer.valueOf(2130838185), Integer.valueOf(2130838186), Integer.valueOf(2130838187), Integer.valueOf(2130838188), Integer.valueOf(2130838189), Integer.valueOf(2130838190), Integer.valueOf(2130838191), Integer.valueOf(2130838192), Integer.valueOf(2130838193), Integer.valueOf(2130838194), Integer.valueOf(2130838195), Integer.valueOf(2130838196), Integer.valueOf(2130838197), Integer.valueOf(2130838198), Integer.valueOf(2130838199), Integer.valueOf(2130838200), Integer.valueOf(2130838201), Integer.valueOf(2130838202), Integer.valueOf(2130838203), Integer.valueOf(2130838204), Integer.valueOf(2130838205), Integer.valueOf(2130838206), Integer.valueOf(2130838207), Integer.valueOf(2130838208), Integer.valueOf(2130838209), Integer.valueOf(2130838210), Integer.valueOf(2130838211), Integer.valueOf(2130838212), Integer.valueOf(2130838213), Integer.valueOf(2130838214), Integer.valueOf(2130838215), 
				Integer.valueOf(2130838216), Integer.valueOf(2130838217), Integer.valueOf(2130838218), Integer.valueOf(2130838219), Integer.valueOf(2130838220)});
	}

	@Override
	public final int getCount() {
		// The count follows the activity's imageIds array. Replacing that array without calling
		// notifyDataSetChanged leaves the grid stale.
		return activity.imageIds.length;
	}

	@Override
	public final Object getItem(int position) {
		// The item is the position itself, boxed, not the resource id. Callers that need the
		// drawable read it from the view tag set in getView.
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewGroup) {
		ImageView imageview;
		// Only new cells compute their size and style. Recycled cells keep the layout params from
		// the first pass.
		if (view == null) {
			WindowManager windowmanager = 
					(WindowManager) activity.getSystemService("window");
			Display display = windowmanager.getDefaultDisplay();
			// Five square cells fill the width after 100 px are reserved. For example, a 1080 px
			// display gives (1080 - 100) / 5 = 196 px per cell. Display.getWidth is in pixels, so
			// the result scales with the device.
			int cardWidth = (display.getWidth() - 100) / 5;
			imageview = new ImageView(context);
			imageview.setLayoutParams(new android.widget.AbsListView.LayoutParams(cardWidth, cardWidth));
			imageview.setAdjustViewBounds(false);
			imageview.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
			imageview.setPadding(8, 8, 8, 8);
		} else {
			imageview = (ImageView) view;
		}
		// The tag holds the boxed resource id, so click handlers can tell which face was picked
		// without looking up the position.
		imageview.setTag(activity.imageIds[position]);
		imageview.setImageResource(activity.imageIds[position].intValue());
		return imageview;
	}
}
