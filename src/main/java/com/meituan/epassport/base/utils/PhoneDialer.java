/*
 * Opens the system dialer with a number filled in, and on failure shows a toast instead of
 * throwing.
 */
package com.meituan.epassport.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.rentenia.android.sellermp.R;

public class PhoneDialer {

    public static final String TAG = PhoneDialer.class.getSimpleName();

    public static void dial(Context context, String phoneNumber) {
        // A null context is ignored silently, since it is needed both to start the activity and to
        // build the toast.
        if (context == null) {
            return;
        }
        try {
            // ACTION_DIAL only shows the number in the dialer; the user must still place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            Log.e(TAG, "Can't find android.intent.action.DIAL");
            ToastUtils.showToastSafely(context, context.getString(R.string.epassport_not_dial));
        } catch (Throwable t) {
            Log.e(TAG, t.toString());
            ToastUtils.showToastSafely(context, context.getString(R.string.epassport_unknown_error));
        }
    }
}
