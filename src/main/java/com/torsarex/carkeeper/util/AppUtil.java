/*
 * Static helpers that share one Random, used by nextInt and through it by getOrderSeq. getImageUrl
 * and getVersionCode reach resources through MyApplication.getInstance(), so they work only after
 * the application's onCreate.
 */
package com.torsarex.carkeeper.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.tools.MyApplication;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * Small helpers for phone numbers, money, dates, image addresses and ids.
 */
public class AppUtil {

	private static final Random RANDOM = new Random();

	/**
	 * An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits.
	 */
	public static boolean isMobileNO(String mobiles) {
		// matches tests the whole string, so a number with spaces or a country prefix gives false,
		// and so does null.
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}

	public static String getUUID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Fen to yuan with two decimals, e.g. 1250 gives "12.50".
	 */
	public static String getMonery(int fen) {
		// valueOf(fen, 2) reads the int as an unscaled value with two decimals: 0 gives "0.00" and
		// -5 gives "-0.05"; toPlainString never uses exponent notation.
		return BigDecimal.valueOf(fen, 2).toPlainString();
	}

	/**
	 * The image address setting joined with a relative path; an absolute http(s) url is returned
	 * as it is, and a null or empty path gives "".
	 */
	public static String getImageUrl(String path) {
		if (TextUtils.isEmpty(path)) {
			return "";
		}
		if (path.startsWith("http://") || path.startsWith("https://")) {
			return path;
		}
		String base = MyApplication.getInstance().getString(R.string.image_address);
		// Exactly one slash ends up between base and path: base "a/" with path "/b" drops one, "a"
		// with "b" adds one, and when only one side has a slash the two are joined as they are.
		if (base.endsWith("/") && path.startsWith("/")) {
			return base + path.substring(1);
		}
		if (!base.endsWith("/") && !path.startsWith("/")) {
			return base + "/" + path;
		}
		return base + path;
	}

	/**
	 * Epoch milliseconds as "yyyy-MM-dd HH:mm"; null gives "".
	 */
	public static String dateFormat(Long time) {
		if (time == null) {
			return "";
		}
		// A new formatter per call, since SimpleDateFormat keeps mutable state; the device's time
		// zone applies.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}

	/**
	 * A new order number: the time to the millisecond and three random digits.
	 */
	public static String getOrderSeq() {
		// 17 digits of time plus three from nextInt(100, 999) give a 20-character number.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date()) + nextInt(100, 999);
	}

	/**
	 * The installed version code as text, "0" if the package cannot be read.
	 */
	@SuppressWarnings("deprecation")
	public static String getVersionCode() {
		MyApplication app = MyApplication.getInstance();
		try {
			PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
			return String.valueOf(info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "0";
		}
	}

	/**
	 * A random number from min to max, both included.
	 */
	public static int nextInt(int min, int max) {
		// Random.nextInt(n) gives 0 to n-1, so nextInt(100, 999) draws one of 900 values; min
		// greater than max makes n not positive, and Random then throws IllegalArgumentException.
		return min + RANDOM.nextInt(max - min + 1);
	}
}
