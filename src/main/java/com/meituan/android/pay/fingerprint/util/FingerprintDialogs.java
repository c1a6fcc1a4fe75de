/*
 * Closes the fingerprint page by removing every FingerprintFragment from the activity's support
 * FragmentManager, one transaction per fragment.
 */
package com.meituan.android.pay.fingerprint.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.meituan.android.pay.jshandler.FingerprintFragment;

/**
 * Closes the fingerprint verification page shown in an activity.
 */
public final class FingerprintDialogs {
    private FingerprintDialogs() {
    }

    /** Removes every FingerprintFragment of the activity. */
    public static void dismiss(FragmentActivity activity) {
        // A finishing activity is skipped, since its fragments go away with it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof FingerprintFragment) {
                // commitAllowingStateLoss lets the removal run even after the activity saved its
                // state, where commit would throw.
                manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
    }
}
