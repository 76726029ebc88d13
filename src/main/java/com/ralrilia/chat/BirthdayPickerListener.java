/*
 * Turns a date chosen in MyInfoActivity's picker into a birthday, rejecting any date later than
 * now.
 */
package com.ralrilia.chat;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class BirthdayPickerListener implements DatePickerDialog.OnDateSetListener {
	final MyInfoActivity activity;

	BirthdayPickerListener(MyInfoActivity activity) {
		this.activity = activity;
	}

	public final void onDateSet(DatePicker view, final int year, final int month,
			final int day) {
		// The picker's month is zero-based, hence the plus one; fields are not zero-padded, so 7
		// March 1990 becomes 1990-3-7, which the yyyy-MM-dd parser still reads.
		String birthday = year + "-" + (month + 1) + "-" + day;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date date;
			date = format.parse(birthday);
			if (date.getTime() > new Date().getTime()) {
				Toast.makeText(activity, "请设置正确的出生日期", Toast.LENGTH_SHORT).show();
			} else {
				// The activity receives the dash form, while the label shows the form with year,
				// month and day characters.
				activity.updateBirthday(birthday);
				activity.birthdayText.setText(year + "年" +
						(month + 1) + "月" + day + "日");
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}
}
