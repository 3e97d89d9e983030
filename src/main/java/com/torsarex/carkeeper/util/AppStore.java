/*
 * All fields are static, so every screen reads and writes the same values and they last until the
 * process ends. The user fields start as "" and userGender as 0, the same values clear() puts
 * back. appName and appVersion stay null until MyApplication.onCreate sets them.
 */
package com.torsarex.carkeeper.util;

import com.torsarex.carkeeper.entity.UserCar;
import com.torsarex.carkeeper.servicemodel.order.make.MakeOrderRequest;

/**
 * The session held in memory: the logged-in user, the app's name and version, and the car,
 * package and order being worked on.
 */
public class AppStore {

	public static String userID = "";
	public static String userName = "";
	public static String userPhone = "";
	public static String userNickName = "";
	public static int userGender;
	public static String userEmail = "";
	public static String uuid = "";

	public static String appName;
	public static String appVersion;

	public static UserCar userCar;
	public static MakeOrderRequest makeOrderRequest;
	public static String prodId;

	/**
	 * Forgets the logged-in user (log out, or the server refused the user's identity).
	 */
	public static void clear() {
		// appName, appVersion, userCar, makeOrderRequest and prodId are left as they are.
		userID = "";
		userName = "";
		userPhone = "";
		userNickName = "";
		userGender = 0;
		userEmail = "";
		uuid = "";
	}
}
