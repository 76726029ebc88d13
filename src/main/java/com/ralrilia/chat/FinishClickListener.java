/*
 * Click listener that finishes the ComplaintsActivity it was given, whichever view was clicked.
 */
package com.ralrilia.chat;

import android.view.View;

final class FinishClickListener
    implements View.OnClickListener
{
    final ComplaintsActivity activity;

    FinishClickListener(ComplaintsActivity paramComplaintsActivity)
    {
        activity = paramComplaintsActivity;
    }

    public final void onClick(View paramView)
    {
        activity.finish();
    }
}
