/*
 * Adds the getCityInfoSync method on top of IGetSelectedCityInfo. The incoming context is cast to
 * MsiContext and wrapped in an ApiContext, and then queryCityInfo, which subclasses implement,
 * supplies the response.
 */
package com.meituan.msi.addapter.cityinfo;

import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.context.ApiContext2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class IGetCityInfo extends IGetSelectedCityInfo implements IMsiGetCityInfoSync {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public CityInfoResponse msiGetCityInfoSync(ApiContext2 apiContext) {
        Object[] params = {apiContext};
        ChangeQuickRedirect changeQuickRedirect = IGetCityInfo.changeQuickRedirect;
        // Hotfix hook: an installed patch takes over this method
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 6590821)) {
            // With a patch present, its dispatch result is returned and queryCityInfo is never
            // reached.
            return (CityInfoResponse) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 6590821);
        }

        return queryCityInfo(new ApiContext((MsiContext) apiContext));
    }

    public abstract CityInfoResponse queryCityInfo(ApiContext context);

}
