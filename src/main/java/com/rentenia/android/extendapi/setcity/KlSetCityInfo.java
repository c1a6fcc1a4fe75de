/*
 * Receives a set-city-info call, stores the first city entry's id and name in the shared "city"
 * service, passes the raw parameter to an optional static listener, then reports success to the
 * caller.
 */
package com.rentenia.android.extendapi.setcity;

import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.api.extension.kl.city.ICity;
import com.meituan.msi.api.extension.kl.city.SetCityInfoParam;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.ApiContext;

public class KlSetCityInfo extends ICity {

    static {
        PaladinFacade.recordId(605809934741701316L);
    }

    /**
     * Optional hook assigned from outside; when non-null it receives every parameter, including a
     * null one or one with no city entries.
     */
    public static SetCityInfoCallback cityCallback;

    @Override
    public void setCityInfo(ApiContext apiContext, SetCityInfoParam param, ApiCallback2<EmptyResponse> invokeCallback) {
        if (param != null && param.cityInfo != null && param.cityInfo.size() > 0) {
            SetCityInfoParam.CityInfo cityInfo = param.cityInfo.get(0);
            if (cityInfo != null) {
                TalmeTiaProxy.INSTANCE.getService("city").put("cityId", (long) cityInfo.cityId);
                TalmeTiaProxy.INSTANCE.getService("city").put("cityName", cityInfo.cityName);
            }
        }
        if (cityCallback != null) {
            cityCallback.onCityInfoSet(param);
        }
        invokeCallback.onSuccess(EmptyResponse.INSTANCE);
    }

}
