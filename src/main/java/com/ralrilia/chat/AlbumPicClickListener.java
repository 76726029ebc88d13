/*
 * Opens the full-size album viewer for a tapped thumbnail, sending the tapped index and the whole
 * picture list wrapped in the shared Catalog.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.model.Catalog;

import java.util.List;

final class AlbumPicClickListener implements View.OnClickListener {
    final MeActivityNew activity;
    private final Catalog picModel;
    private final List picList;

    AlbumPicClickListener(MeActivityNew activity, Catalog picModel, List picList) {
        this.activity = activity;
        this.picModel = picModel;
        this.picList = picList;
    }

    @Override
    public final void onClick(View v) {
        // The view's tag must hold an Integer index into picList, or this cast throws.
        int position = ((Integer) v.getTag()).intValue();
        Intent intent = new Intent(activity, ShowAlbumBigPic.class);
        intent.putExtra("position", position);
        this.picModel.setItems(this.picList);
        intent.putExtra("picList", this.picModel);
        activity.startActivity(intent);
    }
}
