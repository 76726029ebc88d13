/*
 * Converts a keyword to toneless lower-case pinyin one character at a time with pinyin4j.
 * Characters without a reading are kept, lower-cased, so a search term can be compared with pinyin
 * sort keys.
 */
package com.cx.ralrilia.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns a search keyword into the lower-case pinyin that the sort keys of the contact and member
 * lists hold, e.g. "张三" becomes "zhangsan"; other characters are kept, lower-cased.
 */
public final class PinyinUtils {

	public static String toPinyin(String keyword) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes the ü vowel as v, so Chinese characters come out as plain ASCII letters.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder pinyin = new StringBuilder();
		// keyword must not be null; an empty keyword gives "".
		for (char c : keyword.toCharArray()) {
			String[] readings = null;
			try {
				// pinyin4j returns null for a character that is not Chinese, and the else branch
				// below handles that case.
				readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// A character with several readings takes only the first, so it may match one reading
			// in a sort key and not another. For example, "李A" gives "lia".
			if (readings != null && readings.length > 0)
				pinyin.append(readings[0]);
			else
				pinyin.append(Character.toLowerCase(c));
		}
		return pinyin.toString();
	}
}
