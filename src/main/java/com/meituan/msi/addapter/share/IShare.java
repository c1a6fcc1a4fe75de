/*
 * Declares the extendable mtShare call, flagged to run on the UI thread, which takes an
 * MTShareParam and replies with an MTShareResponse.
 */
package com.meituan.msi.addapter.share;

import android.support.annotation.NonNull;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

public interface IShare extends IMsiApi {

    @MsiApiMethod(name = "mtShare", request = MTShareParam.class, response = MTShareResponse.class, onUiThread = true, version = "1.0.1", isExtendable = true)
    void share(@NonNull final MTShareParam shareParam, @NonNull final ApiContext2 apiContext2);

}
