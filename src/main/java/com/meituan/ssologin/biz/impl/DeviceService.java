/*
 * Implements DeviceApi by building an iamdc_ssoid cookie from the caller's string and sending it
 * through the primary service. Both device calls add the same prefix, so the caller passes only
 * the ssoid value, not a full cookie.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.api.BaseRetrofitApi;
import com.meituan.ssologin.biz.api.DeviceApi;
import com.meituan.ssologin.entity.response.DeleteDeviceResponse;
import com.meituan.ssologin.entity.response.DeviceBaseResponse;
import com.meituan.ssologin.entity.response.DeviceListResponse;

public class DeviceService extends BaseRetrofitApi implements DeviceApi {
    // Set by Robust when a hotfix patch for this class is loaded
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(3093200507209280616L);
    }

    @Override
    public io.reactivex.Observable<DeviceBaseResponse<DeleteDeviceResponse>> deleteDevice(String ssoId, String deviceId) {
        Object[] args = {ssoId, deviceId};
        ChangeQuickRedirect changeQuickRedirect = DeviceService.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16414496)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16414496);
        }
        // For example, an ssoId of abc becomes iamdc_ssoid=abc under its full dotted cookie name.
        // A null ssoId becomes the text null after the equals sign, because string concatenation
        // does not reject null.
        return getPrimaryService().deleteDevice("com.sankuai.it.iam.iamdc_ssoid=" + ssoId, deviceId);
    }

    @Override
    public io.reactivex.Observable<DeviceBaseResponse<DeviceListResponse>> queryDevices2(String cookie) {
        Object[] args = {cookie};
        ChangeQuickRedirect changeQuickRedirect = DeviceService.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2130300)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2130300);
        }
        // Despite the parameter name cookie, the value is handled like deleteDevice's ssoId and
        // gets the same prefix.
        return getPrimaryService().queryDevices("com.sankuai.it.iam.iamdc_ssoid=" + cookie);
    }

}
