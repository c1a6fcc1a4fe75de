package com.meituan.msi.location;

/**
 * Starts and stops location; the api name is passed with each start request.
 */
public interface LocationController {
    /**
     * 启动定位
     *
     * @param locationCallback 定位回调
     */
    void startLocation(LocationCallback locationCallback, String api);

    /**
     * 停止定位
     */
    void stopLocation();
}
