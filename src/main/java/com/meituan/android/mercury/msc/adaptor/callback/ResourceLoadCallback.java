/*
 * Receives the result of a resource load: onSuccess with a possibly null resource, or onError with
 * an error.
 */
package com.meituan.android.mercury.msc.adaptor.callback;

import android.support.annotation.Nullable;

import com.meituan.android.mercury.msc.adaptor.core.MSCError;
import com.meituan.met.mercury.load.core.DDResource;

public interface ResourceLoadCallback {

    void onSuccess(@Nullable DDResource resource);
    void onError(MSCError error);

}
