/*
 * Shows short toasts for an activity and replays any toast younger than one second on the next
 * different activity that resumes, so a message raised just before navigation is still seen.
 * ToastConfig.show resolves the text and hands the config to the lazily created singleton. Its
 * enqueue either shows the config against an explicit view, or stamps it, records it and shows it
 * on the activity. Lifecycle callbacks registered on the Application when the singleton is first
 * built do the replay and prune entries older than a second.
 */
package com.meituan.epassport.base.utils;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ToastManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created once by getInstance; activities passed in later do not change which Application
     * holds the callbacks.
     */
    public static ToastManager instance;
    /**
     * Recent activity-bound toasts, newest first because enqueue inserts at index 0.
     */
    public List<ToastConfig> toasts;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    static {
        PaladinFacade.recordId(5872147192263310807L);
    }

    public ToastManager(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 1716116)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 1716116);
            return;
        }
        toasts = new ArrayList<>();
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // 一秒内的提示在新的页面上再显示一次
                for (int i = toasts.size() - 1; i >= 0; i--) {
                    ToastConfig toast = toasts.get(i);
                    // Example: a toast shown on A at t=1000 is shown again when B resumes at
                    // t=1600, and activityRef then points to B; any resume after t=2000 drops it.
                    // A replay does not refresh the timestamp, so the window always counts from
                    // the first show.
                    if (System.currentTimeMillis() - toast.timestamp > 1000) {
                        toasts.remove(i);
                    } else if (toast.activityRef == null || toast.activityRef.get() != activity) {
                        showOnActivity(toast, activity);
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only prunes expired entries; live toasts are kept even when their activity is
                // the one being destroyed.
                for (int i = toasts.size() - 1; i >= 0; i--) {
                    ToastConfig toast = toasts.get(i);
                    if (System.currentTimeMillis() - toast.timestamp > 1000) {
                        toasts.remove(i);
                    }
                }
            }
        };
        // Registered on the Application, so the resume of every activity is seen, not just this
        // one.
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public static class ToastConfig {

        public static ChangeQuickRedirect changeQuickRedirect;

        public String text;
        public View view;
        public int gravity;
        public WeakReference<Activity> activityRef;
        public long timestamp;
        public int textRes;
        public int marginLeft;
        public int marginTop;
        public int marginRight;
        public int marginBottom;
        public boolean longDuration;
        public boolean hasIcon;
        public int iconRes;

        public ToastConfig() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 16558595)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 16558595);
                return;
            }
            // textRes -1 marks "no string resource"; gravity stays 0, which selects the default
            // bottom placement in showView.
            textRes = -1;
            longDuration = false;
            hasIcon = false;
        }

        public ToastConfig setText(String text) {
            this.text = text;
            return this;
        }

        public ToastConfig setView(View view) {
            this.view = view;
            return this;
        }

        public ToastConfig setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public void show(Activity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 8179806)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 8179806);
                return;
            }
            // Resource text is used only when no literal text is set, and it is then stored in
            // text, so replays reuse it; a missing resource is ignored.
            if (TextUtils.isEmpty(text) && textRes != -1) {
                try {
                    text = activity.getResources().getString(textRes);
                } catch (Resources.NotFoundException ignore) {
                }
            }
            // Without text, nothing is shown or recorded.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            ToastManager.getInstance(activity).enqueue(this, activity);
        }
    }

    public static void showView(ToastConfig config, View parent) {
        if (PatchProxy.isSupport(new Object[]{config, parent}, null, changeQuickRedirect, 15109512)) {
            PatchProxy.accessDispatch(new Object[]{config, parent}, null, changeQuickRedirect, 15109512);
            return;
        }
        // Shown as a system toast placed like the in-window one: at the configured gravity, or
        // 200px above the bottom centre by default.
        Toast toast = Toast.makeText(parent.getContext(), config.text, config.longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (config.gravity == 0) {
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
        } else {
            // Any non-zero gravity is applied with zero offsets.
            toast.setGravity(config.gravity, 0, 0);
        }
        toast.show();
    }

    public static void showOnActivity(ToastConfig config, Activity activity) {
        if (PatchProxy.isSupport(new Object[]{config, activity}, null, changeQuickRedirect, 14515045)) {
            PatchProxy.accessDispatch(new Object[]{config, activity}, null, changeQuickRedirect, 14515045);
            return;
        }
        // activityRef is set before showing, so a later resume of this same activity is skipped by
        // the replay loop.
        config.activityRef = new WeakReference<>(activity);
        // The content view is used only for its context.
        View parent = activity.findViewById(android.R.id.content);
        showView(config, parent);
    }

    public static ToastManager getInstance(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 9406195)) {
            return (ToastManager) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 9406195);
        }
        // The activity matters only on the first call, when it is used to construct the instance.
        if (instance == null) {
            synchronized (ToastManager.class) {
                if (instance == null) {
                    instance = new ToastManager(activity);
                }
            }
        }
        return instance;
    }

    public final void enqueue(ToastConfig config, Activity activity) {
        if (PatchProxy.isSupport(new Object[]{config, activity}, this, changeQuickRedirect, 13838544)) {
            PatchProxy.accessDispatch(new Object[]{config, activity}, this, changeQuickRedirect, 13838544);
            return;
        }
        // View-bound toasts are shown at once with that view's context and are never timestamped
        // or recorded, so they are never replayed.
        if (config.view != null) {
            showView(config, config.view);
        } else {
            // A fresh timestamp starts the one-second replay window.
            config.timestamp = System.currentTimeMillis();
            toasts.add(0, config);
            showOnActivity(config, activity);
        }
    }
}
