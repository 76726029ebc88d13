/*
 * Opens ShowAlbumBigPic for a tapped picture in OtherFileSimpleActivity. It passes the tap
 * position, the target user, the activity's homeImages list and a flag that turns deletion off.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class PicItemClickListener implements AdapterView.OnItemClickListener {
    final OtherFileSimpleActivity activity;

    PicItemClickListener(OtherFileSimpleActivity activity)
    {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent picInfoIntent = new Intent(this.activity, ShowAlbumBigPic.class);
        picInfoIntent.putExtra("activity", "OtherFileSimpleActivity");
        picInfoIntent.putExtra("position", position);
        picInfoIntent.putExtra("targetUserId", this.activity.targetUserId);
        picInfoIntent.putExtra("picList", this.activity.homeImages);
        picInfoIntent.putExtra("isDel", false);
        // The activity's pageSize value is used as the request code, so onActivityResult must
        // check for that same value.
        this.activity.startActivityForResult(picInfoIntent, this.activity.pageSize);
    }
}
