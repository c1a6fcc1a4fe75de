/*
 * Switch set for the payment SDK's remote configuration, held as public fields with getters. The
 * constructor sets the defaults: block-reentry on, every other switch off, the pay type 0 and the
 * error-code list empty. clear() returns most of these to their defaults so the same instance can
 * be reused.
 */
package com.meituan.android.bizpaysdk.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

@Keep
public class MTBizPayHornConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * ERP Boss 反射开关，默认关闭
     */
    public boolean erp_boss_reflect_on;

    /**
     * 读取系统证书开关
     */
    public boolean sdk_load_system_cert_on;

    /**
     * 上报更多Logcat日志开关
     */
    public boolean sdk_report_more_logcat_on;

    /**
     * 全局拦截收银台进入开关
     */
    public boolean sdk_block_reentry_on;

    /**
     * 客户端收到的无需重试的isv 错误码
     */
    public ArrayList<String> normal_error_codes;

    /**
     * 客户端接入的支付渠道来源
     */
    public int sdk_pay_type;

    /**
     * Set by neither the constructor nor clear(), so it starts false as a Java field default and
     * keeps whatever value was last assigned; it has no getter.
     */
    public boolean sdk_check_biz_info_on;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(1701869598615784760L);
    }

    public MTBizPayHornConfig() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 11417261)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11417261);
            return;
        }
        erp_boss_reflect_on = false;
        sdk_load_system_cert_on = false;
        sdk_report_more_logcat_on = false;
        // Block-reentry is the only switch here that defaults to true.
        sdk_block_reentry_on = true;
        normal_error_codes = new ArrayList<>();
        sdk_pay_type = 0;
    }

    /**
     * Leaves sdk_block_reentry_on and sdk_check_biz_info_on untouched. It empties
     * normal_error_codes in place rather than replacing it, so a list obtained earlier from
     * getNormal_error_codes becomes empty too, and the list must be non-null at this point.
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 13408694)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13408694);
            return;
        }
        erp_boss_reflect_on = false;
        sdk_load_system_cert_on = false;
        sdk_report_more_logcat_on = false;
        sdk_pay_type = 0;
        normal_error_codes.clear();
    }

    public ArrayList<String> getNormal_error_codes() {
        return this.normal_error_codes;
    }

    public int getSdk_pay_type() {
        return this.sdk_pay_type;
    }

    public boolean isErp_boss_reflect_on() {
        return this.erp_boss_reflect_on;
    }

    public boolean isSdk_block_reentry_on() {
        return this.sdk_block_reentry_on;
    }

    public boolean isSdk_load_system_cert_on() {
        return this.sdk_load_system_cert_on;
    }

    public boolean isSdk_report_more_logcat_on() {
        return this.sdk_report_more_logcat_on;
    }
}
