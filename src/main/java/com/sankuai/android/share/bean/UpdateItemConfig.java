/*
 * Parcelable carrying one update entry: version code, download URL, message and file hash. The
 * Parcel holds an int followed by three strings, and the constructor reads them back in that
 * order. fileHash is parceled but has no getter here, so other code reaches it only through the
 * public field.
 */
package com.sankuai.android.share.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UpdateItemConfig implements Parcelable {
    /**
     * Shared by the PatchProxy checks in this class; a patch found for a method id replaces that
     * method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(6117630798614422474L);
    }

    public int versionCode;

    public String downloadUrl;

    public String updateMessage;

    public String fileHash;

    /**
     * Reads the int first and then the three strings, mirroring writeToParcel; reordering either
     * side would shift values between fields.
     */
    public UpdateItemConfig(Parcel source) {
        Object[] os = {source};
        ChangeQuickRedirect changeQuickRedirect = UpdateItemConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 14616524)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 14616524);
            return;
        }
        versionCode = source.readInt();
        downloadUrl = source.readString();
        updateMessage = source.readString();
        fileHash = source.readString();
    }

    /**
     * Android requires this static CREATOR; it rebuilds instances through the Parcel constructor.
     */
    public static final Creator<UpdateItemConfig> CREATOR = new Creator<UpdateItemConfig>() {
        @Override
        public UpdateItemConfig createFromParcel(Parcel source) {
            return new UpdateItemConfig(source);
        }

        @Override
        public UpdateItemConfig[] newArray(int size) {
            return new UpdateItemConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves versionCode at 0 and the three strings null.
     */
    public UpdateItemConfig() {
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] os = {dest, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect = UpdateItemConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2836701)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2836701);
            return;
        }
        // The write order here is the contract the Parcel constructor relies on: int, download
        // URL, message, hash.
        dest.writeInt(versionCode);
        dest.writeString(downloadUrl);
        dest.writeString(updateMessage);
        dest.writeString(fileHash);
    }
}
