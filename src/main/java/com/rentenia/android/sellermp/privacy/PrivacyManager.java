/*
 * Shows the privacy-consent dialog and acts on the user's answer. showPrivacyDialog builds a
 * PrivacyDialogConfig from an app title and an HTML policy text, then passes it to
 * PrivacyDialogManager with the Application and a PrivacyCallback. When the user consents and an
 * Activity is present, the callback finishes startup through MainApplication.initAppCreate(true)
 * and opens MainActivity. When consent is refused, it calls clearAppData instead. Callers get the
 * instance from a holder class, so the shared PrivacyManager is created once.
 */
package com.rentenia.android.sellermp.privacy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.rentenia.android.launch.statistics.LaunchStatistics;
import com.rentenia.android.sellermp.MainActivity;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.export.PendingActivity;
import com.rentenia.android.ui.klprivacydialog.export.PrivacyCallback;
import com.rentenia.android.ui.klprivacydialog.export.PrivacyDialogConfig;
import com.rentenia.android.ui.klprivacydialog.export.PrivacyDialogManager;
import com.meituan.android.aurora.AuroraApplication;

public final class PrivacyManager {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(9171051254501299057L);
    }

    private PrivacyManager() {

    }

    /**
     * The JVM creates the instance when SingletonHolder is first initialized; class initialization
     * runs once, so no explicit locking is needed.
     */
    public static PrivacyManager getInstance() {
        return PrivacyManager.SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        public static final PrivacyManager instance = new PrivacyManager();

        public static PrivacyManager getInstance() {
            return instance;
        }
    }

    @SuppressLint("TypeForceCastDetector")
    public static boolean clearAppData(Context context) {

        // clearApplicationUserData wipes the app's private data, and the system then kills the
        // process; its return value only tells whether the request was started. A null service
        // yields false.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            return activityManager.clearApplicationUserData();
        }
        return false;
    }

    public void showPrivacyDialog(Application application) {
        PrivacyDialogConfig.PrivacyConfigBuilder builder = new PrivacyDialogConfig.PrivacyConfigBuilder("示例应用",
                "感谢您使用示例应用！我们非常重视您的个人信息和隐私保护。为了更好的保障您的个人权益，在您使用我们的产品前，请您认真阅读以下说明及<span style='color:blue'><a href=https://page.example/html/privacy/index.html>《隐私政策》</a></span>的全部内容，同意并接受全部条款后开始使用我们的产品和服务：<br>" +
                        "1. 为向您提供基本服务，我们会遵循正当、合法、必要的原则收集和使用必要的信息；<br>" +
                        "2. 基于您的授权我们可能会收集和使用您的位置信息以便完成送货签到等配送服务信息，您有权拒绝或取消授权；<br>" +
                        "3. 未经您的授权同意，我们不会将您的信息共享给第三方或用于您未授权的其他用途。<br>" +
                        "我们会严格按照政策内容使用和保护您的个人信息，感谢您的信任！"
        );
        builder.setContent("您需要同意《示例应用隐私政策》，才可以继续使用我们的服务哦");
        PrivacyDialogManager.getInstance().init(application, builder.build(), new PrivacyCallback() {
            @Override
            public void onPrivacyResult(boolean b, PendingActivity pendingActivity, Activity activity) {
                // Both consent and a non-null activity are needed, because the activity is the
                // context the MainActivity intent starts from.
                if (b && activity != null) {
                    ((MainApplication) AuroraApplication.getApplication()).initAppCreate(true);
                    Intent intent = new Intent();
                    intent.setClass(activity, MainActivity.class);
                    activity.startActivity(intent);
                    // Zero for both the enter and exit animation, so the switch to MainActivity
                    // shows no transition.
                    activity.overridePendingTransition(0, 0);
                }else {
                    // When consent is refused and the activity is null, nothing happens.
                    if (activity != null) {
                        clearAppData(activity.getApplicationContext());
                    }
                }
            }

            @Override
            public void onRedirect(PendingActivity pendingActivity, Activity activity) {
                // A redirect only ends launch statistics; no navigation happens here.
                LaunchStatistics.finishLaunch();
            }
        });
    }
}
