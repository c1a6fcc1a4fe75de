/*
 * Registers a React Native view manager whose functions only hand their parameter array or map to
 * an EmptyMRNView, for downloading a resource by URL or by name, creating a file and transforming
 * a URL. Results return to JS through the listed callback names. Every forwarding method except
 * createNewFile also carries EdfuMRNWorkThread.
 */
package com.meituan.android.elsa.clipper.mrn;

import android.support.annotation.NonNull;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.meituan.android.paladin.PaladinFacade;

@ReactModule(name = "EdfuVideoEmptyMRNView")
public class EmptyViewManager extends EdfuBaseMRNViewManager<EmptyMRNView> {

  static {
    PaladinFacade.recordId(-1124427842714369645L);
  }

  public EmptyViewManager(Class<EmptyMRNView> viewClass) {
    super(viewClass);
  }

  @NonNull
  @Override
  public EmptyMRNView createViewInstance(@NonNull ThemedReactContext reactContext) {
    EmptyMRNView result = new EmptyMRNView(reactContext);

    // The same themed context goes both to the constructor and to setReactContext.
    result.setReactContext(reactContext);

    return result;
  }

  @Override
  public String[] getCallbackFunctions() {
    // The event names the view may raise to JS; the spelling must match what the view sends.
    return new String[] {
        "onDownloadResourceByUrl",
        "onDownloadResourceByName",
        "onCreateNewFile",
        "onCompose",
        "onGetTransformedUrl"
    };
  }

  @EdfuMRNFunction
  @EdfuMRNWorkThread
  public void downloadResourceByUrl(EmptyMRNView recordMRNView, ReadableArray params) {
    recordMRNView.downloadResourceByUrl(params);
  }

  @EdfuMRNFunction
  @EdfuMRNWorkThread
  public void downloadResourceByName(EmptyMRNView recordMRNView, ReadableArray params) {
    recordMRNView.downloadResourceByName(params);
  }

  @EdfuMRNFunction
  public void createNewFile(EmptyMRNView recordMRNView, ReadableMap params) {
    recordMRNView.createNewFile(params);
  }

  @EdfuMRNFunction
  @EdfuMRNWorkThread
  public void transformUrl(EmptyMRNView recordMRNView, ReadableArray params) {
    recordMRNView.transformUrl(params);
  }
}
