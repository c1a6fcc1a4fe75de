/*
 * Declares the jumpToLauncher MSI API, which runs on the UI thread, is marked extendable, and
 * takes only the API context for reporting its outcome.
 */
package com.meituan.msi.api.jumptolauncher;

import android.support.annotation.NonNull;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

public interface IJumpToLauncher extends IMsiApi {

    @MsiApiMethod(name = "jumpToLauncher", onUiThread = true, isExtendable = true)
    void jumpToLauncher(@NonNull ApiContext2 api);
}
