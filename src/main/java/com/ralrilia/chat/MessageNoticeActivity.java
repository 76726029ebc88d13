/*
 * Shows two switches, for notification sound and vibration, and persists them in the "switch"
 * SharedPreferences file under "checked_sound" and "checked_vibrate". When a key is unset, sound
 * defaults to on and vibration to off. Each change is committed as soon as it happens.
 */
package com.ralrilia.chat;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

public class MessageNoticeActivity extends Activity implements CompoundButton.OnCheckedChangeListener {

	private CheckBox soundCheck;
	private CheckBox vibrateCheck;
	private TextView backButton;

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_notice_switch);

		soundCheck = (CheckBox) findViewById(R.id.sound_switch_check);
		vibrateCheck = (CheckBox) findViewById(R.id.vibrate_switch_check);
		// Mode 0 is Context.MODE_PRIVATE. One editor is kept for the life of the screen and reused
		// for every change.
		prefs = getSharedPreferences("switch",0);
		prefsEditor = prefs.edit();
		Boolean isSoundChecked = prefs.getBoolean("checked_sound", true);
		Boolean isVibrateChecked = prefs.getBoolean("checked_vibrate", false);
		if (isSoundChecked) {
			soundCheck.setChecked(true);
		} else {
			soundCheck.setChecked(false);
		}
		if (isVibrateChecked) {
			vibrateCheck.setChecked(true);
		} else {
			vibrateCheck.setChecked(false);
		}
		// The listeners are attached only after the saved state is applied. The setChecked calls
		// above therefore never write back to the preferences.
		soundCheck.setOnCheckedChangeListener(this);
		vibrateCheck.setOnCheckedChangeListener(this);
		
		backButton = (TextView)findViewById(R.id.back_button);
		backButton.setOnClickListener(new MessageNoticeBackListener(this));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.sound_switch_check:
			if (isChecked) {
				prefsEditor.putBoolean("checked_sound", true);
			} else {
				prefsEditor.putBoolean("checked_sound", false);
			}
			// commit writes synchronously, so the value is stored before the next toggle.
			prefsEditor.commit();
			break;
		case R.id.vibrate_switch_check:
			if (isChecked) {
				prefsEditor.putBoolean("checked_vibrate", true);
			} else {
				prefsEditor.putBoolean("checked_vibrate", false);
			}
			prefsEditor.commit();
			break;
		}
	}
}
