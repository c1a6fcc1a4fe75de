/*
 * Shows a BaseDialogFragment tagged with its class simple name, replacing any fragment already
 * under that tag. It returns true when show succeeds and false when state is saved or show throws,
 * and wraps other failures in EPassportException.
 */
package com.meituan.epassport.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import com.meituan.epassport.base.error.EPassportException;

public class DialogShowHelper {

    public static <U> boolean showSmsVerifyFragment(
            final FragmentManager manager,
            final Class<? extends BaseDialogFragment> fragment,
            @NonNull final BaseDialogFragment.ResultCallback<U> callback, Bundle args) throws EPassportException {
        // Transactions after state save would fail, so this returns early.
        if (manager.isStateSaved()) {
            return false;
        }
        try {
            // Flushes pending adds so that a fragment just shown under the tag can be found and
            // removed.
            manager.executePendingTransactions();
            BaseDialogFragment fragmentDestroyed = (BaseDialogFragment) (manager.findFragmentByTag(fragment.getSimpleName()));
            if (fragmentDestroyed != null) {
                manager.beginTransaction().remove(fragmentDestroyed).commit();
            }
            BaseDialogFragment dialog = fragment.newInstance();
            dialog.setArguments(args);
            dialog.setCallback(callback);

            try {
                dialog.show(manager, fragment.getSimpleName());
                return true;
            } catch (Exception ignored) {
                //ignored
            }
            return false;
        } catch (Throwable e) {
            throw new EPassportException("cannot show SMS verification fragment");
        }
    }
}
