/*
 * Both lists are built once when the class loads: 31 abbreviations and the 26 capitals in
 * alphabetical order. They are public, static and mutable, so a change by one caller is seen by
 * every other.
 */
package com.torsarex.carkeeper.util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The parts of a plate number: the province abbreviations and the letters A to Z.
 */
public class WeiZhangUtils {

	public static ArrayList<String> jiancheng = new ArrayList<>(Arrays.asList(
			"京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖", "鲁", "新", "苏", "浙", "赣",
			"鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼"));

	public static ArrayList<String> zimu = new ArrayList<>();

	static {
		for (char c = 'A'; c <= 'Z'; c++) {
			zimu.add(String.valueOf(c));
		}
	}
}
