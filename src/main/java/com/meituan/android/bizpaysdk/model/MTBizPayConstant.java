/*
 * Shared constants for the payment SDK. They cover the two cashier style names, numeric error
 * codes for the webview and migrated cashier paths, default placeholder strings, string keys for
 * cashier request and result data and activity intents, and integer options for how cashier
 * resources are loaded. The error codes occupy 401 to 409, each value used once. All of these are
 * compile-time constants that get inlined into the code using them, so changing one requires
 * rebuilding those callers.
 */
package com.meituan.android.bizpaysdk.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class MTBizPayConstant {

    /**
     * FLOATING_CASHIER and TRADITION_CASHIER are compared as exact, case-sensitive text.
     */
    public static final String FLOATING_CASHIER = "FLOATING_CASHIER";

    public static final String TRADITION_CASHIER = "TRADITION_CASHIER";

    /**
     * webview+迁移版本 sdk下载、初始化等异常；
     */
    public static final int ERROR_BRIDGE_CONFIG = 403;

    /**
     * webview+迁移版本 收银台参数检查异常
     */
    public static final int ERROR_PARAM_CHECK = 402;

    /**
     * webview+迁移版本 收银台未正常返回结果；  【兜底类型】
     */
    public static final int ERROR_DEFAULT_RESULT = 401;

    /**
     *  webview+迁移版本 检测实验升级条件
     */
    public static final int ERROR_VERIFY_AB = 404;

    /**
     * 迁移版本reece上传信息，初始化失败 或者 runable不可用
     */
    public static final int ERROR_RECCE_INIT = 405;

    /**
     * H5容器自身的请求错误
     */
    public static final int ERROR_LOAD_URL = 406;
    /**
     * 迁移版本收到请求结果，发现有non-http(s) scheme
     */
    public static final int ERROR_SCHEME_CHECK = 407;

    /**
     * 迁移版本webview加载超时 或者 Recce加载超时
     */
    public static final int ERROR_LOAD_TIMEOUT = 409;

    /**
     * 迁移版本Recce运行异常
     */
    public static final int ERROR_RECCE_RUNING = 408;

    /**
     * "unknown" and "None" are distinct placeholders, so code that tests for a missing value must
     * match the one its producer used.
     */
    public static final String DEFAULT_UNKNOWN_VALUE = "unknown";

    public static final String DEFAULT_NONE_VALUE = "None";

    /**
     * 收银台sdk支付结果
     */
    public static final String CASHIER_KEY_PAY_RESULT = "pay_result";

    /**
     * 收银台结果错误码
     */
    public static final String CASHIER_KEY_PAY_RESULT_CODE = "result_code";

    /**
     * 收银台结果错误信息
     */
    public static final String CASHIER_KEY_PAY_RESULT_MSG = "result_msg";

    /**
     * 登录态
     */
    public static final String CASHIER_KEY_LOGIN_TYPE = "login_type";

    /**
     * SDK env
     */
    public static final String CASHIER_KEY_ENV = "env";

    /**
     * 网络库业务线名称
     */
    public static final String CASHIER_KEY_BIZ_NAME = "biz_name";

    /**
     * 收银台请求 pay token
     */
    public static final String CASHIER_KEY_PAY_TOKEN = "pay_token";

    /**
     * 收银台请求 sessionId
     */
    public static final String CASHIER_KEY_SESSION_ID = "session_id";

    /**
     * 收银台请求类型 SDK or URL
     */
    public static final String CASHIER_KEY_CASHIER_TYPE = "cashier_type";

    /**
     * Like every CASHIER_KEY value, "activity" must match as exact text. The set mixes cases, with
     * camel-case "extParams" among snake-case keys, and CASHIER_KEY_USER_TOKEN's value is
     * "biz_token", so copy these values rather than retyping them.
     */
    public static final String CASHIER_KEY_SOURCE_ACTIVITY = "activity";

    /**
     * 请求来源APP名
     */
    public static final String CASHIER_KEY_APP_NAME = "app_name";

    /**
     * 交易编号
     */
    public static final String CASHIER_KEY_TRADE_NO = "trade_no";

    /**
     * 埋点 client id
     */
    public static final String CASHIER_KEY_CLIENT_ID = "client_id";

    /**
     * 收银台请求 extParams
     */
    public static final String CASHIER_KEY_EXT_PARAMS = "extParams";

    /**
     * 收银台请求 extra_data
     */
    public static final String CASHIER_KEY_EXTRA_DATA = "extra_data";

    /**
     * 收银台请求来源SDK
     */
    public static final String CASHIER_KEY_PAY_SDK_FROM_SOURCE = "pay_cashier_sdk_source";

    /**
     * 业务版本
     */
    public static final String CASHIER_KEY_BIZ_VERSION = "biz_version";

    /**
     * 用户token
     */
    public static final String CASHIER_KEY_USER_TOKEN = "biz_token";

    /**
     * 是否显示h5原生导航
     */
    public static final String CASHIER_KEY_NB_SHOW_NAV = "nb_show_nav";

    /**
     * 收银台来源方式
     */
    public static final String CASHIER_KEY_FROM_CONTAINER_TYPE = "from_container_type";

    /**
     * "pay_session_id" and "pay_from_source" differ from CASHIER_KEY_SESSION_ID's "session_id" and
     * CASHIER_KEY_PAY_SDK_FROM_SOURCE's "pay_cashier_sdk_source", so a value stored under one name
     * is not found under the other.
     */
    public static final String ACTIVITY_INTENT_NAME_PAY_SESSION_ID = "pay_session_id";

    public static final String ACTIVITY_INTENT_PAY_FROM_SOURCE = "pay_from_source";

    /**
     * 在线加载优先
     */
    public static final int B_CASHIER_RESOURCE_LOAD_ONLINE_PRIORITY = 1;

    /**
     * 使用默认离线化配置
     */
    public static final int B_CASHIER_RESOURCE_LOAD_DEFAULT_CONFIG_PRIORITY = 16;

    /**
     * 仅在线加载
     */
    public static final int B_CASHIER_RESOURCE_LOAD_ONLY_ONLINE = 17;

    /**
     * Patch hook field; this class declares no methods for it to redirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-2249131803832863457L);
    }

}
