/*
 * Exposes the pull-to-refresh header to React Native under the name
 * MRNPullRefreshHeaderLoadingView and maps its props onto MrnPullRefreshHeader. The loading and
 * idle image sources are each unpacked into a uri and a sceneToken, and tipVisible toggles the
 * tip.
 */
package com.meituan.android.mrn.component.pullrefresh;

import android.support.annotation.NonNull;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

@ReactModule(name = PullRefreshHeaderLoadingViewManager.REACT_CLASS)
public class PullRefreshHeaderLoadingViewManager extends SimpleViewManager<MrnPullRefreshHeader> {
    public static final String REACT_CLASS = "MRNPullRefreshHeaderLoadingView";

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @NonNull
    @Override
    public MrnPullRefreshHeader createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new MrnPullRefreshHeader(reactContext);
    }

    @ReactProp(name = "loadingImgSource")
    public void setPullRefreshingImageDrawable(MrnPullRefreshHeader view, ReadableMap loadingImgSource) {
        // A null map returns early, so the view keeps whatever image it had; a missing uri or
        // sceneToken key is passed on as an empty string.
        if (loadingImgSource == null) return;
        String loadingImgPath = loadingImgSource.hasKey("uri") ? loadingImgSource.getString("uri") : "";
        String sceneToken = loadingImgSource.hasKey("sceneToken") ? loadingImgSource.getString("sceneToken") : "";
        view.setRefreshingImage(loadingImgPath, sceneToken);
    }

    @ReactProp(name = "idleImgSource")
    public void setPullStartImageDrawable(MrnPullRefreshHeader view, ReadableMap idleImgSource) {
        // Same unpacking as loadingImgSource, but the result goes to setPullImage.
        if (idleImgSource == null) return;
        String idleImagSrc = idleImgSource.hasKey("uri") ? idleImgSource.getString("uri") : "";
        String sceneToken = idleImgSource.hasKey("sceneToken") ? idleImgSource.getString("sceneToken") : "";
        view.setPullImage(idleImagSrc, sceneToken);
    }

    /**
     * Defaults to true when the prop is absent or reset.
     */
    @ReactProp(name = "tipVisible", defaultBoolean = true)
    public void setTipVisible(MrnPullRefreshHeader view, Boolean showTip) {
        view.setTipVisible(showTip);
    }

}
