/*
 * Declares one callback for activity results and the value object it receives, which carries the
 * receiving activity along with the codes and data from that result.
 */
package com.meituan.android.mrn.event.listeners;

import android.app.Activity;
import android.content.Intent;

/**
 * Told when an MRN page gets the result of a page it opened.
 */
public interface ActivityResultListener {

    void onActivityResult(ActivityResult event);

    /** One activity result, with the page that got it. */
    class ActivityResult {
        /**
         * All four values are stored as passed and never changed; data is the returned Intent,
         * which Android may pass as null.
         */
        private final Activity activity;
        private final int requestCode;
        private final int resultCode;
        private final Intent data;

        public ActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }

        public Activity getActivity() {
            return activity;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public int getResultCode() {
            return resultCode;
        }

        public Intent getData() {
            return data;
        }
    }
}
