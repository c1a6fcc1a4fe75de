/*
 * Listener contract through which KlSetCityInfo forwards each incoming city parameter.
 */
package com.rentenia.android.extendapi.setcity;

import com.meituan.msi.api.extension.kl.city.SetCityInfoParam;

public interface SetCityInfoCallback {
    void onCityInfoSet(SetCityInfoParam param);
}
