/*
 * Request body for setCityInfo: a list of cities, each holding a display name and a numeric id.
 */
package com.meituan.msi.api.extension.kl.city;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@MsiSupport
public class SetCityInfoParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The param checker treats the list as required.
     */
    @MsiParamChecker(required = true)
    public List<CityInfo> cityInfo;

    static {
        // Records this class's fixed id with PaladinFacade once, when the class is loaded.
        PaladinFacade.recordId(2989356052588395011L);
    }

    @MsiSupport
    public static class CityInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 城市名
         */
        public String cityName;
        /**
         * 城市id
         */
        public int cityId;
    }
}
