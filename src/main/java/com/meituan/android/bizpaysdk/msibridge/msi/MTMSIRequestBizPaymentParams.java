/*
 * Holds the string fields that the MSI payment bridge reads; the constructor fills defaults for
 * env, cashier_type, client_id and login_type, and the other fields stay null until set.
 */
package com.meituan.android.bizpaysdk.msibridge.msi;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class MTMSIRequestBizPaymentParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-8838002412135430578L);
    }

    public String trade_no;
    public String pay_token;
    public String pay_cashier_sdk_source;
    public String biz_name;
    public String biz_version;
    public String biz_token;
    /**
     * Passed through RecceErrorUtils.parseExtraData before it reaches the pay call.
     */
    public String extra_data;
    public String nb_show_nav;   // 是否显示导航栏

    public String env;
    public String cashier_type;
    public String client_id;
    public String login_type;

    public MTMSIRequestBizPaymentParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2409924)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2409924);
            return;
        }
        // Defaults are env "prod", cashier_type "FLOATING_CASHIER", and "1" for client_id and
        // login_type; a value set later replaces them.
        this.env = "prod";
        //UI 样式
        this.cashier_type = "FLOATING_CASHIER";
        this.client_id ="1";
        //登录态标识
        this.login_type = "1";
    }
}
