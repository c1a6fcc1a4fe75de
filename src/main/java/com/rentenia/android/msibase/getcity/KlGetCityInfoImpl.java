/*
 * Answers city queries from a property store obtained from TalmeTiaProxy's city service. The
 * current city comes from the locateCityId and locateCityName keys. The selected city, in both its
 * callback and sync forms, comes from cityId and cityName, with -1 and an empty name given as
 * defaults. The two callback methods log any thrown error and report code 1001, whereas the sync
 * method returns null instead.
 */
package com.rentenia.android.msibase.getcity;

import com.meituan.android.talmetia.PropertyStore;
import com.rentenia.android.logger.KLLogger;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.addapter.cityinfo.CityInfoParam;
import com.meituan.msi.addapter.cityinfo.CityInfoResponse;
import com.meituan.msi.addapter.cityinfo.CityInfoResult;
import com.meituan.msi.addapter.cityinfo.IGetSelectedCityInfo;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.bean.ApiContext;

public class KlGetCityInfoImpl extends IGetSelectedCityInfo {
    static {
        PaladinFacade.recordId(5150471747615737742L);
    }

    @Override
    public void getCurrentCityInfo(ApiContext apiContext, ApiCallback2<CityInfoResponse> apiCallback) {
        CityInfoResponse cityInfo = null;
        try {
            PropertyStore store = TalmeTiaProxy.INSTANCE.getService("city");
            // If the store hands back the -1 default, that id is non-null and so passes the check
            // below, reaching onSuccess as id -1 with whatever name was read.
            Long locateCityId = store.get("locateCityId", -1L);
            String locateCityName = store.get("locateCityName", "");
            cityInfo = new CityInfoResponse();
            cityInfo.id = locateCityId;
            cityInfo.name = locateCityName;
        } catch (Throwable e) {
            KLLogger.getInstance().error(e, "msi.kl.getSelectedCityInfo error");
        }
        // cityInfo stays null only when something above threw, because it is created after the
        // store lookup. A null id coming from the store is rejected here as well.
        if (cityInfo == null || cityInfo.id == null) {
            apiCallback.onFail(1001, "cityInfo is invalid");
        } else {
            apiCallback.onSuccess(cityInfo);
        }
    }

    @Override
    public void getSelectedCityInfo(ApiContext apiContext, CityInfoParam cityInfoParam, final ApiCallback2<CityInfoResult> apiCallback) {
        CityInfoResult cityInfo = null;
        try {
            PropertyStore store = TalmeTiaProxy.INSTANCE.getService("city");
            Long cityId = store.get("cityId", -1L);
            String cityName = store.get("cityName", "");
            cityInfo = new CityInfoResult();
            cityInfo.id = cityId;
            cityInfo.name = cityName;
        } catch (Throwable e) {
            KLLogger.getInstance().error(e, "msi.kl.getSelectedCityInfo error");
        }
        if (cityInfo == null || cityInfo.id == null) {
            apiCallback.onFail(1001, "cityInfo is invalid");
        } else {
            apiCallback.onSuccess(cityInfo);
        }
    }

    @Override
    public CityInfoResult getSelectedCityInfoSync(ApiContext apiContext, CityInfoParam cityInfoParam) {
        // Unlike the callback variant, no null-id check is made here: the result is returned
        // exactly as read, and a caught error gives null after logging.
        try {
            PropertyStore store = TalmeTiaProxy.INSTANCE.getService("city");
            CityInfoResult cityInfo = new CityInfoResult();
            cityInfo.id = store.get("cityId", -1L);
            cityInfo.name = store.get("cityName", "");
            return cityInfo;
        } catch (Throwable e) {
            KLLogger.getInstance().error(e, "msi.kl.getSelectedCityInfo error");
            return null;
        }
    }
}
