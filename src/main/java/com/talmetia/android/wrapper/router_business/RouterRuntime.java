/*
 * Adapts the shared "city" property store to the Router interface: getCityId reads the stored
 * cityId, and a listener added in the constructor forwards changes of that key to whichever
 * CityListener is set.
 */
package com.talmetia.android.wrapper.router_business;

import android.content.Context;

import com.meituan.android.talmetia.ChangeListener;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.talmetia.PropertyStore;
import com.meituan.android.talmetia.annotation.Builder;
import com.talmetia.android.wrapper.router.RouterInitAdapter;
import com.sankuai.meituan.router.Router;

public class RouterRuntime implements Router {

    public PropertyStore cityStore;

    /**
     * Built under id "rt" to fill the "rt" parameter of setup.router; cityStore is looked up here,
     * so it is set before any other method can run.
     */
    @Builder(id = "rt", targetType = RouterInitAdapter.class, targetMethod = "setup.router", targetParameter = "rt")
    public RouterRuntime(Context context) {
        cityStore = TalmeTiaProxy.INSTANCE.getService("city");
        cityStore.addListener(new ChangeListener() {
            @Override
            public void onChanged(PropertyStore propertyStore, String name) {
                // cityListener is read on each change, so a listener set later still gets updates;
                // other keys, or changes while none is set, are dropped.
                if (cityListener != null && "cityId".equals(name)) {
                    cityListener.onCityChanged(getCityId());
                }
            }
        });
    }

    public CityListener cityListener;

    @Override
    public void setCityListener(CityListener cityListener) {
        this.cityListener = cityListener;
    }

    @Override
    public long getCityId() {
        // Returns -1 when no cityId is stored.
        return cityStore.get("cityId", -1L);
    }
}
