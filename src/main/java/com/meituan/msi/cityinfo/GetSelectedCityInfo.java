/*
 * Serves city information to the MSI API layer from the shared CityController, reporting results
 * through the ApiContext rather than through return values. The current-city paths reply at once
 * with the located city. fetchCityInfo may instead hand a CityRefreshTask to a background
 * executor. getSelectedCityInfo reads the current city through an IPC call that runs
 * CurrentCityMethod, and getSelectedCityInfoSync blocks on a latch until that call answers.
 * Methods with a declared result type, such as queryCityInfo and getSelectedCityInfoSync, return
 * null, so callers must read the answer from the context.
 */
package com.meituan.msi.cityinfo;

import android.text.TextUtils;

import com.meituan.android.singleton.CitySingleton;
import com.meituan.msi.addapter.cityinfo.CityInfoParam;
import com.meituan.msi.addapter.cityinfo.CityInfoParams;
import com.meituan.msi.addapter.cityinfo.CityInfoResponse;
import com.meituan.msi.addapter.cityinfo.CityInfoResult;
import com.meituan.msi.addapter.cityinfo.IGetCityInfo;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.ipc.RemoteCallback;
import com.meituan.msi.api.ipc.RemoteCaller;
import com.meituan.msi.api.ipc.RemoteMethod;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.RemoteResult;
import com.meituan.msi.bean.EmptyParam;
import com.meituan.msi.context.ApiContext2;
import com.meituan.msi.util.BackgroundExecutor;
import com.meituan.msi.util.FeatureSwitch;
import com.meituan.msi.util.ipc.IpcLogger;
import com.sankuai.meituan.city.CityController;
import com.sankuai.meituan.model.AreaInfo;
import com.sankuai.meituan.model.dao.City;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

public class GetSelectedCityInfo extends IGetCityInfo {

    public boolean isAvailable() {
        return true;
    }

    /**
     * The answer, success or error 20001, is sent to apiContext before returning; the null return
     * carries nothing.
     */
    @Override
    public CityInfoResponse queryCityInfo(ApiContext apiContext) {
        respondCurrentCity(apiContext);
        return null;
    }

    /**
     * Returns null when the controller singleton is missing or no city matches the located city
     * id, which respondCurrentCity turns into error 20001.
     */
    public final CityInfoResponse getCurrentCityResponse() {
        CityController cityController = CitySingleton.getInstance();
        if (cityController != null) {
            City city = cityController.getCity(cityController.getLocateCityId());
            if (city != null) {
                return toResponse(city);
            }
        }
        return null;
    }

    /**
     * Copies the city into a new response whose type is always "mt"; the district id is turned
     * into text with String.valueOf, so a district id of 12 becomes "12".
     */
    public final CityInfoResponse toResponse(City city) {

        CityInfoResponse response = new CityInfoResponse();
        response.id = city.getId();
        response.name = city.getName();
        response.pinyin = city.getPinyin();
        response.latitude = city.getLatitude();
        response.longitude = city.getLongitude();

        response.isOversea = city.getIsOversea();
        response.isDomestic = city.getIsDomestic();
        response.rawOffset = city.getRawOffset();
        response.destinationOffset = city.getDestinationOffset();
        response.standardOffset = city.getStandardOffset();

        response.districtId = String.valueOf(city.getDistrictId());
        response.districtName = city.getDistrictName();

        response.type = "mt";
        return response;

    }

    public final void respondCurrentCity(ApiContext apiContext) {
        CityInfoResponse cityInfoResponse = getCurrentCityResponse();
        if (cityInfoResponse != null) {
            apiContext.onSuccess(cityInfoResponse);
        } else {
            apiContext.onError(500, "city is null", ApiErrors.fromCode(20001));
        }
    }

    /**
     * Static entry used by CityRefreshCallback so it can build a response with the instance held
     * by its task.
     */
    public static CityInfoResponse responseFor(GetSelectedCityInfo info, City city) {
        return info.toResponse(city);
    }

    @Override
    public CityInfoResult getSelectedCityInfoSync(ApiContext apiContext, final CityInfoParam param) {
        // A count of one is released by either callback branch, so await returns as soon as the
        // remote call answers once.
        final CountDownLatch latch = new CountDownLatch(1);
        getSelectedCityInfo(apiContext, param, new ApiCallback2<CityInfoResult>() {
            @Override
            public void onSuccess(CityInfoResult cityInfoResult) {
                // The success result is passed to the api context before the latch is released, so
                // it is delivered before this method returns.
                apiContext.onSuccess(cityInfoResult);
                latch.countDown();
            }

            @Override
            public void onFail(int code, String errorMsg) {
                // The remote failure path in getSelectedCityInfo has already reported through the
                // context before calling this callback, so only the latch is released here.
                latch.countDown();
            }
        });

        try {
            // Blocks the calling thread; an interrupt reports error 500 with code 57998 to the api
            // context.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            apiContext.onError(500, e.getMessage(), ApiErrors.fromCode(57998));
        }
        return null;

    }

