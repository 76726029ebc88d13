/*
 * Sends a greeting to one user, whose id arrives as the "targetUserId" intent extra. The typed
 * text is limited by MaxLengthTextWatcher. Pressing send posts a sayHello request with the current
 * user id and token, and SayHelloNewCallback handles the reply.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.AppUtils;

/**
 * 对指定用户说hello
 */
public class SayHelloNewActivity extends ActivitySupport implements
		View.OnClickListener, GroupEventListener {

	private EditText contentInput;

	private TextView backButton;

	private TextView sendButton;

	private Session accountManager;

	private Intent intent;

	private String targetUserId;

	String activityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_say_hello_new);

		this.intent = getIntent();
		// Read from the "activity" extra but not used anywhere in this class.
		this.activityName = intent.getStringExtra("activity");
		accountManager = Session.getInstance();

		this.backButton = (TextView) findViewById(R.id.backButton);
		this.backButton.setOnClickListener(this);
		this.sendButton = (TextView) findViewById(R.id.sendButton);
		this.sendButton.setOnClickListener(this);
		// Null if the extra is absent, and then sent unchanged as friendUserId.
		this.targetUserId = this.intent.getStringExtra("targetUserId");
		this.contentInput = (EditText) findViewById(R.id.contentInput);
		MaxLengthTextWatcher watcher = new MaxLengthTextWatcher(this);
		this.contentInput.addTextChangedListener(watcher);
	}

	@Override
	public void onClick(View view) {
		// Views are matched by reference against the stored fields, not by id.
		if (view == this.backButton) {
			this.finish();
		} else if (view == this.sendButton) {
			Bundle  para =new Bundle();
		    para.putString("request", "sayHello");
		    para.putString("userId", this.accountManager.getCurrentUserId(SayHelloNewActivity.this));
			para.putString("token", Session.getToken(SayHelloNewActivity.this));
			para.putString("friendUserId", this.targetUserId);
			// Surrounding whitespace is trimmed before AppUtils.buildTextMessage wraps the text;
			// an empty input is still sent.
			para.putString("content", AppUtils.buildTextMessage(this.contentInput.getText().toString().trim()));
			RequestHelper.request("http://www.server.example/flashchat/1.3/sayHello", para, Boolean.FALSE, new SayHelloNewCallback(SayHelloNewActivity.this));
			
		}
	}

}
