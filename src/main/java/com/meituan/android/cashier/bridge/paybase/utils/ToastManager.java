/*
 * Shows styled toasts in an activity, and shows the latest toast again if a different activity
 * resumes within one second of it. A ToastRequest carries the message, title, type and duration
 * flag, and show() routes it through the lazily created singleton. showToast stamps the time,
 * stores the request as currentToast and displays it. displayToast binds the request to the
 * activity, and createToast builds the CustomToast, styling the text and adding an icon by type.
 * The lifecycle callback is registered once, with the application of the activity passed on the
 * first getInstance call.
 */
package com.meituan.android.cashier.bridge.paybase.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.sankuai.meituan.android.ui.widget.CustomToast;

import java.lang.ref.WeakReference;

/**
 * toast manager
 */

public final class ToastManager {

    /**
     * Created lazily in getInstance; volatile, so the double-checked lock never hands out a
     * half-built instance.
     */
    public volatile static ToastManager instance;

    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * The latest request from showToast; onActivityResumed reads it and clears it once it is older
     * than one second.
     */
    public ToastRequest currentToast;

    /**
     * The setters for the content return this, for chaining; activityRef and timestamp are filled
     * in by the manager, not by the caller.
     */
    public static class ToastRequest {
        public boolean indefinite;
        public String message;
        public String title;
        public ToastHelper.ToastType type;
        public WeakReference<Activity> activityRef;
        public long timestamp;

        /**
         * Goes through the singleton, so the first call also registers the lifecycle callback with
         * this activity's application.
         */
        public void show(Activity activity) {
            ToastManager.getInstance(activity).showToast(activity, this);
        }

        public WeakReference<Activity> getActivityRef() {
            return activityRef;
        }

        public String getMessage() {
            return message;
        }

        public String getTitle() {
            return title;
        }

        public ToastHelper.ToastType getType() {
            return type;
        }

        public boolean isIndefinite() {
            return indefinite;
        }

        public long getTimestamp() {
            return timestamp;
        }


        public ToastRequest setIndefinite(boolean indefinite) {
            this.indefinite = indefinite;
            return this;
        }

        public ToastRequest setMessage(String message) {
            this.message = message;
            return this;
        }

        public ToastRequest setTitle(String title) {
            this.title = title;
            return this;
        }

        public ToastRequest setType(ToastHelper.ToastType type) {
            this.type = type;
            return this;
        }

        public void setActivityRef(WeakReference<Activity> activityRef) {
            this.activityRef  = activityRef;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }

    public ToastManager(Activity activity) {
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Copied to a local so that the null check and the later uses see the same
                // request.
                ToastRequest toastRequest = ToastManager.this.currentToast;
                if (toastRequest != null) {
                    // re-show a toast shown within the last second if the visible activity changed
                    if (Math.abs(System.currentTimeMillis() - toastRequest.getTimestamp()) <= 1000) {
                        // Re-shows only when the toast was bound to another activity, or that
                        // activity has been collected, so the activity showing it doesn't get it
                        // twice. Example: shown in A at t=1000 ms and B resumes at 1800 ms; 800 is
                        // at most 1000, so it is displayed in B. displayToast rebinds it to B but
                        // keeps the timestamp, so the window still counts from the first show.
                        if (toastRequest.getActivityRef() == null || toastRequest.getActivityRef().get() != activity) {
                            displayToast(activity, toastRequest);
                        }
                    } else {
                        // Past the one-second window the request is dropped, so later resumes skip
                        // the time check entirely.
                        ToastManager.this.currentToast = null;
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

            }
        };
        // The callback fires for every activity in the application, not only this one, which is
        // what lets a toast follow a change of screen.
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Double-checked locking. The activity matters only on the first call; later arguments don't
     * change which application the callback is registered with.
     */
    public static ToastManager getInstance(Activity activity) {
        if (instance == null) {
            synchronized (ToastManager.class) {
                if (instance == null) {
                    instance = new ToastManager(activity);
                }
            }
        }
        return instance;
    }

    /**
     * The entry point for a new toast. The timestamp set here starts the one-second re-show
     * window, and it must be set before display so that onActivityResumed measures from the right
     * time.
     */
    public final void showToast(Activity activity, final ToastRequest toastRequest) {
        currentToast = toastRequest;
        toastRequest.setTimestamp(System.currentTimeMillis());
        displayToast(activity, toastRequest);
    }

    public final void displayToast(Activity activity, ToastRequest toastRequest) {
        // Rebinding on every display lets onActivityResumed compare with the activity the toast
        // was last shown in.
        toastRequest.setActivityRef(new WeakReference<>(activity));
        CustomToast toast = createToast(activity, toastRequest);
        toast.show();
    }

    public final CustomToast createToast(Activity activity, ToastRequest toastRequest) {
        String message = toastRequest.getMessage();
        // The duration code passed to CustomToast is 0 when the request is indefinite and -1
        // otherwise.
        int duration = toastRequest.isIndefinite() ? 0 : -1;
        CustomToast toast = new CustomToast(activity, message, duration);
        int radius = activity.getResources().getDimensionPixelSize(R.dimen.paybase__toast_radius);

        toast.setBackgroundColor(activity.getResources().getColor(R.color.paybase__toast_background_color)).setCornerRadius(radius);

        View view = toast.getView();
        // The text size, title styling and icon apply only when the toast view is a LinearLayout;
        // otherwise only the background colour and corner radius are set.
        if (view instanceof LinearLayout) {
            TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
            if (textView != null) {
                textView.setTextSize(16f);
                // With a title, the text is replaced by ToastHelper's combined styled text in the
                // black3 colour; without one, the plain message from the constructor stays.
                if (!TextUtils.isEmpty(toastRequest.getTitle())) {
                    int color = activity.getResources().getColor(R.color.paybase__black3);
                    textView.setText(ToastHelper.buildStyledText(message, toastRequest.getTitle(), color));
                }
            }
            View toastIcon = null;
            // Only the success and exception types get an icon; any other type, or null, shows
            // none.
            if (ToastHelper.ToastType.TOAST_TYPE_SUCCESS == toastRequest.getType()) {
                toastIcon = View.inflate(activity, R.layout.paybase__toast_icon_right, null);
            } else if (ToastHelper.ToastType.TOAST_TYPE_EXCEPTION == toastRequest.getType()) {
                toastIcon = View.inflate(activity, R.layout.paybase__toast_icon_error, null);
            }
            if (toastIcon != null) {
                toast.setIconView(toastIcon);
            }
        }


        return toast;
    }
}
