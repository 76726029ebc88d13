/*
 * Handles taps on the faction photo grid. Tapping the empty first entry shows the lock message and
 * then the upload dialog. Any other tap opens ShowAlbumBigPic_Faction on that picture and waits
 * for a result under request code 400.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cx.ralrilia.model.Response;

final class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final FactionDeatilActivity activity;

    PhotoItemClickListener(FactionDeatilActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first cell is the "add photo" placeholder when it has neither url nor local path
        if ((position == 0)
                && (((Response) activity.groupDetail.getItems().get(0))
                .getMessage() == null)
                && (((Response) this.activity.groupDetail.getItems().get(0))
                .getExtra() == null)) {
            // This check reads groupDetail's items, which GroupInfoCallback sets from photoList,
            // and does not check the role.
            activity.showLockedMessage(activity.lockState);
            activity.showUploadDialog();
            return;
        }
        Intent intent = new Intent(activity, ShowAlbumBigPic_Faction.class);
        // The position is passed unchanged with the whole list, placeholder included, so it points
        // to the same entry in the viewer.
        intent.putExtra("position", position);
        intent.putExtra("picList", activity.groupDetail);
        intent.putExtra("groupActor", activity.groupRole);
        intent.putExtra("groupActor", activity.groupRole);
        intent.putExtra("groupId", activity.groupId);
        activity.startActivityForResult(intent, 400);
    }
}
