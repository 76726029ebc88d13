/*
 * Edits one profile field per launch. The intent extra "modifyParam" is matched against string
 * resources to choose which editor to show: nickname, relationship-status boxes, career, city,
 * real name or phone. That editor is prefilled with "modifyValue". On save, the same match picks
 * the field again and runs that field's checks. It then posts a request with the user id and token
 * from Session to the field's endpoint, and hands the reply to a per-field response handler built
 * with this activity. The activity stays open after posting.
 */
package com.ralrilia.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.AppUtils;

public class MeModifyActivity extends ActivitySupport  implements View.OnClickListener, GroupEventListener{
	
	private TextView titleView;
	private TextView backButton;
	private EditText nickNameEdit;
	private TextView saveButton;
	private LinearLayout feelingsLayout;//恋爱状态选择布局
	
	private RelativeLayout singleLayout;	//	文本描述    单身
	private CheckBox singleCheck;
	
	private RelativeLayout crushLayout;		// 想恋爱
	private CheckBox crushCheck;
	
	private RelativeLayout datingLayout;	//	恋爱中
	private CheckBox datingCheck;		
		
	private RelativeLayout marriedLayout;		// 已婚
	private CheckBox marriedCheck;
	
	private EditText careerEdit;		//职业
	
	private EditText cityEdit;	//所在城市
	
	private EditText realNameEdit;		//真实姓名
	
	private EditText phoneEdit;		//手机号码
	
	/**
	 * Session that supplies the user id and token added to every save request.
	 */
	Session userSession;
	/**
	 * Shown as the header title and used as the key that both onCreate and onClick compare with
	 * string resources. If it matches none of them, no editor is made visible and save sends
	 * nothing.
	 */
	String modifyParam;
	String modifyValue;
	/**
	 * Nothing in this file assigns it. The nickname and real-name save checks compare it against
	 * 12 and 10 instead of measuring the trimmed text.
	 */
	int inputLength;///用来限制输入的长度
	
