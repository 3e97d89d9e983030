/*
 * Collects string constants used as keys: the code that stores a value and the code that reads it
 * must use the same constant, or the lookup finds nothing. No two constants share a string. Most
 * values are the constant's name in lower case, and the exceptions are noted below.
 */
package com.torsarex.carkeeper.activity.wash.constant;

public class BundleFlag {
    public final static String TAGMODE = "tagmode";
    public final static String TAGSTARTMODE = "tagstartmode";
    /**
     * The value drops the underscore (mutimap, mutilist), unlike MUTI_TITLE and MUTI_CHECKED_LIST,
     * so any code typing the raw string must match it exactly.
     */
    public final static String MUTI_MAP = "mutimap";
    public final static String MUTI_LIST = "mutilist";
    public final static String MUTI_TITLE = "muti_title";
    public final static String MUTI_CHECKED_LIST = "muti_checked_list";
    /**
     * COUPON, DIANNEI, XINPIN and TEJIA each get three keys whose values follow one pattern:
     * prefix_model, prefix_model_status and prefix_model_position.
     */
    public final static String COUPON_MODEL = "coupon_model";
    public final static String COUPON_MODEL_STATUS = "coupon_model_status";
    public final static String COUPON_MODEL_POSITION = "coupon_model_position";
    public final static String COUPON_TEMPLATE = "coupon_template";
    public final static String COUPON_TITLE= "coupon_title";
    public final static String SHOP_MODEL= "shop_model";
    public final static String DIANNEI_MODEL = "diannei_model";
    public final static String DIANNEI_MODEL_STATUS = "diannei_model_status";
    public final static String DIANNEI_MODEL_POSITION = "diannei_model_position";
    public final static String XINPIN_MODEL = "xinpin_model";
    public final static String XINPIN_MODEL_STATUS = "xinpin_model_status";
    public final static String XINPIN_MODEL_POSITION = "xinpin_model_position";
    public final static String TEJIA_MODEL = "tejia_model";
    public final static String TEJIA_MODEL_STATUS = "tejia_model_status";
    public final static String TEJIA_MODEL_POSITION = "tejia_model_position";
    /**
     * The TEJIA_TODAY group has no status key, and its position value is tejia_today_position,
     * without the model part.
     */
    public final static String TEJIA_TODAY_MODEL = "tejia_today_model";
    public final static String TEJIA_TODAY_POSITION = "tejia_today_position";
    public final static String TEJIA_TODAY_LIST_SELECT = "tejia_today_list_select";
    public final static String CITY_MODEL = "city_model";
    public final static String CITY_LIST = "city_list";
    public final static String CITY_MAP = "city_map";
    public final static String CITY_LETTERS = "city_letters";
    public final static String ORDER_ID = "order_id";
    /**
     * The name is mixed case, but the value is all lower case: order_status.
     */
    public final static String ORDER_status = "order_status";
    public final static String SHOP_ID = "shop_id";
    /**
     * The value is imagelist, not extra_image_list.
     */
    public final static String EXTRA_IMAGE_LIST = "imagelist";
    public final static String SHOP_PIC = "shop_pic";
    public final static String ALBUM_FROM = "album_from";
    public final static String CAMERA_SEL = "camera_sel";
    public final static String TIME_START = "time_start";
    public final static String TIME_END = "time_end";
    public final static String DIANNEI_TYPE = "diannei_type";
    public final static String CLOUD_ITEM = "cloud_item";
    public final static String CLOUD_ITEM_LIST = "cloud_item_list";
    public final static String POI_ITEM = "poi_item";
    /**
     * Results, paths and target names each come in bus, drive and walk forms, with one key apiece.
     */
    public final static String BUS_RESULT = "bus_result";
    public final static String DRIVE_RESULT = "drive_result";
    public final static String WALK_RESULT = "walk_result";
    public final static String BUS_PATH = "bus_path";
    public final static String DRIVE_PATH = "drive_path";
    public final static String WALK_PATH = "walk_path";
    public final static String BUS_TARGET_NAME = "bus_target_name";
    public final static String DRIVE_TARGET_NAME = "drive_target_name";
    public final static String WALK_TARGET_NAME = "walk_target_name";
    public final static String SHOP_EDIT_PICS = "shop_edit_pics";
    public final static String CLAIM_PARAM = "claim_param";
    public final static String PHOTO_PRE_URL = "photo_pre_url";
    public final static String PHOTO_PRE_SEL = "photo_pre_sel";
    public final static String WEB_TITLE = "web_title";
    public final static String WEB_URL = "web_url";
    public final static String PHOTO_SEL = "photo_sel";
    /**
     * The value is photo_clip; the FINISH part of the name is not in the string.
     */
    public final static String PHOTO_CLIP_FINISH = "photo_clip";
    public final static String PHOTO_CLIP_SCALE = "photo_clip_scale";
    public final static String PHOTO_CLIP_FILE = "photo_clip_file";
    public final static String MAP_LOCATE = "map_locate";
}
