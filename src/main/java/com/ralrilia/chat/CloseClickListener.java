/*
 * Closes the detail screen: a click on the view it is attached to finishes DetailAboutMeActivity.
 */
package com.ralrilia.chat;

import android.view.View;

final class CloseClickListener implements View.OnClickListener
{
    final DetailAboutMeActivity activity;

    CloseClickListener(DetailAboutMeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        this.activity.finish();
    }
}
