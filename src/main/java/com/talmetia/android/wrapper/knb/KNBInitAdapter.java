/*
 * Starts the web container at startup from injected pieces, with builder methods that supply the
 * defaults the container framework wires into knb.init. The init picks the container init overload
 * depending on whether a network module was injected. It then sets debug mode and registers a
 * service manager that returns the injected thread pool and no cookie service. The environment
 * builder captures several property stores once. Its getters query those stores each time they are
 * called, turning absent values into empty strings or null. The debug flag is read once, when the
 * class is initialized, and is shared by init and getKNBAppId.
 */
package com.talmetia.android.wrapper.knb;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.shark.SharkManager;
import com.dianping.titansadapter.AbstractJSBPerformer;
import com.dianping.titansmodel.FingerprintResult;
import com.dianping.titansmodel.LoginResult;
import com.dianping.titansmodel.ShareResult;
import com.dianping.titansmodel.UserInfoResult;
import com.dianping.titansmodel.apimodel.BindRequest;
import com.dianping.titansmodel.apimodel.FingerprintRequest;
import com.dianping.titansmodel.apimodel.PayRequest;
import com.dianping.titansmodel.apimodel.ShareRequest;
import com.dianping.titansmodel.apimodel.UploadPhotoRequest;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.talmetia.PropertyStore;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Builder;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.metrics.util.DeviceLevelUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.meituan.android.knb.impl.DefaultSettingImpl;
import com.sankuai.meituan.android.knb.impl.DefaultWhiteSetImpl;
import com.sankuai.titans.adapter.base.ThreadPoolService;
import com.sankuai.titans.adapter.base.TitansServiceManager;
import com.sankuai.titans.protocol.services.ICookieService;
import com.sankuai.titans.protocol.services.IThreadPoolService;
import com.sankuai.titans.protocol.utils.ServiceManagerUtil;

import java.util.Map;

