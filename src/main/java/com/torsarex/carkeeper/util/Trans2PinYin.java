/*
 * Each character is looked up first in CITY_READINGS, then in pinyin4j with a format fixed per
 * call, and the readings are joined with no spaces. For "重庆", 重 gives "chong" from the map and 庆
 * gives "qing" from pinyin4j, so the result is "chongqing".
 */
package com.torsarex.carkeeper.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.HashMap;
import java.util.Map;

/**
 * Chinese text to pinyin: lower case, no tones, other characters kept; "北京" gives "beijing".
 * The text is a city name, so a character with several readings takes its reading in city names
 * (长春, 成都, 重庆, 厦门), else pinyin4j's first one.
 */
public class Trans2PinYin {

	/**
	 * An override applies to the character wherever it stands in the text, not only in the four
	 * named cities.
	 */
	private static final Map<Character, String> CITY_READINGS = new HashMap<>();

	static {
		CITY_READINGS.put('长', "chang");
		CITY_READINGS.put('都', "du");
		CITY_READINGS.put('重', "chong");
		CITY_READINGS.put('厦', "xia");
	}

	public static String trans2PinYin(String text) {
		if (text == null) {
			return "";
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so 绿 reads "lv".
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			String reading = CITY_READINGS.get(c);
			if (reading == null) {
				try {
					String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
					// A null array means pinyin4j has no reading, as for letters and digits; the
					// character is then appended as it is.
					if (pinyins != null && pinyins.length > 0) {
						reading = pinyins[0];
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					// not reached: the format above is a valid combination
				}
			}
			sb.append(reading != null ? reading : String.valueOf(c));
		}
		return sb.toString();
	}
}
