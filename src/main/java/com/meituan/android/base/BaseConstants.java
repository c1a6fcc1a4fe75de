/*
 * Shared constants; gson is taken from the GsonProvider singleton once, when the interface is
 * initialized.
 */
package com.meituan.android.base;

import com.google.gson.Gson;
import com.sankuai.meituan.model.GsonProvider;

public interface BaseConstants {
    String currencySymbol = String.valueOf('¥');
    Gson gson = GsonProvider.getInstance().getGson();
    String[] mapPackages = new String[]{"com.google.android.apps.maps", "com.baidu.BaiduMap"};
}
