/*
 * Reports SSL errors on cashier URLs to Sniffer under module MT_BIZ_PAY_SDK and category
 * "CashierError". An empty URL is dropped, and any throwable raised while reporting is caught and
 * logged as a warning.
 */
package com.meituan.android.bizpaysdk.monitor;

import android.text.TextUtils;

import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.android.common.sniffer.Sniffer;

public class CashierErrorReporter {

    public static void reportSslError(String url, String sslErrorCode, String sslErrorMsg) {
        try {
            if (TextUtils.isEmpty(url)) return;
            sendSnifferEvent("CashierError", url, sslErrorCode, sslErrorMsg);
        } catch (Throwable e) {
            BizPayLogger.logWarning("reportCashierSSLError, ex:{0}", sslErrorMsg);
        }
    }

    public static void sendSnifferEvent(String category, String url, String sslErrorCode, String sslErrorMsg) {
        Sniffer.getInstance().reportError("MT_BIZ_PAY_SDK", category, url, sslErrorCode, sslErrorMsg);
    }

}
