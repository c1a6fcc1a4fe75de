/*
 * Carries one API hook entry (alias, name, scope, JSON params and two flags) and moves it either
 * as an Android Parcel or through the jscore DecodingFactory. Both the factory and the Parcel
 * creator build nodes with the no-arg constructor, so every node starts from its defaults before
 * any field is filled. Parceling writes params as JSON text and parses it back into a JsonObject
 * on read.
 */
package com.meituan.android.mrn.msi;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.dianping.jscore.model.DecodingFactory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class MRNApiHookNode implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String aliasName;
    public String name;
    public String scope;
    public JsonObject params;
    public boolean isSync; //是否同步
    public boolean useCache; //是否使用缓存

    /**
     * Creates empty arrays and default nodes for jscore decoding; createInstance returns a node
     * with scope "default", isSync false and useCache true.
     */
    public static final DecodingFactory<MRNApiHookNode> decodingFactory =
            new DecodingFactory<MRNApiHookNode>() {
                @Override
                public MRNApiHookNode[] createArray(int size) {
                    return new MRNApiHookNode[size];
                }

                @Override
                public MRNApiHookNode createInstance() {
                    return new MRNApiHookNode();
                }
            };
    public MRNApiHookNode() {
        // When PatchProxy reports a replacement for this constructor, the call is dispatched there
        // and the defaults below are not assigned.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6537233)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6537233);
            return;
        }
        scope = "default";
        isSync = false;
        useCache = true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, 2051313)) {
            PatchProxy.accessDispatch(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, 2051313);
            return;
        }
        // The write order here must match createFromParcel exactly: three strings, two flag bytes,
        // then params; reordering one side misreads every later field.
        dest.writeString(this.aliasName);
        dest.writeString(this.name);
        dest.writeString(this.scope);
        dest.writeByte(this.isSync ? (byte) 1 : (byte) 0);
        dest.writeByte(this.useCache ? (byte) 1 : (byte) 0);
        // params must be set before parceling because its toString() is called here; its JSON text
        // goes last.
        dest.writeString(this.params.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MRNApiHookNode> CREATOR = new Creator<MRNApiHookNode>() {
        @Override
        public MRNApiHookNode createFromParcel(Parcel source) {
            MRNApiHookNode node = new MRNApiHookNode();
            node.aliasName = source.readString();
            node.name = source.readString();
            node.scope = source.readString();
            // Any non-zero byte reads as true, which matches the 1/0 written by writeToParcel.
            node.isSync = source.readByte() != 0;
            node.useCache = source.readByte() != 0;
            JsonParser parser = new JsonParser();
            // getAsJsonObject throws if the parsed text is not a JSON object, for example "[]".
            node.params = parser.parse(source.readString()).getAsJsonObject();
            return node;
        }

        @Override
        public MRNApiHookNode[] newArray(int size) {
            return new MRNApiHookNode[size];
        }
    };
}
