/*
 * Shared constants: separators, preference file names and keys, intent extra and broadcast action
 * names, file names, request and type codes, and numeric defaults. Fields that are static final
 * with a literal are compile-time constants, which Java copies into each class that reads them, so
 * changing one means rebuilding those classes. The non-final ones are read live and can be
 * reassigned at run time. Two entries are format templates. The cache one takes an int then a
 * string, so 3 and "x" give smpl_cache_3_x. The map-marker one prints one decimal, so 3.14159
 * gives 3.1, written with the default locale's decimal sign.
 */
package com.caldador.scanner.util;

/**
 * 
 * 常量定义
 * 
 */
public class Constants {
    // 公共分割字符
    public static final char NEW_LINE_SEPARATOR = '^';
    /**
     * Track points are joined with this separator and each point's pair with the comma below, so
     * two points read like 1,2;3,4.
     */
    public static final String TRACK_SEPARATOR = ";"; // 轨迹点分割符
    public static final String TUPLE_SEPARATOR = ","; // 二元组分割符
    public static final String STRING_SEPARATOR = "#";

    public static final String QRCODE_KEY = "qrcode";

    public static final String GUIDE_PAGE_KEY = "guide_page";

    /**
     * Not final: reassigning it changes the key for every later reader, and it cannot serve as a
     * switch case label.
     */
    public static String BIKE_ID_KEY = "bike_id";// 用于保存bike的id号

    public static final String ORDER_ID_KEY = "order_id";

    public static final String FIRST_UNLOCK_KEY = "first_unlock_success";

    public static final String RED_PACKET_VALUE = "red_packet_value";

    public static final String FIRST_MPL_KEY = "FIRST_MPL_KEY";

    public static final String FIRST_BOOKING_KEY = "first_booking_bike";

    public static final String RED_INFO = "redPacketInfo";

    public static final String PUSH_STARTACTIVITY = "PUSH";
    public static final String STARTACTIVIY_TYPE = "TYPE";

    public static final int REQUEST_CODE_LOGIN = 1;

    // 用于预订有效期
    public static final int DEFAULT_BOOKING_RESERVE_TIME = 15;
    public static final double BOOKING_ACTIVE_SCOPE = 50.0;

    public static final int DEFAULT_PAGE_SIZE = 10;

    public static final int MPL_SMART = 1;
    public static final int MPL_VIRTUAL = 2;

    // POI搜索
    public static final String POI_HISTORY_PREF_NAME = "poi_history_prefs";
    public static final String POI_HISTORY_KEYWORDS_KEY = "poi_keywords";
    public static final int MAX_POI_SEARCH_HISTORY_ITEMS = 10;
    public static final int MAX_POI_SEARCH_SUG_ITEMS = 8;
    public static final int POI_SEARCH_TIMEOUT = 15;

    // 追踪本次行程轨迹数据
    public static final String TRACK_DISTANCE_KEY = "track_distance";
    public static final String IS_RECORDING_TRACK_KEY = "isRecordingTrack";
    public static final String TRACK_STRING_KEY = "track_string";
    /**
     * Ends in an empty query parameter, so appending an id completes the link.
     */
    public static final String QRCODE_PREFIX = "http://www.bikeshare.example/download/app.html?b=";

    public static final int DEFAULT_TRACK_DISTANCE_RANGE = 500;

    public static final int SHOW_UNLOCK_CARD_CODE = 110;

    public static final String POSITION = "position";

    // 微信支付成功
    public static final String WX_PAY_SUCCESS = "com.mobike.action.wxpaysuccess";

    // 上次行程的订单id
    public static final String KEY_LAST_TRIP_ORDER_ID = "orderId";

    public static final String PREF_ORDER_ID_KEY = "preferences_order_id";

    // Google play service的最低版本
    public static final int MIN_GOOGLE_PLAY_SERVICE_VERSION = 1001000;

    // 用于保存骑行信息
    public static String RIDE_INFO = "ride_info";
    /**
     * Like RIDE_INFO above, this key is non-final and its value can change at run time, unlike the
     * prefs name below.
     */
    public static String RIDE_RESULT = "rideResult";
    public static final String RIDE_PREFS_NAME = "ride_prefs";
    // 用于退款信息
    public static final String REFUND_CODE_KEY = "refund_code";
    public static final String REFUND_MESSAGE_KEY = "refund_message";
    public static final String REFUND_AMOUNT_KEY = "refund_amount";

    public static final String IM_SERVICE_ID = "YOUR_IM_SERVICE_ID";

    public static final double LATLNG_BOUND = 2.0;

    public static final int UNNEED_PARKINGIMG_UOLOAD = 10;

    public static final String SURPRISE_ZIP_DONE = "SURPRISE_ZIP_DONE";
    public static final String SURPRISE_ZIP_DONE_KEY = "SURPRISE_ZIP_DONE_KEY";

    /**
     * Same value as the next entry but typed double; divided by 3 it gives 33.33..., whereas the
     * int entry gives 33.
     */
    public static final double DEFAULT_REFRESH_SCOPE = 100;
    public static final int DEFAULT_SEARCH_BIKE_REFRESH_SCOPE = 100;
    public static final int DEFAULT_SEARCH_BIKE_SCOPE = 500;

    public static final String NEARBY_BIKES_LAT = "nearby_bikes_latitude";
    public static final String NEARBY_BIKES_LON = "nearby_bikes_longitude";
    public static final String NEARBY_BIKES_SCOPE = "nearby_bikes_scope";
    public static final String NEARBY_BIKES_TIME = "nearby_bikes_time";
    public static final String NEARBY_BIKES_DATA = "nearby_bikes_data";

