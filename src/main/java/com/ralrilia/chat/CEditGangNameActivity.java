/*
 * First step of creating a gang: the user types a name, which must be non-empty after trimming.
 * The name and the ClassifyId passed in are then forwarded to CGangDesActivity, started for a
 * result with request code 1000. A RESULT_OK reply closes this screen too, so the whole creation
 * flow unwinds once it completes.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cx.ralrilia.activity.ActivitySupport;

/**
 * 编辑帮会名称页面
 */
public class CEditGangNameActivity extends ActivitySupport implements
		OnClickListener {

	private TextView backButton, nextButton;

	private EditText nameInput;

	ImageButton clearButton;

	private String classifyId;

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			CEditGangNameActivity.this.finish();
		} else if (v == clearButton) {
			nameInput.setText("");
		} else if (v == nextButton) {
			// Because of the trim, a name made only of spaces counts as empty and is rejected with
			// a toast.
			String gangName = nameInput.getText().toString().trim();
			if ("".equals(gangName)) {
				Toast.makeText(this, "请输入帮名", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, CGangDesActivity.class);
				intent.putExtra("GangName", gangName);
				intent.putExtra("ClassifyId", classifyId);
				startActivityForResult(intent, 1000);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_gang_1);
		backButton = (TextView) findViewById(R.id.textview_back);
		backButton.setOnClickListener(this);

		classifyId = getIntent().getStringExtra("ClassifyId");
		nameInput = (EditText) findViewById(R.id.gang_name_edittext);
		clearButton = (ImageButton) findViewById(R.id.textview_clear);
		clearButton.setOnClickListener(this);
		nextButton = (TextView) findViewById(R.id.textview_next);
		nextButton.setOnClickListener(this);
		nameInput.addTextChangedListener(new GangNameTextWatcher(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request 1000 ends this screen; cancelling the next step leaves
		// the user here to edit the name.
		if (1000 == requestCode
				&& RESULT_OK == resultCode) {
			finish();
		}
	}

}
