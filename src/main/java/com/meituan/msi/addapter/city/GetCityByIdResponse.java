/*
 * Result of getCityById and getCityByIdSync, holding one city's fields as public members that are
 * set and read directly.
 */
package com.meituan.msi.addapter.city;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetCityByIdResponse {

    public long id;

    public String name;

    public String rank;

    public String pinyin;

    /**
     * The coordinates and the two flags are boxed types, so each can be null when absent, unlike
     * the primitive id.
     */
    public Double latitude;

    public Double longitude;

    public String destinationOffset;

    public String divisionStr;

    public Boolean isOpen;

    public Boolean isOversea;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3423246722930690831L);
    }
}