    @Override
    public void fetchCityInfo(ApiContext api, CityInfoParams params, ApiCallback2<CityInfoResponse> callback) {
        CityController cityController;
        boolean noCache = params.noCache;
        // Without _mt or with an empty scene token the literal "token" is used, so with params._mt
        // null only noCache can trigger a refresh.
        String mtSceneToken = params._mt != null && !TextUtils.isEmpty(params._mt.sceneToken) ? params._mt.sceneToken : "token";
        // Only a forced refresh or a custom scene token re-resolves the city; otherwise the current one is returned
        if (noCache || !mtSceneToken.equals("token")) {
            cityController = CitySingleton.getInstance();
            if (cityController == null) {
                // A refresh needs the controller, so its absence fails with code 20005 instead of
                // falling back to the current city.
                api.onError(500, "cityController is null", ApiErrors.fromCode(20005));
                return;
            } else if (FeatureSwitch.isEnabled("1220200_84271104_cityInfoSwitch")) {
                // With the switch on, the refresh runs on a background thread and this method
                // returns before the answer, which CityRefreshCallback sends later.
                BackgroundExecutor.execute(new CityRefreshTask(this, cityController, mtSceneToken, params, api));
            } else {
                // With the switch off, a refresh request is answered with the current located
                // city, the same as the cached path.
                getCurrentCityInfo(api, callback);
            }
        } else {
            getCurrentCityInfo(api, callback);
        }
    }

    @Override
    public void getCurrentCityInfo(ApiContext api, ApiCallback2<CityInfoResponse> callback) {
        respondCurrentCity(api);
    }

    @Override
    public void getSelectedCityInfo(final ApiContext api, final CityInfoParam param, final ApiCallback2<CityInfoResult> callback) {
        // Describes the work for the remote call; it takes no argument and reads the city on the
        // side that runs invoke.
        final CurrentCityMethod remoteMethod = new CurrentCityMethod();
        // The callback is held until the remote call answers; the api context is held weakly so the
        // pending remote call does not keep it alive, and if it has been collected the failure
        // report to it is dropped silently.
        final WeakReference<ApiContext> apiContextRef = new WeakReference<>(api);

        RemoteCallback<CityInfoResult> remoteCallback = new RemoteCallback<CityInfoResult>() {
            @Override
            public void onSuccess(CityInfoResult cityInfoResult) {
                // Success is not reported to the api context here; getSelectedCityInfoSync does
                // that itself, and a null callback is tolerated.
                if (callback != null) {
                    callback.onSuccess(cityInfoResult);
                }
            }

            @Override
            public void onFail(int i, String s) {
                ApiContext apiContext = apiContextRef.get();
                if (apiContext != null) {
                    // Failures are reported to the api context with error 20003, then the callback is told.
                    apiContext.onError(i, s, ApiErrors.fromCode(20003));
                }
                if (callback != null) {
                    callback.onFail(i, s);
                }
            }

            @Override
            public Class<CityInfoResult> getResultType() {
                // Declares the result type expected from the remote call.
                return CityInfoResult.class;
            }
        };
        RemoteCaller.invokeRemote(IpcLogger.getTag(), remoteMethod, remoteCallback);
    }

    /**
     * Unlike the local paths, this reads getCurrentCity rather than the located city id, and it
     * also fills area fields from the controller's cached area.
     */
    public static class CurrentCityMethod implements RemoteMethod<EmptyParam> {

        @Override
        public RemoteResult invoke(EmptyParam emptyParam) {
            RemoteResult response = new RemoteResult();

            CityController cityController = CitySingleton.getInstance();
            // Only a missing controller marks the result as failed, giving an error message and no
            // data.
            if (cityController == null) {
                response.setFail(true);
                response.setErrorMessage("city controller not found");
                return response;
            }

            City city = cityController.getCurrentCity();

            CityInfoResult result = new CityInfoResult();
            // A null current city yields a result that is neither failed nor carrying data.
            if (city != null) {
                result.id = city.getId();
                result.name = city.getName();
                result.pinyin = city.getPinyin();
                result.latitude = city.getLatitude();
                result.longitude = city.getLongitude();

                result.isOversea = city.getIsOversea();
                result.isDomestic = city.getIsDomestic();
                result.rawOffset = city.getRawOffset();
                result.destinationOffset = city.getDestinationOffset();
                result.standardOffset = city.getStandardOffset();
                result.type = "mt";

                AreaInfo cachedArea = cityController.getCachedArea();
                if (cachedArea != null) {
                    // The area id is turned into text with String.valueOf; without a cached area
                    // the area fields stay unset.
                    result.areaId = String.valueOf(cachedArea.id);
                    result.areaName = cachedArea.name;
                }
                response.setData(result);
            }

            return response;
        }

        @Override
        public EmptyParam getArgument() {
            // Always supplies the shared EmptyParam.INSTANCE since the method takes no input.
            return EmptyParam.INSTANCE;
        }
    }

    /**
     * This and the three msi entry points after it delegate unchanged to the IGetCityInfo
     * implementations.
     */
    @Override
    @MsiApiDefaultImpl
    public CityInfoResult msiGetSelectedCityInfoSync(CityInfoParam msiContext, ApiContext2 apiContext) {
        return super.msiGetSelectedCityInfoSync(msiContext, apiContext);
    }

    @Override
    @MsiApiDefaultImpl
    public void msiGetSelectedCityInfo(CityInfoParam msiContext, ApiContext2 apiContext) {
        super.msiGetSelectedCityInfo(msiContext, apiContext);
    }

    @Override
    @MsiApiDefaultImpl
    public CityInfoResponse msiGetCityInfoSync(ApiContext2 apiContext) {
        return super.msiGetCityInfoSync(apiContext);
    }

    @Override
    @MsiApiDefaultImpl
    public void msiGetCityInfo(CityInfoParams msiContext, ApiContext2 apiContext) {
        super.msiGetCityInfo(msiContext, apiContext);
    }
}