public class KNBInitAdapter {
  // Robust hotfix hook; when a patch is present the method body is dispatched to it.
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(-5318526070891931663L);
  }

  /**
   * Read once during class initialization. Changes to the build service's debug value after that
   * are never seen by init, isDebug or getKNBAppId.
   */
  public static final boolean debug = TalmeTiaProxy.INSTANCE.getService("build").get("debug", false);

  /**
   * Runs after "serviceloader.setup" and "config.init". The whiteSet, setting and sharkModule
   * parameters are optional; the others are required wires, several filled by the builders below.
   */
  @Init(
      id = "knb.init",
      dependsInitIds = {"serviceloader.setup", "config.init"})
  public static void init(
      Context context,
      @AutoWired(id = "whiteSet", optional = true) KNBWebManager.IWhiteSet iWhiteSet,
      @AutoWired(id = "setting", optional = true) KNBWebManager.ISetting setting,
      @AutoWired(id = "abstractJSBPerformer") AbstractJSBPerformer abstractJSBPerformer,
      @AutoWired(id = "titansThreadPoolService") IThreadPoolService titansThreadPoolService,
      @AutoWired(appSupplyOnlyName = "appUA", id = "appUA") String ua,
      @AutoWired(id = "catAppId", propArea = "service", propKey = "catAppId") int catAppId,
      @AutoWired(id = "environment") KNBWebManager.IEnvironment environment,
      @AutoWired(id = "sharkModule", optional = true) SharkManager.ISharkModule sharkModule) {
    Object[] args = {context, iWhiteSet, setting, abstractJSBPerformer, titansThreadPoolService, ua, new Integer(catAppId), environment, sharkModule};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 7800332)) {
      PatchProxy.accessDispatch(args, null, redirect, 7800332);
      return;
    }

    // Uses the overload with the network module only when one was injected; otherwise it calls the
    // shorter overload without it.
    if (sharkModule != null) {
      KNBWebManager.init(context, iWhiteSet, setting, abstractJSBPerformer, ua, catAppId, environment, sharkModule);
    } else {
      KNBWebManager.init(context, iWhiteSet, setting, abstractJSBPerformer, ua, catAppId, environment);
    }
    KNBWebManager.enableDebugMode(debug);
    // Installs a service manager that reports no cookie service and returns the injected thread
    // pool service, captured from init's parameter, for every getThreadPoolService call.
    ServiceManagerUtil.setTitansService(new TitansServiceManager(context, debug) {
      @Override
      public ICookieService getCookieService() {
        return null;
      }

      @NonNull
      @Override
      public IThreadPoolService getThreadPoolService() {
        return titansThreadPoolService;
      }
    });
  }

  /**
   * Supplies the titansThreadPoolService argument of knb.init. Each call creates a new
   * ThreadPoolService.
   */
  @Builder(id = "titansThreadPoolServiceBuilder", targetMethod = "knb.init", targetParameter = "titansThreadPoolService", targetType = KNBInitAdapter.class)
  public static IThreadPoolService getTitansThreadPoolService() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = KNBInitAdapter.changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 8302694)) {
      return (IThreadPoolService) PatchProxy.accessDispatch(args, null, redirect, 8302694);
    }
    return new ThreadPoolService();
  }

  /**
   * Supplies the default setting for knb.init; because that parameter is optional, an injected
   * value can take its place.
   */
  @Builder(id = "settingBuilder", targetMethod = "knb.init", targetParameter = "setting", targetType = KNBInitAdapter.class)
  public static KNBWebManager.ISetting getISetting() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = KNBInitAdapter.changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 5853552)) {
      return (KNBWebManager.ISetting) PatchProxy.accessDispatch(args, null, redirect, 5853552);
    }
    return new DefaultSettingImpl();
  }

  /**
   * Supplies the default white set for knb.init's optional whiteSet parameter.
   */
  @Builder(
      id = "whiteSetBuilder",
      targetMethod = "knb.init",
      targetParameter = "whiteSet",
      targetType = KNBInitAdapter.class)
  public static KNBWebManager.IWhiteSet getIWhiteSet() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = KNBInitAdapter.changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 15385628)) {
      return (KNBWebManager.IWhiteSet) PatchProxy.accessDispatch(args, null, redirect, 15385628);
    }
    return new DefaultWhiteSetImpl();
  }

  /**
   * Supplies the required JS bridge performer. Every bridge method has an empty body and never
   * calls its delegate, so bind, login, pay, share and the rest get no result through this
   * performer.
   */
  @Builder(
      id = "abstractJSBPerformerBuilder",
      targetMethod = "knb.init",
      targetParameter = "abstractJSBPerformer",
      targetType = KNBInitAdapter.class)
  public static AbstractJSBPerformer getAbstractJSBPerformer() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 8615670)) {
      return (AbstractJSBPerformer) PatchProxy.accessDispatch(args, null, redirect, 8615670);
    }
    return new AbstractJSBPerformer() {

      @Override
      public void bind(BindRequest bindRequest, IJSHandlerDelegate<Object> delegate) {

      }

      @Override
      public void getCityInfo(IJSHandlerDelegate<Object> delegate) {

      }

      @Override
      public void getFingerprint(FingerprintRequest getFingerprintRequest, IJSHandlerDelegate<FingerprintResult> delegate) {

      }

      @Override
      public void getUserInfo(IJSHandlerDelegate<UserInfoResult> delegate) {

      }

      @Override
      public void login(IJSHandlerDelegate<LoginResult> delegate) {

      }

      @Override
      public void logout(IJSHandlerDelegate<LoginResult> delegate) {

      }

      @Override
      public void pay(PayRequest payInfo, IJSHandlerDelegate<Object> delegate) {

      }

      @Override
      public void share(ShareRequest shareInfo, IJSHandlerDelegate<ShareResult> delegate) {

      }

      @Override
      public void uploadPhoto(UploadPhotoRequest uploadPhoto, IJSHandlerDelegate<Object> delegate) {

      }
    };
  }

  /**
   * Exposes the flag captured at class load; the environment's getKNBAppId uses it to pick the app
   * id key.
   */
  public static boolean isDebug() {
    return debug;
  }

  /**
   * The stores are looked up once, when the builder runs. Each getter reads its key at call time
   * through the captured store.
   */
  @Builder(id = "environmentBuilder", targetMethod = "knb.init", targetParameter = "environment", targetType = KNBInitAdapter.class)
  public static KNBWebManager.IEnvironment getIEnvironment(Context context) {
    Object[] args = {context};
    ChangeQuickRedirect redirect = KNBInitAdapter.changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 3387486)) {
      return (KNBWebManager.IEnvironment) PatchProxy.accessDispatch(args, null, redirect, 3387486);
    }
    final PropertyStore cm = TalmeTiaProxy.INSTANCE.getService("city");
    final PropertyStore um = TalmeTiaProxy.INSTANCE.getService("user");
    final PropertyStore dm = TalmeTiaProxy.INSTANCE.getService("device");
    final PropertyStore lm = TalmeTiaProxy.INSTANCE.getService("location");
    final PropertyStore sm = TalmeTiaProxy.INSTANCE.getService("service");
    final PropertyStore km = TalmeTiaProxy.INSTANCE.getService("knb");
    final PropertyStore bm = TalmeTiaProxy.INSTANCE.getService("build");
    return new KNBWebManager.IEnvironment() {


      @Override
      public String getCityId() {
        // A stored -1, or a missing key, becomes "". Otherwise the id is turned into text, so 10
        // gives "10".
        final long l = cm.get("cityId", -1L);
        return l == -1L ? "" : String.valueOf(l);
      }

      @Override
      public String getLocateCityId() {
        final long l = cm.get("locateCityId", -1L);
        return l == -1L ? "" : String.valueOf(l);
      }

      @Override
      public Map<String, String> getAppInfoExtras() {
        // Reports no extra app info and no fingerprint; getFingerprint below likewise returns
        // null.
        return null;
      }

      @Override
      public String getCityName() {
        return cm.get("cityName", "");
      }

      @Override
      public String getFingerprint() {
        return null;
      }

      @Override
      public String getLocateCityName() {
        return cm.get("locateCityName", "");
      }

      @Override
      public String getUserId() {
        return um.get("userId", "");
      }

      @Override
      public String getDeviceId() {
        return dm.get("deviceId", "");
      }

      @Override
      public boolean geolocationEnable() {
        return km.get("geoLocationEnable", false);
      }

      @Override
      public String getKNBAppId() {
        // Picks "appIdDebug" when the class-load debug flag is true and "appId" otherwise, with ""
        // as the fallback for either.
        return isDebug() ? sm.get("appIdDebug", "") : sm.get("appId", "");
      }

      @Override
      public String getDeviceLevel() {
        // A null device level is reported as the name of UN_KNOW, so this getter never returns
        // null.
        final DeviceLevelUtils.DeviceLevel l = DeviceLevelUtils.getDeviceLevel(context);
        if (l == null) {
          return DeviceLevelUtils.DeviceLevel.UN_KNOW.name();
        }
        return l.name();
      }

      @Override
      public String getLat() {
        // The stored object is cast to MtLocation. When no location is stored, latitude (and
        // longitude in getLng) comes back as "".
        final MtLocation location = (MtLocation) lm.get("location", null);
        return location == null ? "" : String.valueOf(location.getLatitude());
      }

      @Override
      public String getLng() {
        final MtLocation location = (MtLocation) lm.get("location", null);
        return location == null ? "" : String.valueOf(location.getLongitude());
      }

      @Override
      public String getChannel() {
        return bm.get("channel", "");
      }

      // Read from the device on each call through AppUtil, not from a property store; getMac does
      // the same.
      @Override
      public String getIMEI() {
        return AppUtil.getIMEI1(context);
      }

      @Override
      public String getMac() {
        return AppUtil.getWifiMac(context);
      }

      @Override
      public String getUUID() {
        return dm.get("uuid", "");
      }

      @Override
      public String getUserToken() {
        return um.get("token", "");
      }

      @Override
      public String getWebviewUri() {
        // Returns the "openURL" value from the knb store, or "" when it is absent.
        return km.get("openURL", "");
      }
    };
  }

}
