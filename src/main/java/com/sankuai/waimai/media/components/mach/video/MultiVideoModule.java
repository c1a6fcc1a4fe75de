/*
 * Exposes the video manager to Mach JavaScript as module "MachMultiVideo" with the methods
 * videoInRect and videoOutRect. invoke parses the JSON args with Gson into a Parameter and drops
 * the call when parsing fails, the index is negative, the player id is empty or the method is
 * empty; otherwise it forwards index and player id to the shared MultiVideoManager. No reply is
 * ever sent through callbackId or jsBridgeHost. methods() and module() return the names this
 * module declares through JSInvokeNativeMethod.
 */
package com.sankuai.waimai.media.components.mach.video;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.foundation.utils.log.LogUtils2;
import com.sankuai.waimai.mach.js.JSInvokeNativeMethod;
import com.sankuai.waimai.mach.jsv8.JsCallback;

@Keep
public class MultiVideoModule implements JSInvokeNativeMethod {
    static {
        PaladinFacade.recordId(4168046593784353485L);
    }

    public static final String METHOD_VIDEO_IN_RECT = "videoInRect";
    public static final String METHOD_VIDEO_OUT_RECT = "videoOutRect";
    public static final String MODULE_NAME = "MachMultiVideo";
    public static ChangeQuickRedirect changeQuickRedirect;

    public Gson gson;

    public MultiVideoModule() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 474994)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 474994);
        } else {
            gson = new Gson();
        }
    }

    /**
     * Returns null for empty args, and any exception thrown while parsing, such as malformed JSON,
     * is swallowed and also gives null, so invoke needs only a null check.
     */
    private Parameter parseArgs(String args) {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 10806592)) {
            return (Parameter) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 10806592);
        }
        try {
            if (TextUtils.isEmpty(args)) {
                return null;
            }

            return gson.fromJson(args, Parameter.class);
        } catch (Exception e) {}

        return null;
    }

    private void videoInRect(Parameter parameter) {
        if (PatchProxy.isSupport(new Object[]{parameter}, this, changeQuickRedirect, 12506005)) {
            PatchProxy.accessDispatch(new Object[]{parameter}, this, changeQuickRedirect, 12506005);
            return;
        }
        // Reached only after invoke's checks, so parameter is non-null with a non-negative index
        // and a non-empty player id.
        LogUtils2.log("MultiVideoManager->MultiVideoModule", "videoInRect() " + parameter.index);
        MultiVideoManager.getInstance().onVideoInRect(parameter.index, parameter.playerId);
    }

    private void videoOutRect(Parameter parameter) {
        if (PatchProxy.isSupport(new Object[]{parameter}, this, changeQuickRedirect, 2796935)) {
            PatchProxy.accessDispatch(new Object[]{parameter}, this, changeQuickRedirect, 2796935);
            return;
        }
        LogUtils2.log("MultiVideoManager->MultiVideoModule", "videoOutRect() " + parameter.index);
        MultiVideoManager.getInstance().onVideoOutRect(parameter.index, parameter.playerId);
    }

    @Override
    public void invoke(String method, String args, String callbackId, JsCallback jsBridgeHost) {
        if (PatchProxy.isSupport(new Object[]{method, args, callbackId, jsBridgeHost}, this, changeQuickRedirect, 7205163)) {
            PatchProxy.accessDispatch(new Object[]{method, args, callbackId, jsBridgeHost}, this, changeQuickRedirect, 7205163);
            return;
        }
        Parameter parameter = parseArgs(args);
        // The index and player-id checks repeat the ones in VideoSlot, so bad input is dropped
        // before any slot is looked up or created.
        if (parameter == null || parameter.index < 0 || TextUtils.isEmpty(parameter.playerId) || TextUtils.isEmpty(method)) {
            return;
        }

        // A method name other than the two constants falls through the switch and is ignored.
        switch (method) {
            case METHOD_VIDEO_IN_RECT: {
                videoInRect(parameter);
                break;
            }
            case METHOD_VIDEO_OUT_RECT: {
                videoOutRect(parameter);
                break;
            }
        }
    }

    @Override
    public String[] methods() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13434382)) {
            return (String[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13434382);
        }
        // A new array is built on each call, so callers may change it without affecting later
        // calls.
        return new String[]{
                METHOD_VIDEO_IN_RECT,
                METHOD_VIDEO_OUT_RECT,
        };
    }

    @Override
    public String module() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10139933)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10139933);
        }
        return MODULE_NAME;
    }

    /**
     * JSON shape of the args, for example {"index":2,"playerId":"a@x"}.
     */
    @Keep
    public static final class Parameter {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("index")
        public int index;

        @SerializedName("playerId")
        public String playerId;

        public Parameter() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11920074)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11920074);
            } else {
                // Gson uses this no-argument constructor when present, so JSON lacking "index"
                // keeps -1 and invoke rejects it.
                index = -1;
            }
        }
    }
}
