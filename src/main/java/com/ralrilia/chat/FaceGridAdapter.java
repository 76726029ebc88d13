/*
 * Supplies a grid of 84 drawable thumbnails for SendMindActivity, one square ImageView per entry
 * of the activity's imageIds array. The constructor fills that array, getCount sizes the grid from
 * it, and getView shows the drawable at each position and tags the view with its resource id. A
 * view gets its size from the screen width when it is first created and keeps that size when
 * reused.
 */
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

	/**
	 * Used only to create new ImageViews; the window metrics come from the activity.
	 */
	private Context context;

	final SendMindActivity activity;

	/**
	 * Each construction allocates a new array and replaces the activity's one, so building a
	 * second adapter changes the array the first one reads.
	 */
	public FaceGridAdapter(SendMindActivity sendMindActivity, Context context) {
		super();
		activity = sendMindActivity;
		this.context = context;
		imageLoader = new Placeholder();
		// The icon id table is created here, inside the adapter constructor. It is written onto
		// the activity, so the activity's imageIds stays null until this adapter is built, and
		// getCount and getView read it back from there. The position in this array is the face
		// index shown in the grid.
		sendMindActivity.imageIds = (new Integer[] { Integer.valueOf(R.drawable.thumb_mind_bg_01), Integer.valueOf(R.drawable.thumb_mind_bg_02), Integer.valueOf(R.drawable.thumb_mind_bg_03), Integer.valueOf(R.drawable.thumb_mind_bg_04), Integer.valueOf(R.drawable.thumb_mind_bg_05), Integer.valueOf(R.drawable.thumb_mind_bg_06), Integer.valueOf(R.drawable.thumb_mind_bg_07), Integer.valueOf(R.drawable.thumb_mind_bg_08), Integer.valueOf(R.drawable.thumb_mind_bg_09), Integer.valueOf(R.drawable.thumb_mind_bg_10), Integer.valueOf(R.drawable.thumb_mind_bg_11), Integer.valueOf(R.drawable.thumb_mind_bg_12), Integer.valueOf(R.drawable.thumb_mind_bg_13), Integer.valueOf(R.drawable.thumb_mind_bg_14), Integer.valueOf(R.drawable.thumb_mind_bg_15), Integer.valueOf(R.drawable.thumb_mind_bg_16), Integer.valueOf(R.drawable.thumb_mind_bg_17), Integer.valueOf(R.drawable.thumb_mind_bg_18), Integer.valueOf(R.drawable.thumb_mind_bg_19), Integer.valueOf(R.drawable.thumb_mind_bg_20), Integer.valueOf(R.drawable.thumb_mind_bg_21), Integer.valueOf(R.drawable.thumb_mind_bg_22), Integer.valueOf(R.drawable.thumb_mind_bg_23), Integer.valueOf(R.drawable.thumb_mind_bg_24), Integer.valueOf(R.drawable.thumb_mind_bg_25), Integer.valueOf(R.drawable.thumb_mind_bg_26), Integer.valueOf(R.drawable.thumb_mind_bg_27), Integer.valueOf(R.drawable.thumb_mind_bg_28), Integer.valueOf(R.drawable.thumb_mind_bg_29), Integer.valueOf(R.drawable.thumb_mind_bg_30), Integer.valueOf(R.drawable.thumb_mind_bg_31), Integer.valueOf(R.drawable.thumb_mind_bg_32), Integer.valueOf(R.drawable.thumb_mind_bg_33), Integer.valueOf(R.drawable.thumb_mind_bg_34), Integer.valueOf(R.drawable.thumb_mind_bg_35), Integer.valueOf(R.drawable.thumb_mind_bg_36), Integer.valueOf(R.drawable.thumb_mind_bg_37), Integer.valueOf(R.drawable.thumb_mind_bg_38), Integer.valueOf(R.drawable.thumb_mind_bg_39), Integer.valueOf(R.drawable.thumb_mind_bg_40), Integer.valueOf(R.drawable.thumb_mind_bg_41), Integer.valueOf(R.drawable.thumb_mind_bg_42), Integer.valueOf(R.drawable.thumb_mind_bg_43), Integer.valueOf(R.drawable.thumb_mind_bg_44), Integer.valueOf(R.drawable.thumb_mind_bg_45), Integer.valueOf(R.drawable.thumb_mind_bg_46), Integer.valueOf(R.drawable.thumb_mind_bg_47), Integer.valueOf(R.drawable.thumb_mind_bg_48), Integer.valueOf(R.drawable.thumb_mind_bg_49), Integer.valueOf(R.drawable.thumb_mind_bg_50), Integer.valueOf(R.drawable.thumb_mind_bg_51), Integer.valueOf(R.drawable.thumb_mind_bg_52), Integer.valueOf(R.drawable.thumb_mind_bg_53), Integer.valueOf(R.drawable.thumb_mind_bg_54), Integer.valueOf(R.drawable.thumb_mind_bg_55), Integer.valueOf(R.drawable.thumb_mind_bg_56), Integer.valueOf(R.drawable.thumb_mind_bg_57), Integer.valueOf(R.drawable.thumb_mind_bg_58), Integer.valueOf(R.drawable.thumb_mind_bg_59), Integer.valueOf(R.drawable.thumb_mind_bg_60), Integer.valueOf(R.drawable.thumb_mind_bg_61), Integer.valueOf(R.drawable.thumb_mind_bg_62), Integer.valueOf(R.drawable.thumb_mind_bg_63), Integer.valueOf(R.drawable.thumb_mind_bg_64), Integer.valueOf(R.drawable.thumb_mind_bg_65), Integer.valueOf(R.drawable.thumb_mind_bg_66), Integer.valueOf(R.drawable.thumb_mind_bg_67), Integer.valueOf(R.drawable.thumb_mind_bg_68), Integer.valueOf(R.drawable.thumb_mind_bg_69), Integer.valueOf(R.drawable.thumb_mind_bg_70), Integer.valueOf(R.drawable.thumb_mind_bg_71), Integer.valueOf(R.drawable.thumb_mind_bg_72), Integer.valueOf(R.drawable.thumb_mind_bg_73), Integer.valueOf(R.drawable.thumb_mind_bg_74), Integer.valueOf(R.drawable.thumb_mind_bg_75), Integer.valueOf(R.drawable.thumb_mind_bg_76), Integer.valueOf(R.drawable.thumb_mind_bg_77), Integer.valueOf(R.drawable.thumb_mind_bg_78), Integer.valueOf(R.drawable.thumb_mind_bg_79), 
				Integer.valueOf(R.drawable.thumb_mind_bg_80), Integer.valueOf(R.drawable.thumb_mind_bg_81), Integer.valueOf(R.drawable.thumb_mind_bg_82), Integer.valueOf(R.drawable.thumb_mind_bg_83), Integer.valueOf(R.drawable.thumb_mind_bg_84)});
	}

	@Override
	public final int getCount() {
		// The count follows the activity's imageIds array. Replacing that array without calling
		// notifyDataSetChanged leaves the grid stale.
		return activity.imageIds.length;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the boxed position, not the resource id; to get the drawable, index imageIds or
		// read the view's tag.
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids equal positions and stay stable as long as imageIds is not replaced.
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewGroup) {
		ImageView imageview;
		// Only newly created views get size, crop and padding; recycled views keep what they were
		// given and only change their image.
		if (view == null) {
			WindowManager windowmanager = 
					(WindowManager) activity.getSystemService("window");
			Display display = windowmanager.getDefaultDisplay();
			// The display width less 100 px is split into 5 equal cells: on a 1080 px wide display
			// each cell is (1080 - 100) / 5 = 196 px square, and the integer division drops any
			// remainder.
			int cardWidth = (display.getWidth() - 100) / 5;
			imageview = new ImageView(context);
			// AbsListView.LayoutParams is the params type a GridView expects from its children.
			imageview.setLayoutParams(new android.widget.AbsListView.LayoutParams(cardWidth, cardWidth));
			imageview.setAdjustViewBounds(false);
			// CENTER_CROP fills the square cell and trims the edges of thumbnails that are not
			// square.
			imageview.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
			// With 8 px on every side, the 196 px cell from the example leaves 180 px for the
			// image.
			imageview.setPadding(8, 8, 8, 8);
		} else {
			imageview = (ImageView) view;
		}
		// The tag holds the Integer resource id, so code handling the view can find the drawable
		// without the position.
		imageview.setTag(activity.imageIds[position]);
		// position is below imageIds.length because getCount returns that length.
		imageview.setImageResource(activity.imageIds[position].intValue());
		return imageview;
	}
}
