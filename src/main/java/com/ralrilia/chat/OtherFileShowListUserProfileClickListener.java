/*
 * Opens OtherFileActivity for the user id given at construction, passing it as the targetUserId
 * extra. When that id equals the session's current user id, only the part before the first "@" is
 * passed.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class OtherFileShowListUserProfileClickListener implements View.OnClickListener
{
  /**
   * Set once in the constructor and read on every click.
   */
  private String sUserId;
  final OtherFileShowListActivity activity;

  OtherFileShowListUserProfileClickListener(OtherFileShowListActivity activity, String userId)
  {
    this.activity = activity;
    this.sUserId = userId;
    
  }

  /**
   * The byte argument is ignored, and this constructor only forwards to the two-argument one.
   */
  OtherFileShowListUserProfileClickListener(OtherFileShowListActivity activity, String userId, byte paramByte)
  {
    this(activity, userId);
  }

  public void onClick(View v)
  {
    // The viewer's own id is passed with any "@" suffix removed; other ids are passed unchanged.
    if (this.activity.session.getCurrentUserId(this.activity).equals(this.sUserId))
    {
        Intent intent = new Intent(this.activity, OtherFileActivity.class);
        // If the id has no "@", split returns the whole id.
        intent.putExtra("targetUserId", this.sUserId.split("@")[0]);
        this.activity.startActivity(intent);
    }
    else {
	    	 Intent intent = new Intent(this.activity, OtherFileActivity.class);
	    	 intent.putExtra("targetUserId", this.sUserId);
		     this.activity.startActivity(intent);
    }
  }
}
