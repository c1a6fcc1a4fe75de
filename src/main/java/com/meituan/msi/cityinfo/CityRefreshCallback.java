/*
 * Answers a pending city refresh once the location lookup started by CityRefreshTask ends. Both
 * onDelay and onStop read a city from the task's controller and reply to the task's api context.
 * The reply is either a response built through GetSelectedCityInfo.responseFor or error 500 with
 * code 20001 or 20002.
 */
package com.meituan.msi.cityinfo;

import com.meituan.android.base.TimedLocationListener;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.msi.api.ApiErrors;
import com.sankuai.meituan.city.CityController;
import com.sankuai.meituan.model.dao.City;

public class CityRefreshCallback implements TimedLocationListener {
    public final CityRefreshTask task;

    public CityRefreshCallback(CityRefreshTask task) {
        this.task = task;
    }

    /**
     * Location updates and location errors do nothing; only onDelay and onStop reply to the api
     * context.
     */
    @Override
    public void onLocationChanged(MtLocation mtLocation) {

    }

    @Override
    public void onLocationError() {

    }

    @Override
    public void onDelay(long l) {
        CityController cityController = task.cityController;
        // The long given to onDelay is used directly as the city id, and an unknown id fails with
        // code 20001.
        City city = cityController.getCity(l);
        if (city == null) {
            task.apiContext.onError(500, "city is null", ApiErrors.fromCode(20001));
            return;
        }
        task.apiContext.onSuccess(GetSelectedCityInfo.responseFor(task.info, city));
    }

    @Override
    public void onStop() {
        CityController cityController = task.cityController;
        // On stop, the city is looked up by the controller's located city id, and a missing city
        // fails with code 20002 so it can be told apart from the delay path.
        City city = cityController.getCity(cityController.getLocateCityId());
        if (city == null) {
            task.apiContext.onError(500, "city is null", ApiErrors.fromCode(20002));
            return;
        }
        task.apiContext.onSuccess(GetSelectedCityInfo.responseFor(task.info, city));
    }
}