	/**
	 * The values below are read from the editors on save, and each is used only to build that
	 * save's request.
	 */
	String nickName;
	String realName;
	String feelings;
	String career;
	String city;
	String phone;
	int editCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_modify);
		userSession = Session.getInstance();
		
		titleView = (TextView)findViewById(R.id.modify_title);
		backButton = (TextView)findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		nickNameEdit = (EditText)findViewById(R.id.modify_nick_name);//昵称
		saveButton = (TextView)findViewById(R.id.save_button);//保存
		saveButton.setOnClickListener(this);
		feelingsLayout = (LinearLayout)findViewById(R.id.select_infomation);//感情状态选择布局
		
		singleLayout = (RelativeLayout)findViewById(R.id.single_layout);
		singleLayout.setOnClickListener(this);
		singleCheck = (CheckBox)findViewById(R.id.single_check);
		
		crushLayout = (RelativeLayout)findViewById(R.id.crush_layout);
		crushLayout.setOnClickListener(this);
		crushCheck = (CheckBox)findViewById(R.id.crush_check);
		
		datingLayout = (RelativeLayout)findViewById(R.id.dating_layout);
		datingLayout.setOnClickListener(this);
		datingCheck = (CheckBox)findViewById(R.id.dating_check);
		
		marriedLayout = (RelativeLayout)findViewById(R.id.married_layout);
		marriedLayout.setOnClickListener(this);
		marriedCheck = (CheckBox)findViewById(R.id.married_check);
		
		careerEdit = (EditText)findViewById(R.id.modify_career);//职业
		cityEdit = (EditText)findViewById(R.id.modify_city);//城市
		realNameEdit = (EditText)findViewById(R.id.modify_real_name);//真实姓名
		phoneEdit = (EditText)findViewById(R.id.modify_phone);//手机号码
		
		// Either extra may be absent. A null modifyParam matches no branch below, so no editor is
		// made visible.
		modifyParam = getIntent().getStringExtra("modifyParam");//你要修改的项
		modifyValue = getIntent().getStringExtra("modifyValue");//当前的值
		titleView.setText(modifyParam);
		if(getResources().getString(R.string.modify_my_nick_name).equals(modifyParam)){//昵称
			nickNameEdit.setVisibility(View.VISIBLE);
			nickNameEdit.setText(modifyValue);
		}else if(getResources().getString(R.string.modify_feelings).equals(modifyParam)){//感情
			feelingsLayout.setVisibility(View.VISIBLE);
			// Only these four exact labels pre-check a box. Any other value, including null,
			// leaves all four unchecked.
			if("单身".equals(modifyValue)){
				singleCheck.setChecked(true);
			}else if("想恋爱".equals(modifyValue)){
				crushCheck.setChecked(true);
			}else if("恋爱中".equals(modifyValue)){
				datingCheck.setChecked(true);
			}else if("已婚".equals(modifyValue)){
				marriedCheck.setChecked(true);
			}
		}else if(getResources().getString(R.string.modify_career).equals(modifyParam)){//职业
			careerEdit.setVisibility(View.VISIBLE);
			careerEdit.setText(modifyValue);
		}else if(getResources().getString(R.string.modify_city).equals(modifyParam)){//城市
			cityEdit.setVisibility(View.VISIBLE);
			cityEdit.setText(modifyValue);
		}else if(getResources().getString(R.string.modify_real_name).equals(modifyParam)){//真实姓名
			realNameEdit.setVisibility(View.VISIBLE);
			realNameEdit.setText(modifyValue);
		}else if(getResources().getString(R.string.modify_phone).equals(modifyParam)){//手机号码
			phoneEdit.setVisibility(View.VISIBLE);
			phoneEdit.setText(modifyValue);
		}
		
		// The watchers are added after the setText calls above, so prefilling does not trigger
		// them.
		nickNameEdit.addTextChangedListener(new NickNameTextWatcher(this));
		realNameEdit.addTextChangedListener(new RealNameTextWatcher(this));
		
	}
	
	/**
	 * Unchecks all four status boxes so that a row tap can leave at most one of them checked.
	 */
	private void clearFeelingsChecks(){
		singleCheck.setChecked(false);
		crushCheck.setChecked(false);
		datingCheck.setChecked(false);
		marriedCheck.setChecked(false);
	}

	@Override
	public void onClick(View v) {
		// A break inside a save branch leaves the whole switch. A failed check therefore shows its
		// toast and skips the request, and the screen stays open for another try.
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.save_button://保存
			// Nickname checks run in a fixed order: an '@' anywhere, then inputLength above 12,
			// then empty after trimming. For example, "a@b" stops at the first check however short
			// it is.
			if(getResources().getString(R.string.modify_my_nick_name).equals(modifyParam)){//昵称
				nickName = nickNameEdit.getText().toString().trim();
				if(nickName.contains("@")){
					AppUtils.showToast(this, "昵称不能包含@字符");
					break;
				}
				if(inputLength>12){
					Toast.makeText(this, getResources().getString(R.string.nick_name_too_long), Toast.LENGTH_SHORT).show();
					break;
				}
				if(nickName == null || "".equals(nickName)){
					Toast.makeText(this, getResources().getString(R.string.nick_name_notnull), Toast.LENGTH_SHORT).show();
					break;
				}
				Bundle params3 = new Bundle();
				params3.putString("request", "modifyNickName");
				params3.putString("userId", userSession.getCurrentUserId(this));
				params3.putString("token", userSession.getToken(this));
				params3.putString("nickName", nickName);
				RequestHelper.request("http://www.chatserver.example/flashchat/1.3/modifyNickName", params3, false, new MeModifyNickNameResponseHandler(this));
			}else if(getResources().getString(R.string.modify_feelings).equals(modifyParam)){//感情
				// The first checked box wins, in the order single, crush, dating, married. The row
				// taps below keep at most one box checked. When none is checked, an empty string
				// is sent, which lets the status be cleared.
				if(singleCheck.isChecked()){
					feelings = "单身";
				}else if(crushCheck.isChecked()){
					feelings = "想恋爱";
				}else if(datingCheck.isChecked()){
					feelings = "恋爱中";
				}else if(marriedCheck.isChecked()){
					feelings = "已婚";
				}else if(!singleCheck.isChecked() && !crushCheck.isChecked() && !datingCheck.isChecked() && !marriedCheck.isChecked()){
					feelings = "";
				}
				Bundle params3 = new Bundle();
				params3.putString("request", "modifyFeelings");
				params3.putString("userId", userSession.getCurrentUserId(this));
				params3.putString("token", userSession.getToken(this));
				params3.putString("feelings", feelings);
				RequestHelper.request("http://www.chatserver.example/flashchat/1.3/modifyFeelings", params3, false, new MeModifyFeelingsResponseHandler(this));
			}else if(getResources().getString(R.string.modify_career).equals(modifyParam)){//职业
				// Career and city are sent as trimmed text with no checks, so an empty value is
				// posted as it is.
				career = careerEdit.getText().toString().trim();
				Bundle params3 = new Bundle();
				params3.putString("request", "modifyCareer");
				params3.putString("userId", userSession.getCurrentUserId(this));
				params3.putString("token", userSession.getToken(this));
				params3.putString("career", career);
				RequestHelper.request("http://www.chatserver.example/flashchat/1.3/modifyCareer", params3, false, new MeModifyCareerResponseHandler(this));
			}else if(getResources().getString(R.string.modify_city).equals(modifyParam)){//城市
				city = cityEdit.getText().toString().trim();
				Bundle params3 = new Bundle();
				params3.putString("request", "modifyCity");
				params3.putString("userId", userSession.getCurrentUserId(this));
				params3.putString("token", userSession.getToken(this));
				params3.putString("city", city);
				RequestHelper.request("http://www.chatserver.example/flashchat/1.3/modifyCity", params3, false, new MeModifyCityResponseHandler(this));
			}else if(getResources().getString(R.string.modify_real_name).equals(modifyParam)){//真实姓名
				realName = realNameEdit.getText().toString().trim();
				// Both real-name limits read inputLength, not the length of realName. A value of 0
				// stops with the not-empty toast, and a value above 10 stops with the too-long
				// toast.
				if(inputLength==0){
					Toast.makeText(this, getResources().getString(R.string.real_name_notnull), Toast.LENGTH_SHORT).show();
					break;
				}
				if(inputLength>10){
					Toast.makeText(this, getResources().getString(R.string.real_name_too_long), Toast.LENGTH_SHORT).show();
					break;
				}
				Bundle params3 = new Bundle();
				params3.putString("request", "modifyRealName");
				params3.putString("userId", userSession.getCurrentUserId(this));
				params3.putString("token", userSession.getToken(this));
				params3.putString("realName", realName);
				RequestHelper.request("http://www.chatserver.example/flashchat/1.3/modifyRealName", params3, false, new MeModifyRealNameResponseHandler(this));
			}else if(getResources().getString(R.string.modify_phone).equals(modifyParam)){//手机号码
				phone = phoneEdit.getText().toString().trim();
				// The phone must be non-empty after trimming and must pass AppUtils.isMobileNumber
				// before it is sent under the key phoneNum.
				if(phone == null || "".equals(phone)){
					Toast.makeText(this, getResources().getString(R.string.phone_notnull), Toast.LENGTH_SHORT).show();
					break;
				}else{
					if(!AppUtils.isMobileNumber(phone)){
						Toast.makeText(this, getResources().getString(R.string.phone_not_correctly), Toast.LENGTH_SHORT).show();
						break;
					}
				}
				Bundle params3 = new Bundle();
				params3.putString("request", "modifyPhone");
				params3.putString("userId", userSession.getCurrentUserId(this));
				params3.putString("token", userSession.getToken(this));
				params3.putString("phoneNum", phone);
				RequestHelper.request("http://www.chatserver.example/flashchat/1.3/modifyPhone", params3, false, new MeModifyPhoneResponseHandler(this));
			}
			break;
		// Tapping a row toggles its box. A checked box is simply unchecked; otherwise all four are
		// cleared first and this one is checked. The four boxes thus act as a single choice that
		// may also be empty.
		case R.id.single_layout:
			
			if(singleCheck.isChecked()){
				singleCheck.setChecked(false);
			}else{
				clearFeelingsChecks();
				singleCheck.setChecked(true);
			}
			
			break;
		case R.id.crush_layout:
			if(crushCheck.isChecked()){
				crushCheck.setChecked(false);
			}else{
				clearFeelingsChecks();
				crushCheck.setChecked(true);
			}
			
			break;
		case R.id.dating_layout:
			if(datingCheck.isChecked()){
				datingCheck.setChecked(false);
			}else{
				clearFeelingsChecks();
				datingCheck.setChecked(true);
			}
			
			break;
		case R.id.married_layout:
			if(marriedCheck.isChecked()){
				marriedCheck.setChecked(false);
			}else{
				clearFeelingsChecks();
				marriedCheck.setChecked(true);
			}
			break;
		}
		
	}

}
