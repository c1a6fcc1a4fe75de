/*
 * Generic wrapper whose single field receives the JSON "body" member under Gson naming, so a
 * payload of any type D can be parsed inside it.
 */
package com.meituan.met.mercury.load.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public class Envelope<D> {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(2143253392433925049L);
    }

    @SerializedName("body")
    public D body;

}
