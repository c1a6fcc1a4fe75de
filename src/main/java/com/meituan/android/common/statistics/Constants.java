/*
 * Holds the string keys and action names for messages between the native side and two other sides:
 * common containers in one nested holder, mmp in the other. Each String here is static final with
 * a constant value, so javac copies it into every class that reads it, and a changed value reaches
 * callers only once they are recompiled.
 */
package com.meituan.android.common.statistics;

import com.meituan.robust.ChangeQuickRedirect;

public class Constants {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Native 端通信的标识
     */
    public static final class CommonContainerToNativeConstants {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String KEY_TAGS = "tags";
        public static final String KEY_CONTAINER = "container";
        public static final String KEY_CN = "cn";
        public static final String KEY_MN = "mn";
        public static final String KEY_CID = "cid";
        public static final String KEY_BID = "bid";
        public static final String KEY_VAL_LAB = "valLab";
        /**
         * Same text, "pageInfoKey", as LXConstants.KEY_PAGE_INFO_KEY.
         * EventInfoInnerConstants.KEY_PAGE_INFO_KEY differs: it is "page_info_key".
         */
        public static final String KEY_PAGE_INFO_KEY = "pageInfoKey";

        public static final String KEY_ORDER_ID = "order_id";
        public static final String SET_TAG = "setTag";
        public static final String PAGE_DISAPPEAR = "pageDisappear";
        public static final String MODULE_CLICK = "moduleClick";
        public static final String MODULE_VIEW = "moduleView";
        public static final String PAGE_VIEW = "pageView";
        public static final String ORDER = "order";
    }

    /**
     * 与 mmp 通信的字段标识
     */
    public static final class MmpToNativeConstants {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String NEED_CLEAR = "needClear";
    }
}
