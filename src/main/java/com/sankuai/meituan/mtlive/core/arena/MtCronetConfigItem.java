/*
 * Experiment item for the media Cronet config key. Unlike the items that read only a raw value, it
 * gets both value and the full ABTestResult through the base two-argument constructor. getConfig
 * takes the "cronetConfig" entry from the result's params, turns it into a string and parses it as
 * a JSONObject. A missing, empty or unparsable entry yields null after a failure log. There is no
 * loadConfig, and getKey returns the key passed to the base constructor.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.mode.ABTestResult;

import org.json.JSONObject;

public class MtCronetConfigItem extends AbstractArenaItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;

    static {
        PaladinFacade.recordId(-2169916239250782294L);
    }

    public MtCronetConfigItem(Context context) {
        // The base lookup runs before the PatchProxy check below, so a redirect installed for this
        // constructor cannot skip it.
        super(context, "ab_arena_mtcronet_media_config_android");
        Object[] args = {context};
        ChangeQuickRedirect redirect = MtCronetConfigItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8861927)) {
            PatchProxy.accessDispatch(args, this, redirect, 8861927);
            return;
        }
        this.context = context;
    }

    @Override
    public String getKey() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = MtCronetConfigItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12947206)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 12947206);
        }
        return "ab_arena_mtcronet_media_config_android";
    }

    @Override
    public Object getConfig() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = MtCronetConfigItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15307553)) {
            return PatchProxy.accessDispatch(args, this, redirect, 15307553);
        }
        try {
            ABTestResult result = abtestResult;
            if (result != null) {
                Object rawConfig = result.params.get("cronetConfig");
                // Non-null entries of any type are reduced to their string form before parsing. A
                // null entry stays null and fails the emptiness test below.
                String cronetConfig = rawConfig == null ? null : String.valueOf(rawConfig);
                Log.d("ABTestMTCronetConfig", "cronetConfig: " + cronetConfig);
                if (!TextUtils.isEmpty(cronetConfig)) {
                    // Example: an entry of {"a":1} yields a JSONObject whose key a maps to 1.
                    // Parsing happens on every call, so each call returns a new object.
                    return new JSONObject(cronetConfig);
                }
            }
        } catch (Exception e) {
            // A parse failure, or an exception while reading params, is only printed. Control then
            // falls through to the failure log and returns null.
            e.printStackTrace();
        }
        Log.d("ABTestMTCronetConfig", "cronetConfig get failed!");

        return null;
    }
}
