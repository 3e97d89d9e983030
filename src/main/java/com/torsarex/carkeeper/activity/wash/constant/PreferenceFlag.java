/*
 * Names one preference file and the keys stored in it: session and login name, city data with its
 * version, five lists, list cache versions and a first-launch flag.
 */
package com.torsarex.carkeeper.activity.wash.constant;

/**
 * Name: PreferenceFlag
 * Description: 存在Preference库中的数据key
 */

public class PreferenceFlag {

    /**preference文件名*/
    public final static String FILE_NAME = "merchant";
    public final static String SESSION = "session";
    public final static String LOGIN_NAME = "login_name";
    public final static String CITIES = "cities";

    public final static String CITYVERSION = "city_version";
    public final static String CITY_USED = "city_used";
    /**
     * These values have no underscore (citymap, cityletter), so they differ from the city_map and
     * city_letters keys in BundleFlag.
     */
    public final static String CITYMAP = "citymap";
    public final static String CITYLETTER = "cityletter";

    public final static String CATEGORY_LIST = "category_list";
    public final static String BRAND_LIST = "brand_list";
    public final static String SPECIAL_LIST = "special_list";
    public final static String AMBIENT_LIST = "ambient_list";
    public final static String COUNTRY_LIST = "country_list";

    public final static String CATEGORY_VERSION = "category_version";//四个列表的缓存版本号
    /**
     * Version keys exist for the category, special, ambient and country lists, but not for the
     * brand list.
     */
    public final static String SPECIAL_LIST_VERSION = "special_version";
    public final static String AMBIENT_LIST_VERSION = "ambient_version";
    public final static String COUNTRY_LIST_VERSION = "country_version";

    /**存储是否第一次启动*/
    public final static String isFirstLaunch = "launch_first";


}
