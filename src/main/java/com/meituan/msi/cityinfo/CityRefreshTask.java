/*
 * Carries one city refresh request and starts it when run. Its public fields hold the controller,
 * scene token, params, api context and originating GetSelectedCityInfo, which CityRefreshCallback
 * reads to build its reply.
 */
package com.meituan.msi.cityinfo;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.addapter.cityinfo.CityInfoParams;
import com.meituan.msi.bean.ApiContext;
import com.sankuai.meituan.city.CityController;

public class CityRefreshTask implements Runnable {
    public final ApiContext apiContext;
    public final CityController cityController;
    public final String sceneToken;
    public final CityInfoParams params;
    public final GetSelectedCityInfo info;

    public CityRefreshTask(GetSelectedCityInfo info, CityController cityController, String sceneToken, CityInfoParams params, ApiContext apiContext) {
        this.info = info;
        this.cityController = cityController;
        this.sceneToken = sceneToken;
        this.params = params;
        this.apiContext = apiContext;
    }

    @Override
    public void run() {
        // Nothing is returned from run; the answer reaches the api context later through the
        // callback, and params.noCache is passed through as the controller's cache flag.
        cityController.fetchCityId(MsiEnvironment.getContext(), sceneToken, params.noCache, new CityRefreshCallback(this));
    }
}
