/*
 * Registers a React Native view manager for a camera recording view. Each function reads named
 * fields from the JS parameters through ArgUtils, turns them into an init config, an effect, a
 * model or plain numbers, and forwards them to RecordMRNView. setConfig also writes the app id,
 * the privacy tokens and the image display time into static ElsaGlobalConfig fields, so those
 * values are shared by every record view. setConfig is the only method here that calls init on the
 * view. Events come back through the four listed callbacks.
 */
package com.meituan.android.elsa.clipper.mrn;

import android.support.annotation.NonNull;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.bean.effect.ElsaModel;
import com.meituan.android.elsa.clipper.ClipperContext;
import com.meituan.android.elsa.clipper.utils.ArgUtils;
import com.meituan.android.paladin.PaladinFacade;

@ReactModule(name = "EdfuVideoRecordMRNView")
public class RecordViewManager extends EdfuBaseMRNViewManager<RecordMRNView> {

  static {
    PaladinFacade.recordId(-1014981277150494627L);
  }

  public RecordViewManager(Class<RecordMRNView> viewClass) {
    super(viewClass);
  }

  @NonNull
  @Override
  public RecordMRNView createViewInstance(@NonNull ThemedReactContext reactContext) {
    RecordMRNView result = new RecordMRNView(reactContext);

    result.setReactContext(reactContext);

    return result;
  }


  @Override
  public String[] getCallbackFunctions() {
    // The event names RecordMRNView may raise to JS; the spelling must match what the view sends.
    return new String[] {
        "onRecordComplete", "onRecordStarted", "onCameraReady", "onScreenBrightnessChanged"
    };
  }

  @EdfuMRNFunction
  public void setConfig(RecordMRNView recordMRNView, ReadableMap params) {
    // These are static fields, so a later setConfig from any view replaces them for all views.
    ElsaGlobalConfig.appId = ArgUtils.getString(params, "appId");
    ElsaGlobalConfig.cameraPrivacyToken = ArgUtils.getString(params, "cameraPrivacyToken");
    ElsaGlobalConfig.audioPrivacyToken = ArgUtils.getString(params, "audioPrivacyToken");
    String businessId = ArgUtils.getString(params, "businessId");
    // A missing "camera" key gives facing 1, and the value goes to setCameraFacing unchanged.
    int cameraMode = ArgUtils.getIntOrDefault(params, "camera", 1);
    // Without the key the previous global value is kept. The value arrives in seconds and is
    // stored in milliseconds: 3 becomes 3000.
    if (params.hasKey("imageDisplayTime")) {
      int imageDisplayTime = ArgUtils.getInt(params, "imageDisplayTime");
      ElsaGlobalConfig.imageDisplayTime = imageDisplayTime * 1000;
    }

    ElsaInitConfig.ElsaInitConfigBuilder builder = new ElsaInitConfig.ElsaInitConfigBuilder();
    // Integer.valueOf needs a decimal integer string: a null or non-numeric appId throws
    // NumberFormatException, and init is never reached.
    builder.setAppId(Integer.valueOf(ElsaGlobalConfig.appId));
    builder.setBusinessId(businessId);

    builder.setCameraToken(ElsaGlobalConfig.cameraPrivacyToken);
    builder.setAudioToken(ElsaGlobalConfig.audioPrivacyToken);

    // A missing "elsaLog" key gives 1.
    builder.setElsaLog(ArgUtils.getIntOrDefault(params, "elsaLog", 1));
    builder.setContext(ClipperContext.getContext());

    builder.setCameraFacing(cameraMode);
    // The aspect is fixed at 5 whatever the params contain.
    builder.setVideoAspect(5);
    recordMRNView.init(builder.build());
  }

  @EdfuMRNFunction
  public void startRecord(RecordMRNView recordMRNView, ReadableMap params) {
    // The JS field "needAudio" is forwarded as the first startRecord argument.
    boolean needCapture = ArgUtils.getBoolean(params, "needAudio");
    float videoSpeed = (float) ArgUtils.getDouble(params, "recordSpeed");
    // A speed of exactly 0 becomes 1.0, while any other value, such as 2.0, passes through
    // unchanged.
    if (videoSpeed == 0) {
      videoSpeed = 1.0f;
    }
    String filePath = ArgUtils.getString(params, "recordPath");
    recordMRNView.startRecord(needCapture, videoSpeed, filePath);
  }

  @EdfuMRNFunction
  public void stopRecord(RecordMRNView recordMRNView) {
    recordMRNView.stopRecord();
  }

  @EdfuMRNFunction
  public void release(RecordMRNView recordMRNView) {
    recordMRNView.release();
  }

  // JS的 params 是可选参数，可能是readableMap 也可能是 readableArray ，这里只处理所需要的ReadableArray
  @EdfuMRNFunction
  public void seekMusic(RecordMRNView recordMRNView, Object params) {
    if (params instanceof ReadableArray) {
      // The seek position is read from index 0 and narrowed to float; a map argument does nothing.
      recordMRNView.seekMusic((float) ((ReadableArray) params).getDouble(0));
    }
  }

