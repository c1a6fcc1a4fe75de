/*
 * Implemented by the app to give the router the current city id and to accept one listener for
 * city changes.
 */
package com.sankuai.meituan.router;

/**
 * The app side of the router: the current city, and who to tell when it changes.
 */
public interface Router {
    interface CityListener {
        void onCityChanged(long cityId);
    }

    void setCityListener(CityListener cityListener);

    long getCityId();
}
