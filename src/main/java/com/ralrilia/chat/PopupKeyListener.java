/*
 * Key listener that dismisses its popup when the back key is pressed.
 */
package com.ralrilia.chat;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

// 监听按键事件，退出弹出框的函数
final class PopupKeyListener implements View.OnKeyListener {
	
	PopupKeyListener(MulChatActivity activity,PopupWindow popupWindow){
		this.activity = activity ;
		this.popupWindow = popupWindow ;
	}
	final MulChatActivity activity ;
	private final PopupWindow popupWindow ;
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean flag = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 关闭窗口
			popupWindow.dismiss();
			// Returning true consumes the back key so the activity does not also handle it; other
			// keys return false and pass through.
			flag = true;
		}
		return flag;
	}

}
