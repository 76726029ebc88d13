/*
 * Ends the first-run guide. It records in the "first_pref" preferences that the guide has been
 * seen, opens the next screen according to the session state, then finishes the guide activity.
 */
package com.cx.ralrilia.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.ralrilia.chat.ForgedMainActivity;
import com.ralrilia.chat.LoginActivity;
import com.ralrilia.chat.MainActivity;
import com.ralrilia.chat.Session;

final class GuideFinishClickListener implements View.OnClickListener {
    final GuidePagerAdapter owner;

    GuideFinishClickListener(GuidePagerAdapter guidepageradapter) {
        this.owner = guidepageradapter;
    }

    @Override
    public void onClick(View view) {
        // Mark that the guide has been viewed
        SharedPreferences settings = owner.activity.getSharedPreferences(
                "first_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isFirstIn", false);
        // commit writes synchronously, so the flag is stored before the next activity starts.
        editor.commit();

        // Open the next screen depending on the login state
        if (owner.userManager.isLoggedIn(owner.activity)) {
            Intent mainIntent = new Intent(owner.activity, MainActivity.class);
            owner.activity.startActivity(mainIntent);
        } else if (Session.isAutoLoginEnabled(owner.activity)) {
            Intent loginIntent = new Intent(owner.activity, LoginActivity.class);
            owner.activity.startActivity(loginIntent);
        } else {
            Intent loginIntent = new Intent(owner.activity,
                    ForgedMainActivity.class);
            owner.activity.startActivity(loginIntent);

        }

        // Finishing removes the guide from the back stack, so Back does not return to it.
        owner.activity.finish();
    }
}