    // 设置相关的 Pref 名称及其中的 Key
    public static final String SETTING_PREF_NAME = "settings_prefs";
    public static final String OPERATION_CONFIG_CITY_KEY = "operation_config_city";
    public static final String OPERATION_CONFIG_MODOU_KEY = "operation_config_modou_key";
    public static final String OPERATION_CONFIG_CURRENCY_KEY = "operation_config_currency_key";
    public static final String OPERATION_CONFIG_COUNTRY_KEY = "operation_config_country_key";
    public static final String OPERATION_CONFIG_COUNTRY_LAUNCH_KEY =
            "operation_config_country_launch_key";
    public static final String OPERATION_CONFIG_DEPOSIT_CONFIG = "operation_config_deposit_config";
    public static final String OPERATION_CONFIG_VERSION_KEY = "operation_config_version";
    public static final int OPERATION_CONFIG_DEFAULT_VERSION = 0;
    public static final String SERVICE_BOUNDS_DATA_KEY = "service_bounds_data";
    public static final String OPERATION_CARD_DATA_KEY = "operation_card_data";
    public static final String OPERATION_ICON_DATA_KEY = "operation_icon_data";
    public static final String FENCE_CACHE_DEFAULT = "fence_default_cache";
    public static final String MPL_CACHE_DEFAULT = "mpl_default_cache";

    // WebView 相关的 Key
    public static final String WEBVIEW_URL_KEY = "webview_url";
    public static final String WEBVIEW_TITLE_KEY = "webview_title";
    public static final String WEBVIEW_MENU_KEY = "webview_menu";
    public static final String WEBVIEW_HIDE_LOADING_KEY = "WEBVIEW_HIDE_LOADING_KEY";
    public static final String WEBVIEW_SURPRISE_KEY = "WEBVIEW_SURPRISE_KEY";
    public static final String WEBVIEW_FOR_SURPRISE_RED_PACKET_KEY =
            "WEBVIEW_FOR_SURPRISE_RED_PACKET_KEY";
    public static final String WEBVIEW_RED_PACKET_SURPRISE_INFO =
            "WEBVIEW_RED_PACKET_SURPRISE_INFO";
    public static final String WEBVIEW_OVERLAY_ACTIONBAR_KEY = "webview_overrideactionbar";
    public static final String WEBVIEW_WHITE_ACTIONBAR_NO_TITLE = "webview_white_actionbar_no_title";

    // 缓存mpl数据
    public static final String MPL_CACHE_FORMAT = "smpl_cache_%d_%s";
    public static final int MPL_CARD = 101;
    public static final int MPL_POINT = 102;

    // 是否是身边小惊喜广告
    public static final String IS_SURPRISE_POCKET_OPEN = "IS_SURPRISE_POCKET_OPEN";

    /**
     * The name and the stored string differ, so lookups must go through the constant rather than a
     * string built from its name.
     */
    public static final String NEGATIVE_RECORD_ID = "appeal_ticket_id";
    public static final int REMARK_DEFAULT_NUM = 140;
    public static final String ISSUE_PHOTO_FILENAME = "bike_issue.jpg";

    public static final String ISSUE_ORDER_FILENAME = "pay_order.jpg";
    public static final String REPORT_DETAIL_FILENAME = "report_detail.jpg";

    public static final String CHECK_VERSION_UPDATE_ACTION_NAME = "com.mobike.action.checkupdate";

    public static final String SCANNER_SHOW_TIMES = "scanner_show_times";

    // 骑行消耗系数  骑行一公里，相当于消耗9.7卡路里
    public static final float RIDING_CONSUMPTION_FACTOR = 9.7f;

    public static final int RED_PACKET_BIKE = 999;
    public static final int EASTER_EGG_BIKE = 998;
    public static final int REDPACKET_RIDING_AREA = 666;

    public static final String PRECIOUS_ICON_NAME = "PRECIOUS_ICON_NAME";
    public static final String PRECIOUS_ICON_DATA_KEY = "PRECIOUS_ICON_DATA_KEY";
    public static final String BIKE_TYPE_DATA_KEY = "bike_type_data";
    public static final int NORMAL_ICON_WIDTH = 47;
    public static final int SELECT_ICON_WIDTH = 57;

    public static final String GET_QRCODE_ACTION_NAME = "com.mobike.action.getQRCode";
    public static final String UNLOCK_BIKE_ACTION_NAME = "com.mobike.action.unlockBike";

    public static final String TENCENT_BUGLY_REPORT_APP_ID = "YOUR_BUGLY_APP_ID";

    public static final String SHORT_URL_KEY = "key";

    /**
     * Non-final, as is every string field from here down to PARK_HELP_KEY; each can be reassigned
     * at run time.
     */
    public static String SEARCH_CENTER_TITLE = "search_center";
    public static String ASSIST_BIKE_LOCATION_SHOWCASE_ID = "assist_bike_location";

    // bike type  新手引导
    public static String BIKE_TYPE_BAR_SHOWCASE_ID = "bike_type_bar";

    public static String IMG_SHARE_SINA = "/img/shars.jpg";

    public static String PARK_HELP_KEY = "park_help";

    // red packet surprise map marker
    public static final String RED_PACKET_AREA_MARKER = "red_packet_area_marker %.1f";

    // 显示服务范围边界的地图 Zoom Level
    public static final int MAP_ZOOM_LEVEL_SHOW_BOUNDS = 14;

}
