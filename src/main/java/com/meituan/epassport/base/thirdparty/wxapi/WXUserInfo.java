/*
 * Carries a set of profile and error fields, including a list of strings, across Android Parcels
 * as a Parcelable value object. The Parcel constructor, reached through CREATOR, reads the eleven
 * fields in the same order that writeToParcel writes them. Both methods first let PatchProxy take
 * over the call when a patch supports it. The getters hand back the fields directly, including the
 * privilege list itself, so changes made through that list affect this object.
 */
package com.meituan.epassport.base.thirdparty.wxapi;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@Keep
public class WXUserInfo implements Parcelable {
    // hot-fix hook; when a patch is installed, calls are dispatched to it
    public static ChangeQuickRedirect changeQuickRedirect;

    public String nickname;

    public int sex;

    public String province;

    public String openid;

    public String city;

    public String country;

    public String headimgurl;

    public List<String> privilege;

    public String unionid;

    public int errcode;

    public String errmsg;

    static {
        // Registers the class with PaladinFacade once, at class load.
        PaladinFacade.recordId(-8466741015532061623L);
    }

    /**
     * When a patch handles construction, the body is skipped and every field keeps its Java
     * default of null or 0.
     */
    public WXUserInfo(Parcel source) {
        Object[] os = {source};
        ChangeQuickRedirect changeQuickRedirect = WXUserInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 6808762)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 6808762);
            return;
        }
        nickname = source.readString();
        sex = source.readInt();
        province = source.readString();
        openid = source.readString();
        city = source.readString();
        country = source.readString();
        headimgurl = source.readString();
        // createStringArrayList pairs with writeStringList below. A list written as null is read
        // back as null, not as an empty list, so callers of getPrivilege must handle null.
        privilege = source.createStringArrayList();
        unionid = source.readString();
        errcode = source.readInt();
        errmsg = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] os = {dest, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect = WXUserInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 8855364)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 8855364);
            return;
        }
        dest.writeString(nickname);
        dest.writeInt(sex);
        dest.writeString(province);
        dest.writeString(openid);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(headimgurl);
        // Keep this position in step with createStringArrayList in the constructor; moving it
        // would misalign unionid, errcode and errmsg on read.
        dest.writeStringList(privilege);
        dest.writeString(unionid);
        dest.writeInt(errcode);
        dest.writeString(errmsg);
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public List<String> getPrivilege() {
        // Returns the live list, not a copy.
        return privilege;
    }

    public String getProvince() {
        return province;
    }

    public int getSex() {
        return sex;
    }

    public String getUnionid() {
        return unionid;
    }

    /**
     * createFromParcel forwards to the Parcel constructor; newArray returns an array of nulls for
     * the framework to fill.
     */
    public static final Creator<WXUserInfo> CREATOR = new Creator<WXUserInfo>() {
        @Override
        public WXUserInfo createFromParcel(Parcel source) {
            return new WXUserInfo(source);
        }

        @Override
        public WXUserInfo[] newArray(int size) {
            return new WXUserInfo[size];
        }
    };
}
