/*
 * Parcelable holder for a share type plus two groups of four strings (category, action, label,
 * value), one primary and one secondary. writeToParcel writes the int and then each group with
 * writeParcelable, which records the group's class and then calls Params.writeToParcel. The Parcel
 * constructor reads in the same order and resolves the groups through the Params class loader.
 * Either group may be null: writeParcelable writes a null marker and readParcelable returns null.
 */
package com.sankuai.android.share.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShareMgeParams implements Parcelable {
    /**
     * Shared by the PatchProxy checks on the outer class; Params keeps its own separate hook.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7737306409320779598L);
    }

    /**
     * Its only constructor reads from a Parcel, so this code builds Params instances only through
     * CREATOR.
     */
    public static class Params implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String category;

        public String action;

        public String label;

        public String value;

        public Params(Parcel in) {
            Object[] os = {in};
            ChangeQuickRedirect changeQuickRedirect = Params.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 4817833)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect, 4817833);
                return;
            }
            // Four strings in the same order that writeToParcel writes them; a mismatch would
            // shift values between fields.
            category = in.readString();
            action = in.readString();
            label = in.readString();
            value = in.readString();
        }
        public static final Parcelable.Creator<Params> CREATOR = new Parcelable.Creator<ShareMgeParams.Params>() {
            @Override
            public Params createFromParcel(Parcel source) {
                return new Params(source);
            }
            @Override
            public Params[] newArray(int size) {
                return new Params[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            Object[] os = {dest, new Integer(flags)};
            ChangeQuickRedirect changeQuickRedirect = Params.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 9281166)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect, 9281166);
                return;
            }
            // Null strings are allowed; Parcel.writeString records them, so readString gives null
            // back.
            dest.writeString(category);
            dest.writeString(action);
            dest.writeString(label);
            dest.writeString(value);
        }
    }

    /**
     * Plain int code; its meaning is set by the callers.
     */
    public int shareType;

    public Params primaryParams;

    public Params secondaryParams;

    /**
     * Leaves shareType at 0 and both groups null.
     */
    public ShareMgeParams() {
    }

    public ShareMgeParams(Parcel in) {
        Object[] os = {in};
        ChangeQuickRedirect changeQuickRedirect = ShareMgeParams.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 7805393)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 7805393);
            return;
        }
        shareType = in.readInt();
        // The Params class loader lets readParcelable load the class named in the Parcel and find
        // its CREATOR; the secondary group is read second, matching the write order.
        primaryParams = in.readParcelable(Params.class.getClassLoader());
        secondaryParams = in.readParcelable(Params.class.getClassLoader());
    }
    public static final Parcelable.Creator<ShareMgeParams> CREATOR = new Parcelable.Creator<ShareMgeParams>() {
        @Override
        public ShareMgeParams createFromParcel(Parcel source) {
            return new ShareMgeParams(source);
        }
        @Override
        public ShareMgeParams[] newArray(int size) {
            return new ShareMgeParams[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] os = {dest, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect = ShareMgeParams.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 12084929)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 12084929);
            return;
        }
        dest.writeInt(shareType);
        // flags is passed down so each nested Params is written under the same flags as its
        // parent.
        dest.writeParcelable(primaryParams, flags);
        dest.writeParcelable(secondaryParams, flags);

    }

}
