/*
 * Finds the device's city, caches city records and stores the located city for later calls.
 * requestCityLocation runs one location request at a time on a background looper. Callers who
 * arrive while a request is running are added to locateCallbacks and share its result. When the
 * loader completes, the work moves to the main thread. Callbacks first get the raw location. A
 * city is then taken from the location extras, or found by reverse geocoding on a worker thread,
 * and dispatchGeoResult delivers it and ends the request. getCity resolves an id through the
 * static cache, then the stored JSON of the current city, then the CityProvider.
 */
package com.sankuai.meituan.city;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.meituan.android.base.LocationCallback;
import com.meituan.android.base.LocationListener2;
import com.meituan.android.base.TimeListener;
import com.meituan.android.base.TimedLocationListener;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.locate.GeoDecoder;
import com.meituan.android.common.locate.GeoResult;
import com.meituan.android.common.locate.LoaderParams;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.strategy.LocateMode;
import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.locate.LoaderFactory;
import com.meituan.android.turbo.JsonUtils;
import com.meituan.metrics.speedmeter.SpeedMeterTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.common.util.LogUtils2;
import com.sankuai.meituan.location.old.OldMTLocationManager;
import com.sankuai.meituan.model.AreaInfo;
import com.sankuai.meituan.model.dao.City;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CityController {
  /**
   * Cache shared by every instance in the process, keyed by city id. Only getCity fills it, and
   * only with non-null cities.
   */
  public static final ConcurrentHashMap<Long, City> cityCache;
  public static ChangeQuickRedirect changeQuickRedirect;
  public static int attemptLimit;
  /**
   * Bound to the main looper, so the listener notifications posted by setLocateCityId run on the
   * main thread.
   */
  public Handler mainHandler;
  /**
   * Created by the first request and then left running, so every later loader reuses its looper.
   */
  public HandlerThread locateThread;
  public CityProvider cityProvider;
  /**
   * Guarded by synchronizing on the list itself. setLocateCityId ticks these listeners when the
   * located city id changes.
   */
  public List<TimeListener> cityListeners;
  /**
   * A copy-on-write list, so callers can join from requestCityLocation while a notification loop
   * is iterating. It is cleared when a request ends with an error or with dispatchGeoResult.
   */
  public List<LocationListener2> locateCallbacks;
  /**
   * True from the start of a request until it ends with a null-location notification or with
   * dispatchGeoResult. While it is true, new callers only join the running request.
   */
  public volatile boolean locating;
  /**
   * The location most recently delivered in the current request. It is reset when a new request
   * starts and is replayed to callers who join late.
   */
  public volatile MtLocation lastLocation;
  /**
   * Loaded lazily from storage by getCityId. Null means it has not been read yet.
   */
  public volatile Long cityId;
  public CIPStorageCenter storage;
  /**
   * Wall-clock time in milliseconds when loading started. onLoadComplete subtracts it to get
   * sdkLocateCost.
   */
  public volatile long locateSdkTime;
  public volatile long sdkLocateCost;
  public volatile long uiSwitchCost;
  public volatile long geoCost;
  /**
   * Set by onLoadComplete and read and reset by the timeout timer, which uses it to decide between
   * a success report and a failure report.
   */
  public volatile boolean isSdkLocateSuccess;
  public CountDownTimer timeoutTimer;
  /**
   * Created once before the first load starts and reused, so the steps of later requests are
   * recorded on the same task.
   */
  public SpeedMeterTask locateSpeedMeter;

  static {
    PaladinFacade.recordId(-1538120816067924468L);
    attemptLimit = 3;
    cityCache = new ConcurrentHashMap<Long, City>();
  }

  public CityController(Context context) {
    Object[] args = {context};
    // When PatchProxy reports a redirect for this call, the call is handed to it and the body
    // below is skipped. Every method in this class begins with this same check.
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4733998)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4733998);
      return;
    }
    this.locateSdkTime = 0L;
    this.sdkLocateCost = 0L;
    this.uiSwitchCost = 0L;
    this.geoCost = 0L;
    this.isSdkLocateSuccess = false;
    this.cityListeners = new ArrayList<TimeListener>();
    this.locateCallbacks = new CopyOnWriteArrayList<LocationListener2>();
    this.mainHandler = new Handler(Looper.getMainLooper());
    this.locating = false;
    this.lastLocation = null;
    this.cityId = null;
    // All persisted values go through this one storage instance: the current city id and JSON, the
    // located city id and time, and the cached area.
    this.storage = CIPStorageCenter.instance(context, "mtplatform_base", 2);
  }

  /**
   * A null location means failure. Every waiting callback gets onLocationError, and the request
   * ends by clearing the list and resetting locating. A valid location is delivered but leaves the
   * callbacks registered and locating true, because dispatchGeoResult must still run with the
   * city. The location is kept for late joiners.
   */
  public final void notifyLocateCallbacks(MtLocation location) {
    Object[] args = {location};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7616545)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7616545);
      return;
    }
    if (location == null) {
      for (final LocationListener2 locationCallback : this.locateCallbacks)
        locationCallback.onLocationError();
      this.locateCallbacks.clear();
      this.locating = false;
    } else {
      for (final LocationListener2 locationCallback : this.locateCallbacks)
        locationCallback.onLocationChanged(location);
      this.lastLocation = location;
    }
  }

  /**
   * Entry point for locating. Null context or callback returns quietly, while a null loader fails
   * the callback at once. Otherwise the callback is registered, and a new load starts only when no
   * request is already running.
   */
  public void requestCityLocation(final Context context, final String appId,
      final LoaderParams options, final LocationListener2 locationCallback) {
    Object[] args = {context, appId, options, locationCallback};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14417724)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14417724);
      return;
    }
    LogUtils2.log("PFAC_address-center_city",
        "requestLocateCityId-开始定位请求", true);
    if (context == null || locationCallback == null) {
      LogUtils2.log("PFAC_address-center_city",
          "requestLocateCityId-context或callback为null, 流程结束", true);
      return;
    }
    if (this.locateThread == null) {
      this.locateThread = new HandlerThread("locationlooper");
      this.locateThread.start();
    }
    // A loader is built on every call, even when a request is already running. In that case it is
    // never started, because the call returns at the locating check below.
    final Loader<MtLocation> loader =
        LoaderFactory.create(null, appId, OldMTLocationManager.instance().getMasterLocator())
            .createLoader(context, LocateMode.normal, options,
                this.locateThread.getLooper());
    if (loader == null) {
      LogUtils2.log("PFAC_address-center_city",
          "requestLocateCityId-loader为null, 回调失败, 流程结束", true);
      locationCallback.onLocationError();
      return;
    }
    // The same callback instance is registered only once, even if it requests several times.
    if (!this.locateCallbacks.contains(locationCallback)) {
      // a caller joining a running request gets the location already received
      if (this.locating) if (null != this.lastLocation)
        locationCallback.onLocationChanged(this.lastLocation);
      this.locateCallbacks.add(locationCallback);
    }
    // Callers that joined return here and receive the result of the running request through
    // locateCallbacks.
    if (this.locating) {
      LogUtils2.log("PFAC_address-center_city",
          "requestLocateCityId-正在定位中, 不可重复请求", true);
      return;
    }
    this.lastLocation = null;
    this.locating = true;
    // The optional locationTimeout value is read as milliseconds in decimal text. If it is missing
    // or empty the timer lasts 6000 ms; for example "3000" gives a 3 s timer that ticks every
    // second.
    final String timeout =
        options != null ? options.get("locationTimeout") : null;
    // reports whether the locate SDK answered before the timeout ran out
    this.timeoutTimer =
        new CountDownTimer(
            TextUtils.isEmpty(timeout) ? 6000 : Long.valueOf(timeout), 1000) {

          @Override
          public void onTick(long millisUntilFinished) {
            // If the loader has already answered, the timer is cancelled on the next tick, so
            // onFinish never runs. An answer inside the window is therefore reported only by
            // onLoadComplete.
            if (CityController.this.isSdkLocateSuccess) {
              CityController.this.isSdkLocateSuccess = false;
              if (CityController.this.timeoutTimer != null) {
                CityController.this.timeoutTimer.cancel();
                CityController.this.timeoutTimer = null;
              }
            }
          }

          @Override
          public void onFinish() {
            // Runs only if no tick saw the success flag, so a false flag here means the loader did
            // not answer before the timeout and a failure is reported.
            if (CityController.this.isSdkLocateSuccess) {
              CityController.this.isSdkLocateSuccess = false;
              Sniffer.getInstance()
                  .reportSuccess("biz_city_controller",
                      "city_controller_locate_exception", "locate_sdk_success");
            } else {
              Sniffer.getInstance()
                  .reportError("biz_city_controller",
                      "city_controller_locate_exception", "locate_sdk_fail", null);
            }
            if (CityController.this.timeoutTimer != null) {
              CityController.this.timeoutTimer.cancel();
              CityController.this.timeoutTimer = null;
            }
          }
        };
    // Everything below this listener that touches callbacks or storage is posted to the main
    // thread.
    loader.registerListener(loader.getId(),
        new Loader.OnLoadCompleteListener<MtLocation>() {

          @SuppressLint({"StaticFieldLeak"})
          @Override
          public void onLoadComplete(@NonNull final Loader<MtLocation> loader,
              @Nullable final MtLocation location) {
            // The speed meter is created after registerListener but before loader.startLoading(), so it is
            // non-null whenever this runs.
            CityController.this.locateSpeedMeter
                .recordStep("CityControllerLocate:Locate_SDK_Success")
                .report(null);
            // Time the locate loader took, measured from locateSdkTime, which is set just before
            // startLoading.
            final long sdkLocateTime =
                System.currentTimeMillis() - CityController.this.locateSdkTime;
            CityController.this.sdkLocateCost = sdkLocateTime;
            final StringBuilder locateLog =
                new StringBuilder("PFAC_address-center_city:定位SDK正常返回，耗时："
                    + CityController.this.sdkLocateCost);
            // A latitude or longitude of exactly 0 counts as invalid. For example, (0, 120.1) is
            // rejected, and so is a null location.
            if (!CityController.this.validateLocation(location))
              locateLog.append(", 数据为null");
            else {
              // These defaults stay in the log when the location has no extras.
              String strFrom = "";
              double strGpsLat = 0;
              double strGpsLng = 0;
              if (location.getExtras() != null) {
                strFrom = location.getExtras().getString("from");
                strGpsLat = location.getExtras().getDouble("gpslat");
                strGpsLng = location.getExtras().getDouble("gpslng");
              }
              locateLog.append(", " + location.getLatitude() + ":"
                  + location.getLongitude() + "," + "provider:"
                  + location.getProvider() + "," + "accuracy:"
                  + location.getAccuracy() + "," + "from:" + strFrom + ","
                  + "time:" + location.getTime() + "," + "gpslatlng:" + strGpsLat
                  + "," + strGpsLng);
            }
            LogUtils2.log("PFAC_address-center_city",
                "requestLocateCityId-logInfo:" + locateLog.toString(), true);
            // Lets a later timer tick cancel the timer, so no timeout failure is reported.
            CityController.this.isSdkLocateSuccess = true;
            Sniffer.getInstance()
                .reportSuccess("biz_city_controller",
                    "city_controller_locate_exception", "locate_sdk_success");
            // An invalid location ends the request on the main thread: callbacks get
            // onLocationError, and the list and the locating flag are reset.
            if (!CityController.this.validateLocation(location)) {
              MainThreadPoster.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                  CityController.this.notifyLocateCallbacks(null);
                  Sniffer
                      .getInstance()
                      .reportError(
                          "biz_city_controller",
                          "city_controller_locate_data_exception",
                          "locate_data_fail",
                          "定位SDK返回数据为空，定位耗时为："
                              + CityController.this.sdkLocateCost
                              + "ms,切换到定位失败线程耗时为："
                              + (System.currentTimeMillis()
                                  - CityController.this.sdkLocateCost));
                }
              });
              return;
            }
            // Taken before posting, so uiSwitchCost measures how long the runnable waited in the
            // main thread queue.
            final long uiSwitchTime = System.currentTimeMillis();
            CityController.this.locateSpeedMeter.recordStep(
                "CityControllerLocate:Change_UI_Thread_Start");
            MainThreadPoster.getInstance().postToMainThread(new Runnable() {
              @Override
              public void run() {
                CityController.this.locateSpeedMeter
                    .recordStep("CityControllerLocate:Change_UI_Thread_Success")
                    .report(null);
                CityController.this.uiSwitchCost =
                    System.currentTimeMillis() - uiSwitchTime;
                LogUtils2.log("PFAC_address-center_city",
                    "requestLocateCityId-定位数据正常，切换到定位成功线程耗时："
                        + CityController.this.uiSwitchCost,
                    true);
                // Callbacks get the location before the city is known. The city follows later
                // through dispatchGeoResult.
                CityController.this.notifyLocateCallbacks(location);
                Sniffer
                    .getInstance()
                    .reportSuccess("biz_city_controller",
                        "city_controller_locate_data_exception",
                        "locate_data_success");
                // A missing cityid_mt extra reads as -1, which chooses reverse geocoding. For
                // example, extras with cityid_mt=10 store 10 as the located id, save the time and
                // dispatch a GeoResult built from the extras straight away.
                final Bundle extras = location.getExtras();
                final long cityId;
                if (extras != null)
                  cityId = extras.getLong("cityid_mt", -1);
                else cityId = -1;
                if (cityId != -1) {
                  CityController.this.setLocateCityId(cityId);
                  CityController.this.saveLocateTime(System.currentTimeMillis());
                  final GeoResult geoResult = new GeoResult();
                  geoResult.setCityId((int) cityId);
                  geoResult.setCity(extras.getString("city"));
                  geoResult.setDistrict(extras.getString("district"));
                  geoResult.setDetail(extras.getString("detail"));
                  CityController.this.dispatchGeoResult(geoResult);
                  Sniffer
                      .getInstance()
                      .reportSuccess("biz_city_controller",
                          "city_controller_locate_data_exception", "geo_success");
                } else
                // no city in the location data, resolve it by reverse geocoding
                Jarvis.newThread("city_location", new Runnable() {
                  @Override
                  public void run() {
                    CityController.this.locateSpeedMeter.recordStep(
                        "CityControllerLocate:Geo_Thread_Start");
                    GeoResult result = null;
                    try {
                      // The decode runs on the Jarvis thread rather than the main thread, and any
                      // exception leaves the result null.
                      result = new GeoDecoder().decode(location);
                    } catch (Exception e) {
                      // a failed decode leaves the result null
                    }
                    final GeoResult finalGeoResult = result;
                    // The result goes back to the main thread, so storage writes and dispatch
                    // happen there, the same as on the extras path.
                    MainThreadPoster.getInstance().postToMainThread(
                        new Runnable() {
                          @Override
                          public void run() {
                            CityController.this.locateSpeedMeter
                                .recordStep(
                                    "CityControllerLocate:Geo_Thread_Success")
                                .report(null);
                            CityController.this.geoCost =
                                System.currentTimeMillis()
                                    - CityController.this.uiSwitchCost;
                            LogUtils2
                                .log(
                                    "PFAC_address-center_city",
                                    "requestLocateCityId-定位数据没有城市信息，切换到逆地址解析结束线程耗时："
                                        + CityController.this.geoCost,
                                    true);
                            // Only a non-null result with a city id other than -1 updates the
                            // stored located id and time.
                            if (finalGeoResult != null
                                && finalGeoResult.getCityId() != -1) {
                              CityController.this.setLocateCityId(
                                  finalGeoResult.getCityId());
                              CityController.this.saveLocateTime(
                                  System.currentTimeMillis());
                            }
                            // The result is dispatched even when it is null, so waiting callbacks
                            // still get onStop or a null result and the request state is reset.
                            CityController.this.dispatchGeoResult(finalGeoResult);
                            if (finalGeoResult != null)
                              Sniffer.getInstance().reportSuccess(
                                  "biz_city_controller",
                                  "city_controller_locate_data_exception",
                                  "geo_success");
                            else
                              Sniffer
                                  .getInstance()
                                  .reportError(
                                      "biz_city_controller",
                                      "city_controller_locate_data_exception",
                                      "geo_fail",
                                      "定位数据没有城市信息，切换到逆地址解析结束线程耗时："
                                          + CityController.this.geoCost);
                            Sniffer.getInstance().reportSuccess(
                                "CityController", "city", "run");
                          }
                        });
                  }
                }).start();
              }
            });
          }
        });
    if (this.timeoutTimer != null) {
      this.timeoutTimer.start();
    }
    this.locateSdkTime = System.currentTimeMillis();
    // Created before loading starts, so onLoadComplete can always record steps on it.
    if (this.locateSpeedMeter == null)
      this.locateSpeedMeter =
          SpeedMeterTask.create("CityControllerLocateTask");
    this.locateSpeedMeter.recordStep("CityControllerLocate:StartLoading");
    loader.startLoading();
  }

  /**
   * Writes the located city id to storage. The old value is read first, so the main thread can
   * tick listeners only when the id actually changed; writing 5 over 5 notifies no one.
   */
  public void setLocateCityId(final long cityId) {
    Object[] args = {new Long(cityId)};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7462304)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7462304);
      return;
    }
    final long oldCityId = this.getLocateCityId();
    this.storage.setLong("city_locate_city_id", cityId);
    this.mainHandler.post(new Runnable() {

      @Override
      public void run() {
        synchronized (CityController.this.cityListeners) {
          if (cityId != oldCityId
              && !CollectionUtils.isEmpty(CityController.this.cityListeners)) {
            // Listeners are iterated from a snapshot, so a listener that adds or removes listeners
            // during onTick does not break the loop.
            List<TimeListener> timeListeners = new ArrayList<TimeListener>();
            timeListeners.addAll(CityController.this.cityListeners);
            for (TimeListener l : timeListeners) {
              l.onTick(cityId);
            }
          }
        }
      }
    });
  }

  /**
   * An area_id of -1 means no area is stored, and null is returned. Otherwise the name defaults to
   * "" and the city id to -1.
   */
  public AreaInfo getCachedArea() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15789932)) {
      return (AreaInfo) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15789932);
    }
    AreaInfo areaInfo = new AreaInfo();
    areaInfo.id = this.storage.getLong("area_id", -1);
    if (areaInfo.id == -1) {
      return null;
    } else {
      areaInfo.name = this.storage.getString("area_name", "");
      areaInfo.cityId = this.storage.getLong("area_city_id", -1);
      return areaInfo;
    }
  }

  /**
   * Scans the provider's list and returns the first city whose id matches. Null entries and cities
   * without an id are skipped.
   */
  public final City findCityFromProvider(long id) {
    Object[] args = {new Long(id)};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12483488)) {
      return (City) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12483488);
    }
    CityProvider provider = this.cityProvider;
    if (provider != null) {
      final List<City> cityList = provider.getCities();
      if (!CollectionUtils.isEmpty(cityList)) {
        for (City city : cityList) {
          if ((city != null) && city.getId() != null && city.getId().longValue() == id)
            return city;
        }
      }
      else
        LogUtils2.log("PFAC_address-center_city",
            "findCityFromProvider-cityList is null-id 是 :" + id, true);
    } else {
      LogUtils2.log("PFAC_address-center_city",
          "findCityFromProvider-cityProvider is null-id 是 :" + id, true);
    }
    // Reached when there is no provider, the list is empty or no city matched.
    LogUtils2.log("PFAC_address-center_city",
        "findCityFromProvider-city is null-id 是 :" + id, true);
    return null;
  }

  /**
   * Looks the id up in three places in turn: the static cache, the stored JSON for the current
   * city, then the provider. A non-null hit is cached.
   */
  public City getCity(long id) {
    Object[] args = {new Long(id)};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8193245)) {
      return (City) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8193245);
    }
    // -1 is the "no city" value used by every id read in this class.
    if (id == -1) {
      return null;
    }
    if (cityCache.containsKey(id)) {
      City city = cityCache.get(id);
      if (city == null) {
        LogUtils2.log("PFAC_address-center_city",
            "getCity-city is null-id 是 :" + id, true);
      }
      return city;
    }
    // the current city is also kept as JSON in storage
    if (this.getCityId() == id) {
      City city = null;
      String cityJson = this.storage.getString("city", "");
      if (!TextUtils.isEmpty(cityJson)) {
        try {
          city = (City) JsonUtils.fromJson(City.class, cityJson);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      if (city != null) {
        cityCache.put(id, city);
        return city;
      }
    }
    City city = findCityFromProvider(id);
    // When the id is the current city, the provider's result is written back as JSON, so a later
    // lookup after the cache is gone can skip the provider.
    if (this.getCityId() == id) {
      try {
        this.storage.setString("city", JsonUtils.toJson(city));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (city != null) {
      cityCache.put(id, city);
    }
    return city;
  }

  /**
   * Read from storage once and then kept in memory. Later writes to city_id in storage are not
   * seen by this instance, and -1 means none is stored.
   */
  public long getCityId() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9618736)) {
      return (Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9618736);
    }
    if (this.cityId == null) {
      this.cityId = new Long(this.storage.getLong("city_id", -1));
    }
    return this.cityId.longValue();
  }

  public City getCurrentCity() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11137005)) {
      return (City) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11137005);
    }
    return getCity(getCityId());
  }

  /**
   * Unlike getCityId, this reads storage on every call, so it always reflects the latest
   * setLocateCityId.
   */
  public long getLocateCityId() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9276718)) {
      return (Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9276718);
    }
    try {
      return this.storage.getLong("city_locate_city_id", -1);
    } catch (Throwable e) {
      // the value may have been stored as an int
      try {
        int locateCityIdInteger = this.storage.getInteger("city_locate_city_id", -1);
        return locateCityIdInteger;
      } catch (Throwable inner) {
        return -1;
      }
    }
  }

  /**
   * Gives the caller a city id. An empty callbackMTID calls onStop at once. Without forceRefresh,
   * a stored located id is returned without locating. Otherwise a location request runs.
   */
  public void fetchCityId(Context context, final String callbackMTID,
      boolean forceRefresh, final TimedLocationListener callback) {
    Object[] args = {context, callbackMTID,
        new Byte(forceRefresh ? (byte) 1 : (byte) 0), callback};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1516961)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1516961);
      return;
    }
    if (TextUtils.isEmpty(callbackMTID)) {
      callback.onStop();
      return;
    }
    if (!forceRefresh) {
      long locateCityId = this.getLocateCityId();
      if (locateCityId != -1) {
        callback.onDelay(locateCityId);
        return;
      }
    }
    // This listener is a plain LocationListener2, so dispatchGeoResult skips it. It answers only
    // from the raw location.
    this.requestCityLocation(context, callbackMTID, null,
        new LocationListener2() {
          @Override
          public void onLocationChanged(MtLocation location) {
            long cityId = -1;
            // Gives -1 when the location has no extras or no cityid_mt, for example when the city
            // would only come from reverse geocoding.
            if (location.getExtras() != null) {
              cityId = location.getExtras().getLong("cityid_mt", -1);
            }
            callback.onDelay(cityId);
          }

          @Override
          public void onLocationError() {
            callback.onStop();
          }
        });
  }

  /**
   * Handles each callback by its type. A LocationCallback gets the result as it is, even null. A
   * TimedLocationListener gets onDelay with the city id when the result is non-null and the id is
   * not -1, and onStop otherwise. Any other callback gets nothing here.
   */
  public final void dispatchGeoResult(GeoResult geoResult) {
    Object[] args = {geoResult};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6457964)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6457964);
      return;
    }
    for (LocationListener2 locationCallback : this.locateCallbacks) {
      if ((locationCallback instanceof LocationCallback)) {
        ((LocationCallback) locationCallback).onLocationResult(geoResult);
        continue;
      }
      if ((locationCallback instanceof TimedLocationListener)) {
        if ((geoResult != null)) {
          if (geoResult.getCityId() != -1) {
            ((TimedLocationListener) locationCallback)
                .onDelay(geoResult.getCityId());
            continue;
          }
        }
        ((TimedLocationListener) locationCallback).onStop();
      }
    }
    // Clearing the list and resetting the flag end the request, so the next requestCityLocation
    // starts a new load.
    this.locateCallbacks.clear();
    this.locating = false;
  }

  public final void saveLocateTime(long locateTime) {
    Object[] args = {new Long(locateTime)};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 955369)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, 955369);
      return;
    }
    // Stored as wall-clock milliseconds, written next to each successful setLocateCityId.
    this.storage.setLong("city_locate_time", locateTime);
  }

  public final boolean validateLocation(MtLocation location) {
    Object[] args = {location};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8785984)) {
      return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8785984);
    }
    // Null, or a coordinate of exactly 0, is invalid; see the example in onLoadComplete.
    return location != null && location.getLatitude() != 0 && location.getLongitude() != 0;
  }
}
