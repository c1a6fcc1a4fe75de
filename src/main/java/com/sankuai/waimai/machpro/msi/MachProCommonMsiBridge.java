/*
 * Exposes an MSI API named preload in the Mach scope. It validates a warm-up request, checks the
 * bundle against the WarmupManager whitelist, calls MachManagerRegistry.prepare(), then answers
 * through the ApiContext with either error code 500 or a WarmUpResponse whose result is true.
 */
package com.sankuai.waimai.machpro.msi;

import android.text.TextUtils;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.ApiContext;
import com.sankuai.waimai.mach.manager_new.MachManagerRegistry;
import com.sankuai.waimai.machpro.MachProConfig;
import com.sankuai.waimai.machpro.util.MPLog;
import com.sankuai.waimai.machpro.warmup.WarmupManager;

public class MachProCommonMsiBridge implements IMsiCustomApi {

    @MsiApiMethod(name = "preload", request = WarmUpParam.class, response = WarmUpResponse.class, scope = "Mach")
    public void preloadBundle(WarmUpParam param, ApiContext context) {
        // A missing request or an empty bundle name ends the call before either manager is
        // touched.
        if (param == null || TextUtils.isEmpty(param.bundleName)) {
            context.onError(500, "预热参数不能为空");
            return;
        }
        //判断是否在白名单内
        if (!WarmupManager.getInstance().isInWhitelist(param.bundleName)) {
            // The log shows the global restaurantPageEnabled flag next to the rejected bundle
            // name.
            MPLog.log("预热开关关闭 " + param.bundleName + " 总开关 " + MachProConfig.getInstance().restaurantPageEnabled);
            context.onError(500, "预热开关关闭，无法预热");
            return;
        }
        // prepare() is only reached for whitelisted bundles; nothing here warms the bundle itself,
        // so a bundle warm-up is reported as not ready.
        MachManagerRegistry.getInstance().prepare();
        // Boolean.TRUE.equals treats a null flag as false, so an absent need_bundle_warm_up still
        // succeeds.
        if (Boolean.TRUE.equals(param.warmUpBundle)) {
            context.onError(500, "MachPro未初始化完成，不能预热");
            return;
        }
        WarmUpResponse response = new WarmUpResponse();
        response.result = true;
        context.onSuccess(response);
    }
}
