/*
 * Registers this component library with React Native, which calls the two factory methods to get
 * every view manager and native module the library exposes. Each call builds fresh instances, so
 * nothing is shared between two React instances that use the package.
 */
package com.meituan.android.mrn.component;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.textinput.MRNTextInputViewManager;
import com.meituan.android.mrn.component.Touchable.MTouchableOpacityManager;
import com.meituan.android.mrn.component.alert.AlertModule;
import com.meituan.android.mrn.component.blurview.BlurViewManager;
import com.meituan.android.mrn.component.bottomSheet.RCTBottomSheetViewManager;
import com.meituan.android.mrn.component.cardview.MRNCardViewManager;
import com.meituan.android.mrn.component.list.MListViewManager;
import com.meituan.android.mrn.component.list.item.MListExpressionManager;
import com.meituan.android.mrn.component.list.item.MListViewFooterManager;
import com.meituan.android.mrn.component.list.item.MListViewHeaderManager;
import com.meituan.android.mrn.component.list.item.MListViewItemManager;
import com.meituan.android.mrn.component.list.turbo.view.TurboListViewManager;
import com.meituan.android.mrn.component.mrntextview.MRNTextViewManager;
import com.meituan.android.mrn.component.mrntextview.MRNVirtualTextViewManager;
import com.meituan.android.mrn.component.mrnwebview.MRNNewTitansWebViewManager;
import com.meituan.android.mrn.component.mrnwebview.MRNTitansWebViewManager;
import com.meituan.android.mrn.component.mrnwebview.MRNWebViewModule;
import com.meituan.android.mrn.component.pageview.MRNPageViewManager;
import com.meituan.android.mrn.component.pullrefresh.PullRefreshHeaderLoadingViewManager;
import com.meituan.android.mrn.component.pullslidepage.PullSlidePageManager;
import com.meituan.android.mrn.component.realtimeblurview.RealTimeBlurViewManager;
import com.meituan.android.mrn.component.shadowview.MRNShadowViewManager;
import com.meituan.android.mrn.component.skeleton.MrnSkeletonViewManager;
import com.meituan.android.mrn.component.video.VideoViewManagerFactory;
import com.reactnativecommunity.cameraroll.CameraRollModule;

import java.util.Arrays;
import java.util.List;

/**
 * The constructor does nothing and the class keeps no state, so creating several copies has no
 * side effects.
 */
public class MRNComponentPackage implements ReactPackage {
    public MRNComponentPackage() {
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The context argument is ignored. Arrays.asList returns a fixed-size list in the order
        // written here, so a caller that adds or removes entries gets
        // UnsupportedOperationException. The video manager comes from VideoViewManagerFactory
        // instead of a constructor.
        return Arrays.asList(new ViewManager[]{new MRNVirtualTextViewManager(), new MRNTextViewManager(), new BlurViewManager(), new RealTimeBlurViewManager(), new MRNCardViewManager(), new MRNShadowViewManager(), new MrnSkeletonViewManager(), new TurboListViewManager(), new MListViewManager(), new MListViewHeaderManager(), new MListViewFooterManager(), new MListViewItemManager(), new MListExpressionManager(), new MTouchableOpacityManager(), VideoViewManagerFactory.createViewManager(), new MRNTitansWebViewManager(), new MRNNewTitansWebViewManager(), new RCTBottomSheetViewManager(), new MRNPageViewManager(), new MRNTextInputViewManager(), new PullSlidePageManager(), new PullRefreshHeaderLoadingViewManager()});
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each module, unlike the view managers, receives the application context, and all three
        // are new for each call.
        return Arrays.asList(new NativeModule[]{new AlertModule(reactContext), new MRNWebViewModule(reactContext), new CameraRollModule(reactContext)});
    }
}
