/*
 * Describes one outgoing MSI API call: name, scope, arbitrary args, a callback id and a separate
 * JsonObject of dynamic arguments. The constructor gives innerArgs an empty object, so it stays
 * non-null unless it is replaced.
 */
package com.meituan.android.mrn.msi;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class MSIApiRequestNode {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public String scope;
    public Object args;
    public String callbackId;

    public JsonObject innerArgs; //动态参数

    public MSIApiRequestNode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12024142)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12024142);
            return;
        }
        innerArgs = new JsonObject();
    }

    /**
     * Builds a request in which every call gets the same fixed callbackId "1000" and an empty
     * innerArgs.
     */
    public static MSIApiRequestNode create(String name, String scope, Object args) {
        if (PatchProxy.isSupport(new Object[]{name, scope, args}, null, changeQuickRedirect, 4367719)) {
            return (MSIApiRequestNode) PatchProxy.accessDispatch(new Object[]{name, scope, args}, null, changeQuickRedirect, 4367719);
        }

        MSIApiRequestNode requestNode = new MSIApiRequestNode();
        requestNode.name = name;
        requestNode.scope = scope;
        requestNode.args = args;
        requestNode.callbackId = "1000";
        return requestNode;
    }


    /**
     * Replaces rather than merges the existing inner arguments; passing null leaves the field
     * null.
     */
    public void setInnerArgs(JsonObject innerArgs) {
        this.innerArgs = innerArgs;
    }

}
