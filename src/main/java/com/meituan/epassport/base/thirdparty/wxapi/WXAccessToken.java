/*
 * Holds a set of token and error values as public fields and carries them across Android Parcels.
 * CREATOR rebuilds an instance through the Parcel constructor, which reads the fields in exactly
 * the order writeToParcel writes them, so the two methods must change together. In both methods,
 * when PatchProxy reports that a patch takes the call, the patch runs and the method's own body is
 * skipped entirely. The getters return the fields unchanged.
 */
package com.meituan.epassport.base.thirdparty.wxapi;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class WXAccessToken implements Parcelable {
    // hot-fix hook; when a patch is installed, calls are dispatched to it
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Framework entry point for unparcelling: createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<WXAccessToken> CREATOR = new Creator<WXAccessToken>() {
        @Override
        public WXAccessToken createFromParcel(Parcel source) {
            return new WXAccessToken(source);
        }

        @Override
        public WXAccessToken[] newArray(int size) {
            return new WXAccessToken[size];
        }
    };
    static {
        // Runs once when the class is loaded, registering it with PaladinFacade under a fixed id.
        PaladinFacade.recordId(8476570434045872669L);
    }

    public String access_token;

    /**
     * As ints, expires_in and errcode default to 0, never null, unlike the String fields.
     */
    public int expires_in;

    public String refresh_token;

    public String openid;

    public String scope;

    public String unionid;

    public int errcode;

    public String errmsg;

    public WXAccessToken(Parcel source) {
        Object[] os = {source};
        ChangeQuickRedirect changeQuickRedirect = WXAccessToken.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2178767)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2178767);
            return;
        }
        // Reads must match writeToParcel field by field. A String read where an int was written,
        // or a skipped field, shifts every later value. Null strings round-trip as null.
        access_token = source.readString();
        expires_in = source.readInt();
        refresh_token = source.readString();
        openid = source.readString();
        scope = source.readString();
        unionid = source.readString();
        errcode = source.readInt();
        errmsg = source.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] os = {dest, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect = WXAccessToken.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 9949324)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 9949324);
            return;
        }
        dest.writeString(this.access_token);
        dest.writeInt(this.expires_in);
        dest.writeString(this.refresh_token);
        dest.writeString(this.openid);
        dest.writeString(this.scope);
        dest.writeString(this.unionid);
        dest.writeInt(this.errcode);
        dest.writeString(this.errmsg);
    }

    public String getAccessToken() {
        return access_token;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getExpiresIn() {
        return expires_in;
    }

    public String getOpenid() {
        return openid;
    }

    public String getRefreshToken() {
        return refresh_token;
    }

    public String getScope() {
        return scope;
    }

    public String getUnionid() {
        return unionid;
    }
}
