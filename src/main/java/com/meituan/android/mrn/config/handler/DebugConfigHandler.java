/*
 * Looks up an entry's value under its key in the "mrn_debug_config" preferences on every call,
 * wraps it so any JSON value can be read, and reports the entry available only when a value is
 * found.
 */
package com.meituan.android.mrn.config.handler;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.mrn.common.AppContextHolder;
import com.meituan.android.mrn.utils.config.ConfigHandler;

/**
 * Config values a developer set by hand, kept as JSON in the "mrn_debug_config" preferences under
 * the entry's key; used in debug builds only.
 */
public class DebugConfigHandler implements ConfigHandler<ManagedConfigHandler> {

    public static final String PREFS = "mrn_debug_config";

    /**
     * Nothing to set up: values are read fresh on every call.
     */
    @Override
    public void activate(ManagedConfigHandler node) {
    }

    @Override
    public void deactivate(ManagedConfigHandler node) {
    }

    @Override
    public Object getValue(ManagedConfigHandler node) {
        Context context = AppContextHolder.getContext();
        // With no app context there are no preferences to read.
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String json = prefs.getString(node.key, null);
        // Wrapping the stored text under "v" lets numbers, strings and arrays be read too: stored
        // 42 becomes {"v":42} and is read as the node's type; text that does not parse gives null.
        return json == null ? null : ConfigJson.read("{\"v\":" + json + "}", "v", node.getType());
    }

    @Override
    public boolean isAvailable(ManagedConfigHandler node) {
        // Reads the preferences again, so the answer follows the latest stored value.
        return getValue(node) != null;
    }
}
