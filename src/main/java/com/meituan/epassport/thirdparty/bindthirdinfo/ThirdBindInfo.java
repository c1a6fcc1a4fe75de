/*
 * Carries an account's list of third-party platform bindings across Android Parcels. The outer
 * object writes its list with writeTypedList and rebuilds it through BindInfo.CREATOR. Each
 * BindInfo writes, then reads, its platform string and then its nickname string, in that order.
 */
package com.meituan.epassport.thirdparty.bindthirdinfo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.List;

@Keep
public class ThirdBindInfo implements Parcelable {
    /**
     * Null or empty lists pass through unchanged: writeTypedList marks a null list, and
     * createTypedArrayList then returns null rather than an empty list.
     */
    public List<BindInfo> thirdBindingInfo;


    public ThirdBindInfo(Parcel in) {
        // Must mirror writeToParcel: each element is rebuilt by BindInfo.CREATOR, so changing the
        // element type on one side only breaks unparceling.
        thirdBindingInfo = in.createTypedArrayList(BindInfo.CREATOR);
    }

    public List<BindInfo> getThirdBindingInfo() {
        return thirdBindingInfo;
    }

    /**
     * Used by the Parcelable machinery to rebuild instances; the field must stay public static and
     * named CREATOR.
     */
    public static final Creator<ThirdBindInfo> CREATOR = new Creator<ThirdBindInfo>() {
        @Override
        public ThirdBindInfo createFromParcel(Parcel in) {
            return new ThirdBindInfo(in);
        }

        @Override
        public ThirdBindInfo[] newArray(int size) {
            return new ThirdBindInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(thirdBindingInfo);
    }

    @Keep
    public static class BindInfo implements Parcelable {
        /**
         * 该账号绑定的第三方平台
         */
        public String thirdPlatform;
        /**
         * 第三方账号昵称
         */
        public String nickName;

        public BindInfo(Parcel in) {
            // Read order must match writeToParcel, platform first and then nickname; swapping one
            // side only would swap the two values on the receiving end.
            thirdPlatform = in.readString();
            nickName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(thirdPlatform);
            dest.writeString(nickName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<BindInfo> CREATOR = new Creator<BindInfo>() {
            @Override
            public BindInfo createFromParcel(Parcel in) {
                return new BindInfo(in);
            }

            @Override
            public BindInfo[] newArray(int size) {
                return new BindInfo[size];
            }
        };

        public String getNickName() {
            return nickName;
        }

        public String getThirdPlatform() {
            return thirdPlatform;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setThirdPlatform(String thirdPlatform) {
            this.thirdPlatform = thirdPlatform;
        }
    }
}
