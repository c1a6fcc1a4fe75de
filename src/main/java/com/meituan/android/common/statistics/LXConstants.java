/*
 * Central table of compile-time constants for the statistics SDK. It has top-level endpoints,
 * names and limits, then nested holders that group payload keys, event-table column names, integer
 * codes and bit flags by area. Every String and primitive is static final with a constant
 * initializer, so javac copies the value into each reading class, and a changed value takes effect
 * only once callers are recompiled. Several texts repeat across holders ("lat", "loc_info",
 * "tags", "channelName", "msg"), so picking one holder or another does not change the text. The
 * only mutable state is each class's changeQuickRedirect static, which is null unless assigned
 * elsewhere.
 */
package com.meituan.android.common.statistics;

import com.meituan.robust.ChangeQuickRedirect;

public class LXConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Unlike HIGH_REPORT_URL and CONFIG_URL, this value has no scheme before "://". A complete
     * address needs one in front, and putting HTTPS_PROTOCOL first gives an https address. Only
     * CONFIG_URL ends with a slash, so a path joined to it should not begin with another one.
     */
    public static final String REPORT_URL = "://report.example";
    public static final String HIGH_REPORT_URL = "https://high-report.example";
    public static final String CONFIG_URL = "https://config.example/";
    public static final String HTTPS_PROTOCOL = "https";

    public static final String VIVO = "vivo";

    public static final String CLIENT_TYPE = "android";

    /**
     * Milliseconds: 30 * 60 * 1000 = 1,800,000, thirty minutes. The product is computed in int
     * before it widens to long. It fits far below Integer.MAX_VALUE, but larger int factors here
     * could overflow silently unless one operand is written as a long.
     */
    public static final long SESSION_VALIDITY = 30 * 60 * 1000;

    /**
     * A prefix, not a whole entry name: any path under META-INF that begins with
     * "META-INF/mtchannel" carries it.
     */
    public static final String DOWNLOAD_CHANNEL_FILE_NAME_PREFIX = "META-INF/mtchannel";

    public static final String SDK_INTERNAL_CATEGORY = "sdk_report";

    /**
     * Ends with an underscore, so appending "x" gives "data_x". SDK_INTERNAL_CATEGORY is a
     * separate full value that does not start with this prefix.
     */
    public static final String CATEGORY_PREFIX = "data_sdk_";

    /**
     * Database name. Its event table is named by CACHE_DB_TABLE_EVENT_NAME, and that table's
     * column names are in EventTable.
     */
    public static final String CACHE_DB_NAME = "mt-statistics-db-cache";

    public static final String CACHE_DB_TABLE_EVENT_NAME = "event";

    /**
     * A SQL WHERE fragment on the column named by EventTable.COLUMN_AUTOKEY. It ends in a space,
     * ready for a parenthesised id list: appending "(3,5)" gives "autokey NOT IN (3,5)".
     */
    public static final String WHERE_FAILED = "autokey NOT IN ";

    /**
     * Two spellings of one all-zero MAC address. The first pads each octet to two hex digits and
     * the second drops leading zeros, so a string comparison must test both forms.
     */
    public static final String MAC_DEFAULT = "02:00:00:00:00:00";

    public static final String MAC_DEFAULT_2 = "2:0:0:0:0:0";

    public static final String KEY_CHANNEL_NAME = "channelName";

    public static final String KEY_APP_LAUNCH_ID = "app_launch_id";

    public static final String PRIVACY_TOKEN = "com.meituan.android.common.analyse";

    /**
     * UNDEFINED ("undefined") and VAL_UNKNOWN ("unknown") are distinct fallback texts, so an
     * equality check against one does not match the other.
     */
    public static final String UNDEFINED = "undefined";

    public static final String KEY_EVS = "evs";

    public static final String VAL_UNKNOWN = "unknown";

    /**
     * "pageInfoKey" here, but "page_info_key" in EventInfoInnerConstants.KEY_PAGE_INFO_KEY. The
     * two are not interchangeable.
     */
    public static final String KEY_PAGE_INFO_KEY = "pageInfoKey";
    public static final String KEY_APP_INFO = "appInfo";
    public static final String KEY_LAUNCH_OWNER = "launchOwner";
    public static final String KEY_LAUNCH_SOURCE = "launchSource";
    public static final String KEY_EXTRA_PAGE_NAME = "pageName";

    /**
     * KEY_ fields name entries of an SDK error record. TYPE_ fields are lowercase snake-case
     * labels.
     */
    public static final class SDKException {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String KEY_TYPE = "type";
        public static final String KEY_CODE = "code";
        public static final String KEY_INDEX = "index";
        public static final String KEY_RESET_SESSION = "reset_session";
        public static final String KEY_MSG = "msg";
        public static final String KEY_ERROR_KEYS = "error_keys";

        public static final String KEY_API = "api";
        public static final String KEY_BID = "bid";
        public static final String KEY_CID = "cid";

        /**
         * The database labels split failures by operation: query, insert, delete, schema upgrade,
         * downgrade and rebuild. Query, insert and delete match the success/failed flag pairs in
         * DbOpStatus.
         */
        public static final String TYPE_DB_QUERY = "db_query";
        public static final String TYPE_DB_INSERT = "db_insert";
        public static final String TYPE_DB_DELETE = "db_delete";
        public static final String TYPE_DB_UPGRADE = "db_upgrade";
        public static final String TYPE_DB_DOWNGRADE = "db_downgrade";
        public static final String TYPE_DB_REBUILD = "db_rebuild";
        public static final String TYPE_EVENT_PACK = "event_pack";
        public static final String TYPE_CIP_SET = "cip_set";
        public static final String TYPE_BLACKLIST_CONFIG = "blacklist_config";
        public static final String TYPE_BLACKLIST_FILE = "blacklist_file";
        public static final String TYPE_VAL_LAB_FORMAT_ILLEGAL = "val_lab_format_illegal";
        public static final String TYPE_REPORT_NOT_ALLOWED = "report_not_allowed";
    }

    public static final class LoganKey {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String KEY_LOGAN_CHANNEL = "channel";
        public static final String KEY_LOGAN_DEFAULT_CHANNEL = "default_channel";
        public static final String KEY_LOGAN_PATH = "path";
        public static final String KEY_LOGAN_REPORT_URL = "report_url";
        public static final String kEY_LOGAN_QUICK_REPORT_URL = "quick_report_url";
    }

    /**
     * Column names for the table named by CACHE_DB_TABLE_EVENT_NAME. COLUMN_EVS has the same text
     * as KEY_EVS, and WHERE_FAILED filters on COLUMN_AUTOKEY.
     */
    public static final class EventTable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String COLUMN_EVS = "evs";
        public static final String COLUMN_LEVEL = "level";
        public static final String COLUMN_CHANNEL = "channel";
        public static final String COLUMN_AUTOKEY = "autokey";
        public static final String COLUMN_ENVIRONMENT = "environment";
        public static final String COLUMN_PFCOUNT = "pfcount";
        public static final String COLUMN_CTM = "ctm";
    }

    public static final class EventConstants {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 自定义事件字段
         */
        public static final String KEY_CUSTOM = "custom";
        /**
         * "lx_val_lab" differs from KEY_VAL_LAB ("val_lab") below and from the camel-case "valLab"
         * in RemoteConstants and the container bridge keys, so these three keys name different
         * fields.
         */
        public static final String KEY_EVENT_EXTRA_DATA = "lx_val_lab";
        public static final String KEY_EVENT_TIME_STAMP = "tm";
        /**
         * "tm" and "stm" are separate keys, so an event can carry both timestamps at once.
         */
        public static final String KEY_EVENT_SERVER_TIME_STAMP = "stm";

        /**
         * 事件结构字段
         */
        public static final String KEY_INDEX = "index";
        public static final String KEY_TAG = "tag";
        public static final String KEY_NATIVE = "nt";
        public static final String KEY_PROC = "proc";
        public static final String KEY_SEQUENCE = "seq";
        public static final String KEY_CACHE_CONTROL = "isLocal";
        public static final String KEY_PAGE_CREATE_FIRST_VIEW = "page_create_first_pv";
        public static final String KEY_PAGE_REFERRER = "page_referrer";

        public static final String KEY_VAL_LAB = "val_lab";
        public static final String KEY_VAL_CID = "val_cid";
        public static final String KEY_VAL_BID = "val_bid";
        public static final String KEY_VAL_REF = "val_ref";
        public static final String KEY_REQ_ID = "req_id";
        public static final String KEY_MREQ_ID = "mreq_id";
        public static final String KEY_REFER_REQ_ID = "refer_req_id";
        public static final String KEY_TRACE_ID = "trace_id";

        /**
         * "lat" and "lng" match Environment.KEY_LAT and KEY_LNG, while Privacy uses the longer
         * "latitude" and "longitude".
         */
        public static final String KEY_LATITUDE = "lat";
        public static final String KEY_LONGITUDE = "lng";
        /**
         * Environment repeats both of these keys with identical texts.
         */
        public static final String KEY_LOCATE_INFO = "loc_info";
        public static final String KEY_LOCATE_TM = "locate_tm";

        public static final String KEY_MV_LIST = "mv_list";
        /**
         * These sub-keys start with an underscore, which keeps them apart from the top-level "tm"
         * (KEY_EVENT_TIME_STAMP) and "seq" (KEY_SEQUENCE).
         */
        public static final String KEY_MVL_TM = "_tm";
        public static final String KEY_MVL_SEQ = "_seq";

        public static final String KEY_MDURATION_CNT = "mduration_cnt";
        public static final String KEY_MDURATION_TOTAL = "mduration_total";

        public static final String KEY_DURATION_LIST = "mduration_list";
        public static final String KEY_DURATION_GAP_LIST = "mduration_gaplist";
        public static final String KEY_TIME_SYNC = "stm_sync";

        public static final String KEY_IS_AUTO = "isauto";
        public static final String KEY_DURATION = "duration";
        public static final String KEY_PHPAGE = "_phpage";
        public static final String KEY_EVENT_NAME = "nm";
        public static final String KEY_LX_LAUNCH = "lx_launch";
        public static final String KEY_MT_A_URL = "mt_aurl";

        public static final String KEY_LX_INNER_DATA = "lx_inner_data";
        public static final String KEY_LX_INNER_DATAS_LIST = "list";

        /**
         * A String "0", not the int 0, so a comparison needs String equality rather than a numeric
         * test.
         */
        public static final String VAL_AS_CID = "0";

        public static final String KEY_CID_QUALITY = "cid_quality";

        /**
         * All three over-length keys share the "overlen_" prefix.
         */
        public static final String KEY_OVER_LEN_CUTOFF = "overlen_cutoff";
        public static final String KEY_OVER_LEN_LENGTH = "overlen_length";
        public static final String KEY_OVER_LEN_MT_A_URL = "overlen_mtaurl";

        public static final String KEY_TAG_NAME = "tagName";

        /**
         * Plain int codes, 0 for cold and 1 for hot.
         */
        public static final int VAL_LX_COLD_LAUNCH = 0;
        public static final int VAL_LX_HOT_LAUNCH = 1;

        /**
         * The values do not form a contiguous run (0, 1, 3, 4, 6, 7, 10), so a simple min-to-max
         * check cannot validate them.
         */
        public static final int VAL_IS_AUTO_OLD_VER_MANUAL = 0;
        public static final int VAL_IS_AUTO_OLD_VER_AUTO = 1;
        public static final int VAL_IS_AUTO_OLD_VER_API = 3;
        public static final int VAL_IS_AUTO_JUDAS = 4;
        public static final int VAL_IS_AUTO_MMP_PD_PROXY = 10;
        public static final int VAL_IS_AUTO_WEB_PD_PROXY = 10;
        public static final int VAL_IS_AUTO_VERSION_4_AUTO = 6;
        public static final int VAL_IS_AUTO_VERSION_4_MANUAL = 7;

        /**
         * The codes run without gaps from -1 to 10, twelve distinct values. A range check from 0
         * to 10 therefore rejects the undefined marker -1.
         */
        public static final int VAL_NT_UNDEFINED = -1;
        public static final int VAL_NT_PURE_WEB = 0;
        public static final int VAL_NT_NATIVE_ORIGIN = 1;
        public static final int VAL_NT_WEB_NATIVE_PROXY = 2;
        public static final int VAL_NT_WX_MP = 3;
        public static final int VAL_NT_MMP = 4;
        public static final int VAL_NT_CUSTOM_ASSEMBLE = 5;
        public static final int VAL_NT_WX_MP_EMBED_WEB = 6;
        public static final int VAL_NT_MMP_EMBED_WEB = 7;
        public static final int VAL_NT_MMP_NATIVE_PROXY = 8;
        public static final int VAL_NT_COMMON_CONTAINER = 9;
        public static final int VAL_NT_MRN = 10;

        /**
         * Int flag, 1 for yes and 0 for no.
         */
        public static final int VAL_PAGE_CREATE_FIRST_VIEW_YES = 1;
        public static final int VAL_PAGE_CREATE_FIRST_VIEW_NO = 0;
    }

    /**
     * KEY_WEB_REQ_ID and KEY_WEB_REFER_REQ_ID are EventConstants.KEY_REQ_ID and KEY_REFER_REQ_ID
     * with "web_" in front, so web and native ids can sit side by side in one map.
     */
    public static final class Web {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String KEY_WEB_REQ_ID = "web_req_id";
        public static final String KEY_WEB_CID = "web_cid";
        /**
         * These two keys are camel case, unlike the snake-case web_ keys around them.
         */
        public static final String KEY_SHOULD_COVER_CID = "shouldCoverCid";
        public static final String KEY_SHOULD_COVER = "shouldCover";
        public static final String KEY_WEB_REFER_REQ_ID = "web_refer_req_id";
        public static final String KEY_WEB_REFER_CID = "web_refer_cid";
    }

    public static final class Environment {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String VAL_CHANNEL_TECHPORTAL = "techportal";

        // android_id
        public static final String KEY_ANDROID_ID = "android_id";
        public static final String KEY_AD_TRACKING_ENABLED = "ad_tracking_enabled";
        public static final String KEY_DPID = "dpid";
        public static final String KEY_MAC = "mac";
        public static final String KEY_IMEI = "imei";
        public static final String KEY_PS = "ps";
        /**
         * The values are the Strings "0" and "7", not ints. A numeric field must be parsed or
         * turned into text before it can be compared with them.
         */
        public static final String VAL_PS_DISABLED = "0";
        public static final String VAL_PS_ENABLED = "7";
        public static final String KEY_NET = "net";
        /**
         * The network labels use an uppercase G and an all-caps "WIFI". The lowercase
         * VAL_WIFI_ON/VAL_WIFI_OFF further down are a separate pair.
         */
        public static final String VAL_NET_2G = "2G";
        public static final String VAL_NET_3G = "3G";
        public static final String VAL_NET_4G = "4G";
        public static final String VAL_NET_5G = "5G";
        public static final String VAL_NET_WIFI = "WIFI";
        public static final String KEY_LCH = "lch";
        public static final String VAL_LCH_PUSH = "push";
        public static final String KEY_CH = "ch";
        public static final String KEY_APP_SESSION = "app_session";
        public static final String KEY_UUID = "uuid";

        public static final String KEY_CHECKSUM = "checksum";

        public static final String KEY_ADDR_TYPE = "addr_type";

        public static final String KEY_CONFIG_VERSION = "cnfver";
        public static final String KEY_PUSH_EXT = "push_ext";
        public static final String KEY_PUSH_SOURCE = "pushSource";
        public static final String KEY_PUSHID = "pushid";

        public static final String KEY_LOCAL_ID = "localId";
        /**
         * The text is "buildid", not the constant's name.
         */
        public static final String KEY_BUILD_VERSION = "buildid";

        public static final String KEY_DM = "dm";
        public static final String KEY_BRAND = "brand";
        public static final String KEY_IS_HARMONY = "is_harmony";
        public static final String KEY_APP_ARCH = "app_arch";
        public static final String KEY_APP = "app";
        public static final String KEY_CT = "ct";
        public static final String KEY_OS = "os";
        public static final String KEY_OSN = "osn";
        public static final String KEY_APPNM = "appnm";
        public static final String KEY_PACKAGE_NAME = "pn";
        public static final String KEY_SDK_ENV = "sdk_env";
        /**
         * Lowercase "online" and "offline". Matching on these texts is case-sensitive.
         */
        public static final String VAL_SDK_ENV_ONLINE = "online";
        public static final String VAL_SDK_ENV_OFFLINE = "offline";
        public static final String KEY_SDK_VER = "sdk_ver";
        public static final String KEY_VERSION_CODE = "version_code";
        public static final String KEY_CATEGORY = "category";

        public static final String KEY_MK_TRACK_ID = "mk_trackid";
        public static final String KEY_UNION_ID = "union_id";
        public static final String KEY_UTM = "utm";
        public static final String KEY_CELL = "cell";
        public static final String KEY_WIFI = "wifi";

        public static final String KEY_COMPASS = "compass";// 指南针

        // 硬件信息
        public static final String KEY_PROCESSOR_COUNT = "processor_count";
        public static final String KEY_PHYSICAL_MEMORY = "physical_memory";
        public static final String KEY_CITYID = "cityid";
        public static final String KEY_LOC = "loc";
        /**
         * Same texts as EventConstants.KEY_LATITUDE and KEY_LONGITUDE.
         */
        public static final String KEY_LAT = "lat";
        public static final String KEY_LNG = "lng";
        public static final String KEY_SC = "sc";
        public static final String KEY_MNO = "mno";
        public static final String KEY_RTT_ENV = "rtt_env";
        public static final String KEY_DISTRICT_ID = "district_id";
        public static final String KEY_SCALE = "scale";
        public static final String KEY_LOGINTYPE = "logintype";

        public static final String KEY_IMEI2 = "imei2";
        public static final String KEY_MEID = "meid";
        public static final String KEY_IMSI = "imsi";

        public static final String KEY_DID = "did";

        public static final String KEY_APN = "apn";
        /**
         * Each UTM sub-key is KEY_UTM's text "utm" followed by an underscore and a part name.
         */
        public static final String KEY_UTM_CAMPAIGN = "utm_campaign";
        public static final String KEY_UTM_CONTENT = "utm_content";
        public static final String KEY_UTM_MEDIUM = "utm_medium";
        public static final String KEY_UTM_SOURCE = "utm_source";
        public static final String KEY_UTM_TERM = "utm_term";

        public static final String KEY_UID = "uid";

        /**
         * Lowercase "on" and "off", distinct from VAL_NET_WIFI's "WIFI".
         */
        public static final String VAL_WIFI_ON = "on";
        public static final String VAL_WIFI_OFF = "off";

        public static final String KEY_IDFA = "idfa";
        public static final String KEY_IDFV = "idfv";
        public static final String KEY_LOCATE_CITY_ID = "locate_city_id";
        public static final String KEY_LOCATE_DISTRICT_ID = "locate_district_id";

        public static final String KEY_LX_DICT = "lx_dict";

        public static final String KEY_OAID = "oaid";

        public static final String KEY_SERIAL_NUMBER = "sn";
        public static final String KEY_MSID = "msid";
        public static final String KEY_BSSID = "bssid";
        public static final String KEY_LOCAL_SOURCE = "local_source";

        public static final String KEY_BU_CITY_ID = "bu_city_id";

        /**
         * Same texts as EventConstants.KEY_LOCATE_INFO and KEY_LOCATE_TM.
         */
        public static final String KEY_LOCATE_INFO = "loc_info";
        public static final String KEY_LOCATE_TM = "locate_tm";
    }

    public static final class Business {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String KEY_POI_ID = "poi_id";
    }

    public static final class EventInfoInnerConstants {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String KEY_GLOBAL_SEQUENCE_ID = "gseq_id";
        public static final String KEY_GLOBAL_SEQUENCE_COUNTER = "gseq";
        /**
         * Snake case, unlike the camel-case "pageInfoKey" in LXConstants and in the container
         * bridge keys.
         */
        public static final String KEY_PAGE_INFO_KEY = "page_info_key";
        public static final String KEY_PROCESS = "process";
        public static final String KEY_FROM_CHILD_PROCESS = "from_child_proc";
        /**
         * Int 1, not a boolean or a String.
         */
        public static final int VAL_FROM_CHILD_PROCESS_YES = 1;

        /**
         * 流量统计字段
         */
        public static final String KEY_LX_DATA_TRAFFIC = "lx";
        public static final String KEY_APP_DATA_TRAFFIC = "app";

        /**
         * A long of -1, one below zero, so a counter that starts here and is incremented once
         * reads 0.
         */
        public static final long VAL_INIT_GLOBAL_SEQUENCE_COUNTER = -1;

    }

    public static final class QuickReport {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String KEY_F_SEQ = "fseq";
        /**
         * Ends with a dot, so appending a key name "x" gives "evs.x". Its root matches KEY_EVS and
         * EventTable.COLUMN_EVS.
         */
        public static final String EVS_KEY_PREFIX = "evs.";
    }

    /**
     * Each exact coordinate key has short-form and underscore-prefixed variants: "_latitude" and
     * "_lat" for latitude, "_longitude" and "_lng" for longitude. KEY_SSID has no such variant
     * here.
     */
    public static final class Privacy {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String KEY_LATITUDE = "latitude";
        public static final String KEY_FUZZY_LATITUDE = "_latitude";
        public static final String KEY_FUZZY_LAT = "_lat";
        public static final String KEY_LONGITUDE = "longitude";
        public static final String KEY_FUZZY_LONGITUDE = "_longitude";
        public static final String KEY_FUZZY_LNG = "_lng";
        public static final String KEY_SSID = "ssid";
    }

    public static final class Reporter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final String KEY_LOG_SEQ = "log_seq";
        public static final String KEY_EXTRA_APP_NAME = "appName";
        public static final String KEY_EXTRA_APP_VERSION = "appVersion";
        public static final String KEY_EXTRA_DOMAIN = "domain";
        public static final String KEY_EXTRA_LX_VERSION = "lxVersion";
        public static final String KEY_EXTRA_REPORT_ID = "reportId";
        public static final String KEY_EXTRA_REQUEST_ID = "requestId";
        public static final String KEY_EXTRA_ENV_NUM = "envNum";
        public static final String KEY_EXTRA_EVENT_NUM = "num";
        public static final String KEY_EXTRA_STATUS = "status";
        /**
         * The three status texts are send, fail and success. KEY_EXTRA_MSG has the same text as
         * SDKException.KEY_MSG.
         */
        public static final String KEY_EXTRA_STATUS_VALUE_SEND = "send";
        public static final String KEY_EXTRA_STATUS_VALUE_FAIL = "fail";
        public static final String KEY_EXTRA_STATUS_VALUE_SUCCESS = "success";
        public static final String KEY_EXTRA_MSG = "msg";
        public static final String KEY_REPORT_STAGE = "report_stage";
        public static final String KEY_PACKAGE_TM = "package_tm";
        public static final String KEY_ACTIVE_DURATION = "active_duration";
        /**
         * "real_response_error_code" and "response_error_code" are separate keys, so both codes
         * can be kept in one record.
         */
        public static final String KEY_EXTRA_REAL_RESPONSE_ERROR_CODE = "real_response_error_code";
        public static final String KEY_EXTRA_RESPONSE_ERROR_CODE = "response_error_code";
        public static final String KEY_EXTRA_RESPONSE_ERROR_MSG = "response_error_msg";
        public static final String KEY_EXTRA_ERROR_STACK = "error_stack";
    }

    /**
     * Single-bit flags from 1 << 0 to 1 << 7 (1, 2, 4 … 128), so stages combine with | and are
     * tested with &. For example, BEFORE_ASSEMBLE_EVENT | BEFORE_WRITE_EVENT | AFTER_WRITE_EVENT =
     * 7, and 7 & REAL_REPORT is 0. NONE is the empty set, and all eight bits fit in the low byte.
     */
    public static final class ReportStage {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int NONE = 0;
        public static final int BEFORE_ASSEMBLE_EVENT = 1 << 0;
        public static final int BEFORE_WRITE_EVENT = 1 << 1;
        public static final int AFTER_WRITE_EVENT = 1 << 2;
        public static final int REAL_REPORT = 1 << 3;
        public static final int GET_EVENT_NOT_EMPTY = 1 << 4;
        public static final int PACK_NOT_EMPTY = 1 << 5;
        public static final int REPORT_SUCCESS = 1 << 6;
        public static final int REPORT_FAIL = 1 << 7;
    }

    /**
     * The same bit scheme with six flags, 1 through 32, in success/failed pairs per operation. For
     * example, INSERT_SUCCESS | DEL_FAILED = 4 + 32 = 36. NONE (0) means no operation is recorded.
     */
    public static final class DbOpStatus {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int NONE = 0;
        public static final int QUERY_SUCCESS = 1 << 0;
        public static final int QUERY_FAILED = 1 << 1;
        public static final int INSERT_SUCCESS = 1 << 2;
        public static final int INSERT_FAILED = 1 << 3;
        public static final int DEL_SUCCESS = 1 << 4;
        public static final int DEL_FAILED = 1 << 5;
    }

    public static final class JSNative {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String JS_SCHEME = "statistics";
        public static final String JS_HOST = "_lx";
        public static final String JS_PATH = "/";
        public static final String JS_DATA = "data";

        public static final String WEB_ENV = "web_env";

        public static final String KEY_PAGE_ID = "pageId";
        public static final String KEY_MMP_ID = "mmpId";
        public static final String KEY_TAGS = "tags";
        public static final String IS_QUICK_REPORT = "isQuickReport";
        public static final String NEED_CACHE_PD = "needCachePD";

        /**
         * 数据字段
         */
        public static final String OPTIONS = "options";
        /**
         * "cn" and "mn" equal Constants.CommonContainerToNativeConstants.KEY_CN and KEY_MN, so
         * both bridges use the same field names.
         */
        public static final String DATA_CHANNEL = "cn";
        public static final String DATA_METHOD = "mn";
        public static final String DATA_DATA = "data";
        public static final String DATA_CALLBACK = "cb";
        public static final String DATA_CODE = "code";
        public static final String DATA_IS_JUMP_BACK = "isJumpBack";

        // 页面的 MMP 页面信息 key
        public static final String MMP_PAGE_INFO_KEY_PREFIX = "LX_IOR";
        public static final String MMP_PAGE_INFO_KEY_DELIMITER = "->";
    }

    public static final class ValLabConstants {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String KEY_PAGE = "page";
    }

    public static final class RemoteConstants {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String KEY_ETYPE = "etype";

        public static final String KEY_TAGS = "tags";
        public static final String KEY_MESSAGE = "message";
        public static final String KEY_DATA = "data";
        /**
         * "OpType" starts with an uppercase letter, unlike the other keys here, and text lookups
         * are case-sensitive.
         */
        public static final String KEY_OP_TYPE = "OpType";

        public static final String KEY_PROPERTY = "property";
        public static final String KEY_TAG = "tag";
        public static final String KEY_PARAMETERS = "parameters";
        public static final String KEY_SESSION_BEAN = "sessionBean";
        public static final String KEY_KEEP_TAG = "keepTag";

        public static final String KEY_WITH_PAGE_INFO = "withPageInfo";

        public static final String KEY_PAGE_NAME = "pageName";
        /**
         * Camel-case "valLab", distinct from EventConstants.KEY_VAL_LAB ("val_lab").
         */
        public static final String KEY_VAL_LAB = "valLab";
        public static final String KEY_KEY = "key";
        public static final String KEY_VALUE = "value";

        public static final String KEY_ACTIVITY_NAME = "activityName";
        public static final String KEY_BUNDLE = "bundle";
        public static final String KEY_PAGE_ID = "pageId";
        public static final String KEY_PARENT_PAGE_NAME = "parentPageName";
        public static final String KEY_OLD_PAGE_NAME = "oldPageName";
        public static final String KEY_MMP_ID = "mmpId";
        public static final String KEY_OPTIONS = "options";
        public static final String KEY_IS_MMP_ACTIVITY = "isMmpActivity";

        /**
         * Same text as LXConstants.KEY_CHANNEL_NAME.
         */
        public static final String KEY_CHANNEL_NAME = "channelName";
        public static final String KEY_DEFAULT_CHANNEL_NAME = "defaultChannelName";

        public static final String KEY_ENV_MAP = "envMap";
        public static final String KEY_GLOBAL_FLAGS = "globalFlags";
        public static final String KEY_LAUNCH_FROM_BG = "launchFromBg";
        /**
         * The text is the short "launchFromFg", paired with "launchFromBg" above.
         */
        public static final String KEY_LAUNCH_FROM_FOREGROUND = "launchFromFg";
        public static final String KEY_CONTAINER_ID = "containerId";
        public static final String KEY_ATTACH_TO_PARENT = "attachToParent";
        public static final String KEY_IS_TOP = "isTop";
        public static final String KEY_TAG_CONTAINER_ID = "tagContainerId";

        /**
         * Int codes, 0 for native and 1 for MRN.
         */
        public static final int VAL_ETYPE_NATIVE = 0;
        public static final int VAL_ETYPE_MRN = 1;
    }
}
