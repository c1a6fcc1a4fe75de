/*
 * Maps pay-way strings to the channel handlers that process them. The map is filled once when the
 * class loads and read through findPayer.
 */
package com.meituan.android.cashier.bridge.thirdpay;

import com.meituan.android.cashier.bridge.paybase.moduleinterface.ActivityCallback;
import com.meituan.android.cashier.bridge.thirdpay.payers.AlipaySimplePayer;
import com.meituan.android.cashier.bridge.thirdpay.payers.WechatNpPayer;
import com.meituan.android.cashier.bridge.thirdpay.payers.WechatPayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public final class PayerRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Map<String, ActivityCallback> payers;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(4076551650464676954L);
        payers = new HashMap<>();

        // 注册各个第三方通道的处理代理类
        payers.put("alipaysimple", new AlipaySimplePayer());
        // One WechatPayer instance serves both the wxpay and wxpay3 keys, so any state it keeps is
        // shared between the two.
        ActivityCallback wechatInnerPayer = new WechatPayer();
        payers.put("wxpay", wechatInnerPayer);
        payers.put("wxpay3", wechatInnerPayer);
        payers.put("wxnppay", new WechatNpPayer());
    }

    public static ActivityCallback findPayer(final String payWay) {
        Object[] args = {payWay};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9999547)) {
            return (ActivityCallback) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9999547);
        }
        // Lookup is an exact, case-sensitive key match; an unregistered or null pay way yields
        // null, so callers must handle a missing handler.
        return payers.get(payWay);
    }

}
