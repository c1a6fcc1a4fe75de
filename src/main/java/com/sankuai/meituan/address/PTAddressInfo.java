/*
 * Holds one address record for Gson, with addressId and addressEncrypId mapped to the JSON keys id
 * and encryptId, together with location, contact, tag and source data. The constructor starts the
 * city, area, business area, address and channel text as empty strings and the source as user
 * choice. equals matches records by address type through AddressTypes, isValidAddress checks text
 * and coordinates, and toString dumps JSON. The constructor and every method first offer their
 * arguments to PatchProxy, which may run a patch in place of the body.
 */
package com.sankuai.meituan.address;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.base.BaseConstants;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@Keep
public class PTAddressInfo {

    /**
     * Tolerance for the coordinate checks in equals and isValidAddress; because it is a float, it
     * widens to a double near 0.000001 but not exactly that value.
     */
    public static final float DOUBLE_ACCURACY = 0.000001f;
    public static final String CHANNEL_PT = "pt";

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-7695948124365297077L);
    }

    /**
     * PT地址 id
     */
    @SerializedName("id")
    public long addressId;

    /**
     * PT地址 加密 id
     */
    @SerializedName("encryptId")
    public String addressEncrypId;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 城市 id
     */
    public long cityId;

    /**
     * 城市名称
     */
    public String cityName;

    /**
     * 地址所在区域 id
     */
    public long areaId;

    /**
     * 地址所在区域名称
     */
    public String areaName;

    /**
     * 业务商圈 id
     */
    public String businessAreaId;
    /**
     * 业务商圈名称
     */
    public String businessAreaName;

    /**
     * 地址名称
     */
    public String address;

    /**
     * 纬度
     */
    public double latitude;

    /**
     * 经度
     */
    public double longitude;

    /**
     * 精度
     */
    public float accuracy;

    /**
     * 门牌号
     */
    public String houseNumber;

    /**
     * 联系方式
     */
    public String phone;

    /**
     * 联系人名称
     */
    public String name;

    /**
     * 标签
     */
    public AddressTag addressTag;

    /**
     * 地址标签列表
     */
    public List<JsonObject> addressTagList;

    /**
     * 性别
     */
    public String gender;

    /**
     * 地址类型
     */
    public int addressType;

    /**
     * 数据来源
     *
     * {@link PTAddressSource}
     */
    public PTAddressSource sourceType;

    /**
     * 变更类型
     */
    public int changeType;

    /**
     * 是否调用 LBS 定位产生
     */
    public boolean fromLocate;

    /**
     * 地址所属渠道
     */
    public String channel;

    /**
     * 美团 poi id
     */
    public String mtPoiId;

    public String mapCategory;

    public String regeoDetail;

    /**
     * 附加信息
     */
    public String extraData;

    public String categoryMappingType;

    /**
     * 位置信息相关的内容
     */
    @Nullable
    public LocationInfo locationInfo;


    /**
     * When a patch handles construction it returns early, so none of the defaults below are
     * applied.
     */
    public PTAddressInfo() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1106866)) {
            PatchProxy.accessDispatch(args, this, redirect, 1106866);
            return;
        }
        cityName = "";
        areaName = "";
        businessAreaId = "";
        businessAreaName = "";
        address = "";
        addressType = 0;
        sourceType = PTAddressSource.SOURCE_TYPE_USER_CHOOSE;
        channel = "";
    }

    /**
     * The checks run in order: class, then identity, then type, then city, then a type-specific
     * rule, so records of different types never match. Example: two type-10 records in city 5 at
     * different coordinates are equal, but the same pair with city 0 is not.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        Object[] args = {obj};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11028602)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 11028602);
        }

        if (obj == null || (getClass() != obj.getClass())) {
            return false;
        }
        if (this == obj) {
            return true;
        }

        PTAddressInfo info = (PTAddressInfo) obj;

        if (info.addressType != addressType) {
            return false;
        }
        // A zero or negative city id on either side rejects equality, even when both sides hold
        // the same value.
        if (info.cityId <= 0 || cityId <= 0) {
            return false;
        }
        if (info.cityId != cityId) {
            return false;
        }

        //如果是 已经选择的 poi 点
        if (AddressTypes.isPoiAddressType(info.addressType)) {
            return true;
        } else if (AddressTypes.isAreaAddressType(info.addressType)) {
            // Area records also need equal area ids; coordinates and address text are ignored.
            return info.areaId == this.areaId;
        } else {
            // Other types need the argument's address to be non-empty and equal to this one, and
            // both coordinates within DOUBLE_ACCURACY. Example: two records with address "A" and
            // equal longitudes, at latitudes 30.0 and 30.0000005, are equal.
            return !(TextUtils.isEmpty(info.address) || !TextUtils.equals(info.address, address))
                    && Math.abs(info.latitude - latitude) <= DOUBLE_ACCURACY
                    && Math.abs(info.longitude - longitude) <= DOUBLE_ACCURACY;
        }
    }

    /**
     * 判断地址是否有效
     *
     * @return 地址非空且经纬度均不为 0 时返回 true
     */
    public boolean isValidAddress() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 465501)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 465501);
        }
        // A coordinate within DOUBLE_ACCURACY of zero fails the check, so a point exactly on the
        // equator or prime meridian is rejected like an unset one; an empty or null address also
        // fails.
        if (TextUtils.isEmpty(address)
                || (Math.abs(latitude) <= DOUBLE_ACCURACY)
                || (Math.abs(longitude) <= DOUBLE_ACCURACY)) {
            return false;
        }
        return true;
    }


    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7892744)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 7892744);
        }
        String blankJson = "";
        // Serializes through the shared Gson in BaseConstants; any exception yields an empty
        // string instead of propagating.
        try {
            return BaseConstants.gson.toJson(this);
        } catch (Exception ignore) {
            return blankJson;
        }
    }

    /**
     * Extra location data; formattedDetailId starts as an empty string unless a patch handles
     * construction.
     */
    @Keep
    public static class LocationInfo {

        public static ChangeQuickRedirect changeQuickRedirect;

        public String formattedDetailId;

        public LocationInfo() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 13343172)) {
                PatchProxy.accessDispatch(args, this, redirect, 13343172);
                return;
            }
            formattedDetailId = "";
        }

    }

    /**
     * Tag with no constructor defaults, so tagId and tagName stay 0 and null until assigned.
     */
    @Keep
    public static class AddressTag {

        public static ChangeQuickRedirect changeQuickRedirect;

        public int tagId;

        public String tagName;
    }
}
