/*
 * Shows the publish screen's voice button while the switch is checked and hides it (8, View.GONE)
 * when unchecked.
 */
package com.ralrilia.chat;

import android.widget.CompoundButton;

final class SoundSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final PublishMnsActivity activity;

    SoundSwitchListener(PublishMnsActivity publishMnsActivity) {
        this.activity = publishMnsActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.activity.voiceButton.setVisibility(0);
        } else {
            this.activity.voiceButton.setVisibility(8);
        }
    }
}
