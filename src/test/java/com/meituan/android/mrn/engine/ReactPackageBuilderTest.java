/*
 * Boots the app with consent and builds the package list a page scene uses, through
 * MRNSceneCompatDelegate.collectPackages. Every package is asked for its native modules and view
 * managers against one ReactApplicationContext. Names go into sets, so duplicates across packages
 * collapse and only presence is checked. The pull-refresh view manager found along the way is kept
 * to create a header view and drive its tip-visibility prop.
 */
package com.meituan.android.mrn.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.aurora.AuroraReporter;
import com.meituan.android.mrn.component.pullrefresh.MrnPullRefreshHeader;
import com.meituan.android.mrn.component.pullrefresh.PullRefreshHeaderLoadingViewManager;
import com.meituan.android.mrn.container.MRNSceneCompatDelegate;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/** The native packages a page's engine gets: its exceptions module, MRN's modules and view managers, found through the IMRNPackageBuilder registration. */
@RunWith(RobolectricTestRunner.class)
public class ReactPackageBuilderTest {

    @Test
    public void pageGetsTheMrnModulesAndViewManagers() {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        assertEquals("ok", AuroraReporter.results.get("mrn.init"));

        ReactApplicationContext context = new ReactApplicationContext(app);
        Set<String> modules = new HashSet<>();
        Set<String> views = new HashSet<>();
        PullRefreshHeaderLoadingViewManager pullRefreshHeader = null;
        // The delegate is built with two nulls and zero, so collectPackages has to work without a
        // host screen.
        for (ReactPackage reactPackage : new MRNSceneCompatDelegate(null, null, 0).collectPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                modules.add(module.getName());
            }
            // Views are matched by getName, not by class. The instanceof check only captures the
            // pull-refresh manager for the steps below.
            for (ViewManager manager : reactPackage.createViewManagers(context)) {
                views.add(manager.getName());
                if (manager instanceof PullRefreshHeaderLoadingViewManager) {
                    pullRefreshHeader = (PullRefreshHeaderLoadingViewManager) manager;
                }
            }
        }
        // Each message prints the whole set, so a failure shows which names were actually
        // registered.
        assertTrue(modules.toString(), modules.contains("MRNKeyboardInput"));
        assertTrue(modules.toString(), modules.contains("MSIBridge"));
        assertTrue(views.toString(), views.contains("MRNTextView"));
        assertTrue(views.toString(), views.contains("MRNBottomSheetView"));
        assertTrue(views.toString(), views.contains("MRNVideoPlayerView"));
        assertTrue(modules.toString(), modules.contains("ExceptionsManager"));
        assertTrue(views.toString(), views.contains("MRNPullRefreshHeaderLoadingView"));
        // a list's pull-to-refresh header made by its manager, its tip hidden by the prop
        MrnPullRefreshHeader header = pullRefreshHeader.createViewInstance(new ThemedReactContext(context, app));
        // A fresh header starts with its tip shown, so the next assertion measures the prop's
        // effect rather than a default.
        assertEquals(View.VISIBLE, header.tipText.getVisibility());
        pullRefreshHeader.setTipVisible(header, false);
        // Passing false yields INVISIBLE, not GONE, so the tip keeps its layout space.
        assertEquals(View.INVISIBLE, header.tipText.getVisibility());
    }
}