  @EdfuMRNFunction
  public void startMusic(RecordMRNView recordMRNView) {
    recordMRNView.startMusic();
  }

  @EdfuMRNFunction
  public void pauseMusic(RecordMRNView recordMRNView) {
    recordMRNView.pauseMusic();
  }

  @EdfuMRNFunction
  public void resumeMusic(RecordMRNView recordMRNView) {
    recordMRNView.resumeMusic();
  }

  @EdfuMRNFunction
  public void stopMusic(RecordMRNView recordMRNView) {
    recordMRNView.stopMusic();
  }

  @EdfuMRNFunction
  public void clearMusic(RecordMRNView recordMRNView) {
    recordMRNView.clearMusic();
  }

  @EdfuMRNFunction
  public void switchCamera(RecordMRNView recordMRNView) {
    recordMRNView.switchCamera();
  }

  @EdfuMRNFunction
  public void setFilter(RecordMRNView recordMRNView, ReadableMap params) {
    // Each effect call builds a fresh ElsaEffectInfo with only the fields that call needs: a
    // resource path here, a shader id for delete, and a shader id, key and value for updates.
    ElsaEffectInfo effectInfo = new ElsaEffectInfo();
    effectInfo.resourcePath = ArgUtils.getString(params, "path");
    recordMRNView.setFilter(effectInfo);
  }

  @EdfuMRNFunction
  public void deleteFilter(RecordMRNView recordMRNView, ReadableMap params) {
    ElsaEffectInfo effectInfo = new ElsaEffectInfo();
    effectInfo.shaderId = ArgUtils.getString(params, "shaderId");
    recordMRNView.deleteFilter(effectInfo);
  }

  @EdfuMRNFunction
  public void updateFilterParam(RecordMRNView recordMRNView, ReadableMap params) {
    ElsaEffectInfo effectInfo = new ElsaEffectInfo();
    effectInfo.paramValue = (float) ArgUtils.getDouble(params, "value");
    effectInfo.shaderId = ArgUtils.getString(params, "shaderId");
    effectInfo.paramName = ArgUtils.getString(params, "key");
    recordMRNView.updateFilterParam(effectInfo);
  }

  @EdfuMRNFunction
  public void setMusic(RecordMRNView recordMRNView, ReadableMap params) {
    ElsaEffectInfo effectInfo = new ElsaEffectInfo();
    effectInfo.resourcePath = ArgUtils.getString(params, "path");
    // Only the integer 1 turns looping on: 0 or 2 both give false.
    boolean loop = (ArgUtils.getInt(params, "isLoop") == 1);
    recordMRNView.setMusic(effectInfo, loop);
  }

  @EdfuMRNFunction
  public void setCameraFocusPoint(RecordMRNView recordMRNView, ReadableMap params) {
    // Both coordinates are read as doubles and narrowed to float before forwarding.
    recordMRNView.setFocusPoint((float) ArgUtils.getDouble(params, "x"), (float) ArgUtils.getDouble(params, "y"));
  }

  @EdfuMRNFunction
  public void setCameraExposureBias(RecordMRNView recordMRNView, ReadableMap params) {
    int exposureBias = ArgUtils.getInt(params, "exposureBias");
    recordMRNView.setExposureValue(exposureBias);
  }

  @EdfuMRNFunction
  public void setModel(RecordMRNView recordMRNView, ReadableMap params) {
    ElsaModel model = new ElsaModel();
    model.modelPath = ArgUtils.getString(params, "path");
    // The model type arrives as an integer and is forwarded without checking.
    model.modelType = ArgUtils.getInt(params, "type");
    recordMRNView.setModel(model);
  }

  @EdfuMRNFunction
  public void startFlash(RecordMRNView recordMRNView, ReadableMap params) {
    int flashMode = ArgUtils.getInt(params, "flashMode");
    recordMRNView.startFlash(flashMode);
  }

  @EdfuMRNFunction
  public void setPinchCameraZoomFactor(RecordMRNView recordMRNView, ReadableMap params) {
    recordMRNView.setZoomRatio((float) ArgUtils.getDouble(params, "zoomFactor"));
  }

  @EdfuMRNFunction
  public void setScreenBrightness(RecordMRNView recordMRNView, ReadableMap params) {
    // The key is spelled "brightNess" with a capital N, so the JS side must send that exact
    // spelling.
    recordMRNView.setScreenBrightness((float) ArgUtils.getDouble(params, "brightNess"));
  }

  @EdfuMRNFunction
  public void getScreenBrightness(RecordMRNView recordMRNView) {
    recordMRNView.getScreenBrightness();
  }

  @EdfuMRNFunction
  public void startPreview(RecordMRNView recordMRNView) {
    recordMRNView.startPreview();
  }

  @EdfuMRNFunction
  public void stopPreview(RecordMRNView recordMRNView) {
    recordMRNView.stopPreview();
  }

  @EdfuMRNFunction
  public void cancelRecord(RecordMRNView recordMRNView) {
    recordMRNView.cancelRecord();
  }
}
