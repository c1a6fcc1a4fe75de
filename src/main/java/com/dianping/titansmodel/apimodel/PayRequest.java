/*
 * Accepts either spelling of each key; the first name listed wins when a page sends both.
 */
package com.dianping.titansmodel.apimodel;

import org.json.JSONObject;

/** Arguments of the "pay" bridge call: trade number and pay token. */
public class PayRequest {
    public String tradeNo;
    public String payToken;

    public static PayRequest from(JSONObject args) {
        PayRequest r = new PayRequest();
        if (args != null) {
            // e.g. {"trade_no":"1"} gives tradeNo "1"; with neither key it stays null.
            r.tradeNo = args.optString("tradeno", args.optString("trade_no", null));
            r.payToken = args.optString("pay_token", args.optString("payToken", null));
        }
        return r;
    }
}
