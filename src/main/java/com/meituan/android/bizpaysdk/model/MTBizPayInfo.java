/*
 * Describes one payment attempt: trade number, pay token, source, creation timestamp and session
 * id. It also holds the CashierRequestParams built from those values and a CashierResult attached
 * later through setCashierResult. The constructor fills in a missing session id via
 * createCashierSessionId before deriving the request params, so the params capture the session id
 * in effect at construction. toObject and toString convert the whole object from and to JSON with
 * Gson.
 */
package com.meituan.android.bizpaysdk.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.bizpaysdk.manager.inner.BizPayManager;
import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.InvalidParameterException;
import java.util.Locale;

public class MTBizPayInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    public String tradeNo;
    @NonNull
    public String payToken;
    public String source;
    public long timestamp;
    public String sessionId;

    public CashierRequestParams cashierRequestParams;

    public CashierResult cashierResult;

    /**
     * Minimum tradeNo length accepted by createCashierSessionId, equal to the number of trailing
     * characters it copies.
     */
    public static final int TRADE_NO_OFFESET = 3;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(3418796921139081533L);
    }

    /**
     * 格式化返回
     *
     * @return JSON 字符串
     */
    public
    @NonNull
    String toString() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 5882289)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5882289);
        }
        // Passing the class explicitly serializes by MTBizPayInfo's declared fields, including the
        // nested request params and result.
        return new Gson().toJson(this, MTBizPayInfo.class);
    }

    public MTBizPayInfo(String tradeNo, String payToken, String source, String sessionId) {
        // Unlike the other methods, the body runs when no patch is registered, and the else branch
        // forwards to the patch.
        if (!PatchProxy.isSupport(new Object[]{tradeNo, payToken, source, sessionId}, this, changeQuickRedirect, 10926080)) {
            this.tradeNo = tradeNo;
            this.payToken = payToken;
            this.source = source;
            this.timestamp = System.currentTimeMillis();
            this.sessionId = sessionId;
            if (TextUtils.isEmpty(this.sessionId)) {
                // A null or empty sessionId is replaced here; with a tradeNo shorter than 3
                // characters this throws InvalidParameterException out of the constructor.
                this.sessionId = createCashierSessionId(tradeNo, timestamp);
                BizPayLogger.logInfo("{0}, {1},create sessionId:{2}", "MTBizPayInfo", tradeNo, this.sessionId);
            }
            // This must come after the session id is settled, because the request params receive
            // getSessionId() as a String at this point and a later reassignment of sessionId does
            // not reach them.
            setCashierRequestParams(new CashierRequestParams(getSessionId(), getTradeNo(), getPayToken(), getSource(), BizPayManager.INSTANCE.getPlatform()));
        } else {
            PatchProxy.accessDispatch(new Object[]{tradeNo, payToken, source, sessionId}, this, changeQuickRedirect, 10926080);
        }
    }

    public static MTBizPayInfo toObject(String payInfoJson) {
        if (PatchProxy.isSupport(new Object[]{payInfoJson}, null, changeQuickRedirect, 6753478)) {
            return (MTBizPayInfo) PatchProxy.accessDispatch(new Object[]{payInfoJson}, null, changeQuickRedirect, 6753478);
        }
        try {
            // Null or empty input returns null without parsing; malformed JSON is caught, its
            // stack trace printed, and null returned as well.
            if (!TextUtils.isEmpty(payInfoJson)) {
                return new Gson().fromJson(payInfoJson, MTBizPayInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getTradeNo() {
        return this.tradeNo;
    }

    public String getPayToken() {
        return this.payToken;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getSource() {
        return this.source;
    }

    public String getSessionId() {
        return sessionId;
    }

    public CashierRequestParams getCashierRequestParams() {
        return cashierRequestParams;
    }

    public void setCashierRequestParams(CashierRequestParams cashierRequestParams) {
        this.cashierRequestParams = cashierRequestParams;
    }


    public static String createCashierSessionId(String tradeNo, long timestamp) throws InvalidParameterException {
        if (PatchProxy.isSupport(new Object[]{tradeNo, new Long(timestamp)}, null, changeQuickRedirect, 9967143)) {
            return (String) PatchProxy.accessDispatch(new Object[]{tradeNo, new Long(timestamp)}, null, changeQuickRedirect, 9967143);
        }
        if (TextUtils.isEmpty(tradeNo) || tradeNo.length() < TRADE_NO_OFFESET) {
            throw new InvalidParameterException("invalid params: tradeNo");
        }

        if (timestamp <= 0) {
            timestamp = System.currentTimeMillis();
        }

        // The id is the last three characters of tradeNo followed by the decimal timestamp:
        // tradeNo "ABC12345" with timestamp 42 gives "34542", and a timestamp of zero or below is
        // first replaced with the current time.
        return String.format(Locale.getDefault(), "%s%d", tradeNo.substring(tradeNo.length() - 3), timestamp);
    }

    public CashierResult getCashierResult() {
        return this.cashierResult;
    }

    public void setCashierResult(CashierResult cashierResult) {
        this.cashierResult = cashierResult;
    }
}
