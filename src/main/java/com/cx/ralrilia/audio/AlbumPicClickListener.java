/*
 * Opens the large album picture screen for a tapped thumbnail. The view's tag supplies the index,
 * and the shared Catalog is filled with the picture list before it is put into the Intent, so the
 * screen receives both the index and the items.
 */
package com.cx.ralrilia.audio;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralrilia.chat.ShowAlbumBigPic;
import com.cx.ralrilia.model.Catalog;

import java.util.List;

public final class AlbumPicClickListener implements View.OnClickListener
{
  private Catalog picList;
  private List pictures;
  private Context context;
  
  public AlbumPicClickListener(Catalog picList, List pictures, Context context)
  {
      this.picList = picList;
      this.pictures = pictures;
      this.context = context;
  }

	@Override
	public final void onClick(View view)
	{
		// The tag must be an Integer set when the thumbnail was bound; a null tag throws
		// NullPointerException and any other type throws ClassCastException.
		int position = ((Integer)view.getTag()).intValue();
		Intent intent = new Intent(context, ShowAlbumBigPic.class);
		intent.putExtra("position", position);
		picList.setItems(pictures);
		intent.putExtra("picList", picList);
		context.startActivity(intent);
	}
}
