/*
 * Holds the string keys and flag values that the location code reads from and writes into extras,
 * JSON and report maps, plus one int floor default; as interface fields they are all implicitly
 * public static final. Several constants share one value (NAME, AOIS_NAME, POIS_NAME and CITY_NAME
 * are all "name"), so a key only means one thing inside the map it is used with.
 */
package com.sankuai.meituan.location.core;

// 常量
public interface Constants {

    String OVER_SEA_KEY_META = "OVER_SEA_KEY_META";

    String LOCATION_REAL_TIME = "location_real_time";
    // 缓存的定位信息是否来自内存
    String EXTRAS_FROM_MASTER_CACHE = "extra_from_master_cache";
    // WIFI检查次数
    String EXTRAS_CHECK_WIFI_TIMES = "extra_check_wifi_times";
    // WIFI数据年龄
    String EXTRAS_WIFI_AGE = "extra_wifi_age";

    /**
     * Differs only in case from INDOOR_TYPE ("indoortype"); string keys are case-sensitive, so the
     * two address different entries.
     */
    String EXTRAS_INDOOR_TYPE = "indoorType";

    /**
     * Camel-case form; REQ_TYPE further down is the all-lowercase "reqtype", and the two are not
     * interchangeable.
     */
    String EXTRAS_REQ_TYPE = "reqType";

    /**
     * The AOIS_ and POIS_ groups repeat the values of general keys further down (distance,
     * location, name, type), so either constant gives the same lookup.
     */
    String AOIS_DISTANCE = "distance";

    String AOIS_LOCATION = "location";

    String AOIS_AOIS = "aois";

    String AOIS_NAME = "name";

    String AOIS_TYPE = "type";

    String POIS_NAME = "name";

    String POIS_TYPE = "type";

    String POIS_LOCATION = "location";

    String POIS_ID = "id";

    String POIS_DISTANCE = "distance";

    String POIS_WEIGHT = "weight";

    String POIS_MAIN_ID = "mainId";

    /**
     * Same value as P_ID, just as POIS_MAIN_ID equals MAIN_ID; changing one without the other
     * splits the two lookups.
     */
    String POIS_P_ID = "pId";

    String LOCATION = "location";

    String ACCURACY = "accuracy";

    String ADDRESS = "address";

    String PROVINCE = "province";

    String CITY = "city";

    String CITY_CODE = "citycode";

    String DISTRICT = "district";

    String AD_CODE = "adcode";

    String TOWNSHIP = "township";

    String TOWNCODE = "towncode";

    String FROM_WHERE = "fromWhere";

    String COUNTRY = "country";

    String ID = "id";

    String MODE = "mode";

    String SOURCE = "source";

    String NAME = "name";

    String DISTANCE = "distance";

    String WEIGHT = "weight";

    String TYPE = "type";

    String ID_TYPE = "idtype";

    /**
     * Differs only in case from DP_ID ("dpid"), so these two constants name different keys.
     */
    String DPID = "dpId";

    String DEFAULT_TOKEN = "default_token";

    // GMS网络定位标志
    String GMS = "fused";

    // GPS定位标志
    String GPS = "mars";

    // NLP定位标志
    String NLP = "network";

    String FROM = "from";

    String SPEED = "speed";

    String LATITUDE = "latitude";

    String LONGITUDE = "longitude";

    String ALLOW_USE_IP_LOCATION = "allowUseIpLocation";

    String GPS_LAT = "gpslat";

    String GPS_LNG = "gpslng";

    String GPS_HEIGHT = "height";

    /**
     * MT_ID is "mtid" while MTID below is "mtId"; keep them apart when reading or writing maps.
     */
    String MT_ID = "mtid";

    String INDOOR = "indoors";

    String INDOOR_TYPE = "indoortype";

    /**
     * The only non-String member, an int floor value rather than a key.
     */
    int FLOOR_DEFAULT = -1000;

    String LOC_TYPE = "loctype";

    String MT_CITY_ID = "cityid_mt";

    String DP_CITY_ID = "cityid_dp";

    String P_MT_ID = "pMtId";

    String ORIGIN_CITY_ID = "originCityId";

    String COORD_TYPE = "coord_type";

