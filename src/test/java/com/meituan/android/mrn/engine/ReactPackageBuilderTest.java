package com.meituan.android.mrn.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.aurora.AuroraReporter;
import com.meituan.android.mrn.container.MRNSceneCompatDelegate;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/** The native packages a page's engine gets: MRN's modules and view managers, found through the IMRNPackageBuilder registration. */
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
        for (ReactPackage reactPackage : new MRNSceneCompatDelegate(null, null, 0).collectPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                modules.add(module.getName());
            }
            for (ViewManager manager : reactPackage.createViewManagers(context)) {
                views.add(manager.getName());
            }
        }
        assertTrue(modules.toString(), modules.contains("MRNKeyboardInput"));
        assertTrue(modules.toString(), modules.contains("MSIBridge"));
        assertTrue(views.toString(), views.contains("MRNTextView"));
        assertTrue(views.toString(), views.contains("MRNBottomSheetView"));
        assertTrue(views.toString(), views.contains("MRNVideoPlayerView"));
    }
}
