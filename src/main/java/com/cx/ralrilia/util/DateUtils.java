/*
 * Static helpers that parse and format dates with SimpleDateFormat, falling back to yyyy-MM-dd
 * HH:mm:ss when no pattern is given, and that render a date relative to today's midnight in
 * Chinese. The two relative formatters build one full string with formatDate, measure the distance
 * to today's start, and then cut fixed substrings from it, so they depend on that exact pattern's
 * character positions.
 */
package com.cx.ralrilia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtils {

	public static Date parseDate(String dateStr, String pattern) {
		Date date = null;
		// Null or empty input returns null without parsing; a parse failure also returns null,
		// after printing the stack trace.
		if (dateStr==null || dateStr.length()==0) return date;
		if (pattern==null || pattern.length()==0) {
			pattern = "yyyy-MM-dd HH:mm:ss";
		}
		try {
			// A new formatter per call, since a SimpleDateFormat instance keeps mutable state.
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			date = format.parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
	
	public static String formatCalendar(Calendar cal, String pattern) {
		return cal==null?null:formatDate(cal.getTime(), pattern);
	}
	
	public static String formatDate(Date date, String pattern) {
		if (date==null) return null;
		if (pattern==null || pattern.length()==0) pattern = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(date);
	}
	
	public static String weekdayName(Date date) {
		String week[] = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes week from 0 to 6.
		int weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if(weekday < 0) {
			weekday = 0;
		}
		return week[weekday];
	}
	
	public static String formatRelativeTime(Date aDate) {
		long today = 0L;
		String dateStr = formatDate(aDate, "yyyy年MM月dd日 HH:mm:ss");
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd");
		// Formatting now as yyyy-MM-dd and parsing it back yields today's local midnight.
		String s = formatCalendar(Calendar.getInstance(), "yyyy-MM-dd");
		Date date = null;
		try {
			date = format.parse(s);
		} catch (ParseException e) {
		}
		today = date.getTime();
		// Whole days before midnight, truncated: a date 30 hours before midnight gives 1, which is
		// shown as 前天.
		long days = (today - aDate.getTime()) / 86400000l;
		// A negative difference means the date falls after today's midnight.
		if (today - aDate.getTime() < 0l) {
			// Index 12 of yyyy年MM月dd日 HH:mm:ss is the hour, so substring(12) keeps HH:mm:ss, while
			// substring(5) drops the year and 年.
			return new StringBuilder("今天 ").append(dateStr.substring(12)).toString();
		} else if (0l <= days && days < 1l) {
			return new StringBuilder("昨天 ").append(dateStr.substring(12)).toString();
		} else if (1l <= days && days < 2l){
			return new StringBuilder("前天 ").append(dateStr.substring(12)).toString();
		} else if (2l <= days) {
			return dateStr.substring(5);
		}
		return dateStr.substring(5);
	}
	
	public static String formatRelativeTimeShort(Date aDate) {
		long today = 0L;
		String dateStr = formatDate(aDate, "yyyy年MM月dd日 HH:mm:ss");
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd");
		String s = formatCalendar(Calendar.getInstance(), "yyyy-MM-dd");
		Date date = null;
		try {
			date = format.parse(s);
		} catch (ParseException e) {
		}
		today = date.getTime();
		long days = (today - aDate.getTime()) / 86400000l;
		if (today - aDate.getTime() < 0l) {
			// Indexes 12 to 17 keep HH:mm, and 5 to 17 keep MM月dd日 HH:mm, dropping the seconds.
			return new StringBuilder("今天 ").append(dateStr.substring(12,17)).toString();
		} else if (0l <= days && days < 1l) {
			return new StringBuilder("昨天 ").append(dateStr.substring(12,17)).toString();
		} else if (1l <= days && days < 2l){
			return new StringBuilder("前天 ").append(dateStr.substring(12,17)).toString();
		} else if (2l <= days) {
			return dateStr.substring(5,17);
		}
		return dateStr.substring(5);
	}
	
	
}
