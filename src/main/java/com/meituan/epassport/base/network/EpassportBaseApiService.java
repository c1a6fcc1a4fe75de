/*
 * Singleton facade over the Retrofit passport endpoints that implements IEpassportBaseApi itself.
 * Each method fetches the cached Retrofit proxy from ApiClient and calls the matching endpoint. It
 * then passes the resulting observable through DeviceInfoObservables.attachDeviceInfo before
 * returning it. Callers therefore use the same interface as the raw proxy, but every request gets
 * the device-info step.
 */
package com.meituan.epassport.base.network;

import com.meituan.epassport.base.login.model.LogoutResult;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.NoSecretDataModel;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.RefreshToken;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.utils.EPassportLogger;
import com.meituan.epassport.base.utils.DeviceInfoObservables;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.Observable;

public class EpassportBaseApiService implements IEpassportBaseApi {

  static {
    com.meituan.android.paladin.PaladinFacade.recordId(-5365775168766837296L);
  }

  /**
   * Volatile for the double-checked locking in getInstance, so other threads never see a partly
   * constructed service.
   */
  public static volatile EpassportBaseApiService instance;
  public static ChangeQuickRedirect changeQuickRedirect;

  public static EpassportBaseApiService getInstance() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5473335)) {
      return (EpassportBaseApiService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5473335);
    }
    if (instance == null) {
      synchronized (EpassportBaseApiService.class) {
        if (instance == null) {
          instance = new EpassportBaseApiService();
          // Logged inside the inner null check, so it appears once per process, when the instance
          // is first created.
          EPassportLogger.logPair("EpassportBaseApiService", "sdk version name:7.22.3-sso-privacy");
        }
      }
    }
    return instance;
  }

  /**
   * Goes through ApiClient.getService on every call instead of keeping the proxy, so each request
   * also refreshes the shared client's NV-or-OkHttp routing from ApiClient's enabled flag.
   */
  public final IEpassportBaseApi getApi() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9784067)) {
      return (IEpassportBaseApi) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9784067);
    }
    return ApiClient.getInstance().getService(IEpassportBaseApi.class);
  }

  /**
   * The map is handed to the proxy as-is. IEpassportBaseApi declares it with encoded=true, so its
   * values are expected to be URL-encoded already and are sent without re-encoding.
   */
  @Override
  public rx.Observable<EPassportApiResponse<TokenBaseModel>> accountLogin(Map<String, String> map) {
    if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 2507663)) {
      return (rx.Observable) PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 2507663);
    }
    return DeviceInfoObservables.attachDeviceInfo(getApi().accountLogin(map));
  }

  /**
   * Unlike login, the sign-up map is declared without encoded=true, so Retrofit URL-encodes its
   * names and values itself.
   */
  @Override
  public rx.Observable<EPassportApiResponse<TokenBaseModel>> accountSignUp(Map<String, String> map) {
    if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 7671288)) {
      return (rx.Observable) PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 7671288);
    }
    return DeviceInfoObservables.attachDeviceInfo(getApi().accountSignUp(map));
  }

  /**
   * The token is sent as a single form field named token; BgSourcesRequest calls this with the
   * SDK's current token.
   */
  @Override
  public rx.Observable<EPassportApiResponse<TokenBaseModel>> getBgSources(String token) {
    if (PatchProxy.isSupport(new Object[]{token}, this, changeQuickRedirect, 3300438)) {
      return (rx.Observable) PatchProxy.accessDispatch(new Object[]{token}, this, changeQuickRedirect, 3300438);
    }
    return DeviceInfoObservables.attachDeviceInfo(getApi().getBgSources(token));
  }

  /**
   * Logout also uses a plain map, which Retrofit encodes; LogoutRequest2 sends it empty.
   */
  @Override
  public rx.Observable<EPassportApiResponse<LogoutResult>> logout(Map<String, String> map) {
    if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 8491675)) {
      return (rx.Observable) PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 8491675);
    }
    return DeviceInfoObservables.attachDeviceInfo(getApi().logout(map));
  }

  /**
   * Mobile login returns a MobileSwitchResponse rather than the TokenBaseModel returned by
   * password login and sign-up.
   */
  @Override
  public rx.Observable<EPassportApiResponse<MobileSwitchResponse>> mobileLogin(Map<String, String> map) {
    if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 9073209)) {
      return (rx.Observable) PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 9073209);
    }
    return DeviceInfoObservables.attachDeviceInfo(getApi().mobileLogin(map));
  }

  /**
   * Sends accessToken as a form field to the getAcctInfoV2 endpoint.
   */
  @Override
  public Observable<EPassportApiResponse<NoSecretDataModel>> noSecretLoginAccountInfo(String accessToken) {
    if (PatchProxy.isSupport(new Object[]{accessToken}, this, changeQuickRedirect, 5766229)) {
      return (Observable) PatchProxy.accessDispatch(new Object[]{accessToken}, this, changeQuickRedirect, 5766229);
    }
    return DeviceInfoObservables.attachDeviceInfo(getApi().noSecretLoginAccountInfo(accessToken));
  }

  /**
   * The refresh map is sent pre-encoded, the same way as the login maps.
   */
  @Override
  public rx.Observable<EPassportApiResponse<RefreshToken>> refreshToken(Map<String, String> map) {
    if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 13213012)) {
      return (rx.Observable) PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 13213012);
    }
    return DeviceInfoObservables.attachDeviceInfo(getApi().refreshToken(map));
  }

  @Override
  public rx.Observable<EPassportApiResponse<NormalResponse>> sendLoginSmsCode(Map<String, String> map) {
    if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 10274778)) {
      return (rx.Observable) PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 10274778);
    }
    return DeviceInfoObservables.attachDeviceInfo(getApi().sendLoginSmsCode(map));
  }

  /**
   * Same pre-encoded form handling as the SMS-code request; only the endpoint path differs.
   */
  @Override
  public rx.Observable<EPassportApiResponse<NormalResponse>> sendLoginVoiceCode(Map<String, String> map) {
    if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 2980733)) {
      return (rx.Observable) PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 2980733);
    }
    return DeviceInfoObservables.attachDeviceInfo(getApi().sendLoginVoiceCode(map));
  }

  /**
   * Sign-up SMS codes go to the sign-up endpoint with a map that Retrofit encodes, matching
   * accountSignUp.
   */
  @Override
  public rx.Observable<EPassportApiResponse<NormalResponse>> sendSignUpSmsCode(Map<String, String> map) {
    if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 14659097)) {
      return (rx.Observable) PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 14659097);
    }
    return DeviceInfoObservables.attachDeviceInfo(getApi().sendSignUpSmsCode(map));
  }
}