    String SERVICE_POIS = "pois";

    String SERVICE_EXTRAS = "extras";

    String DETAIL = "detail";

    String SERVICE_OPEN_CITY = "openCity";

    String P_ID = "pId";

    String BUILDING_MT_ID = "buildingMtId";

    // 请求唯一会话id
    String SESSION = "session";

    String MAIN_ID = "mainId";

    String P_TYPE = "pType";

    String P_NAME = "pName";

    String BIZ_NAMES = "bizNames";

    String BIZ_QCS_R = "biz_qcs_r";

    String BIZ_QCSC = "biz_qcsc";

    String BIZ_BIKE = "biz_bike";

    String BIZ_QCSC_NOVA = "biz_qcsc_nova";

    String BIZ_MT_NAVI = "biz_mtnavi";

    String EXTRA_KEY_GPS_CONF = "gps_conf";

    String BUILDING_ID = "buildingId";

    String MTADDRESS = "mtaddress";

    String FLOOR = "floor";

    String FLOOR_NUM = "num";

    String FLOOR_WEIGHT = "weight";

    String COLLECT_CONFIG = "collecter";

    String LOCATE_CONFIG = "location_horn_config";

    String MTID = "mtId";

    String FLOOR_INFO = "floor_info";

    String P_NEW_TYPE_NAME = "p_new_type_name";

    /**
     * Also "name", the same string as NAME, AOIS_NAME and POIS_NAME.
     */
    String CITY_NAME = "name";

    String POST = "gears";
    // 错误码
    // 权限调用错误码
    String PERM_FAIL = "checkPermServiceFail";
    String USER_CANCEL = "usercancel";
    // 请求参数错误
    String PARAMS_FAIL = "checkKeyParamsFail";

    String DP_ID = "dpid";
    String MT_ID_ENCRYPT = "mtidEncrypt";
    String DP_ID_ENCRYPT = "dpidEncrypt";
    String MT_LEVEL = "mtLevel";
    String TIME_GOT_LOCATION = "time_got_location";
    String DISTRICT_ID = "districtId";
    String DP_DISTRICT_ID = "dpDistrictId";

    String FORMATTED_DETAIL = "formattedDetail";
    String FORMATTED_DETAIL_TYPE = "formattedDetailType";
    String FORMATTED_DETAIL_ID = "formattedDetailId";

    String EXTRAS_START_GEARS_TIMES = "startGearsTime";

    String LANGUAGE = "address_language";

    String REQ_TYPE = "reqtype";
    String DP_NAME = "dpName";

    String POI = "poi";

    String DETAIL_TYPE_NAME = "detail_type_name";

    String PROVINCE_CODE = "provinceCode";
    String TYPE_CODE = "typeCode";

    String MAIN_KIND = "mainKind";
    String MAIN_NAME = "mainName";
    /**
     * Same value as LOCATION, AOIS_LOCATION and POIS_LOCATION.
     */
    String SERVICE_LOCATION = "location";
    String B_ID = "bid";
    String DP_PINYIN = "dpPinyin";
    String SIMPLE_DISTRICT = "simpleDistrict";
    String PINYIN = "pinyin";
    String SERVICE_OPEN_CITY_STR = "openCityStr";
    String REQ_ID = "reqId";
    String POI_SOURCE = "poiSource";
    String PRIVACY_TOKEN = "biz";
    String LOCATE_AUTH_KEY = "LocateAuthKey";
    String LOCATE_TOKEN = "YOUR_LOCATE_TOKEN";
    String FINGERPRINT_TOKEN = "YOUR_FINGERPRINT_TOKEN";
    /**
     * InnerLocateStatusManager passes this as both category arguments when it reports spoof
     * status.
     */
    String CATEGORY = "maplocatesdksnapshot";
    String WIFI_TYPE = "ctrl";

    String SEARCH_KEY = "YOUR_SEARCH_KEY";
    String NEED_POI = "need_poi";
    String NEED_AOI = "need_aoi";
    String NEED_OPEN_CITY = "need_openCity";
    String NEED_ADDRESS = "need_address";

    String FRONT_AREA_ID = "frontAreaId";
    String FRONT_AREA_NAME = "frontAreaName";
}
