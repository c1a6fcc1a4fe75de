/*
 * Handles custom-tag actions from a bridge call and applies them to the reporter StatusStore of
 * the current RecceContext. The first JSON element names the action and the remaining elements are
 * its arguments. Every path returns an empty byte array, including when no context or reporter is
 * present.
 */
package com.meituan.android.recce.bridge;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.reporter.StatusStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CustomTagBridge extends BridgeBase {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-8567540599933656652L);
    }

    @Override
    public byte[] handleAction(JsonArray args) throws Exception {
        if (!PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 1718112)) {
            Iterator<JsonElement> itr = args.iterator();
            // An empty args array makes this first next() throw NoSuchElementException out of
            // handleAction.
            String type = itr.next().getAsString();
            RecceContext context = getRecceContext();
            if (context != null) {
                StatusStore statusStore = context.getReporter();
                if (statusStore == null) {
                    return new byte[0];
                }
                switch (type) {
                    case "set_custom_tags":
                        Map<String, String> custom_tags = new HashMap<>();
                        // Remaining elements are read as key, value pairs:
                        // ["set_custom_tags","a","1","b","2"] stores {a=1, b=2}. A repeated key
                        // keeps its last value, and an odd count makes the second next() throw
                        // NoSuchElementException.
                        for (; itr.hasNext(); ) {
                            custom_tags.put(itr.next().getAsString(), itr.next().getAsString());
                        }
                        statusStore.putStatuses(custom_tags);
                        break;
                    case "remove_custom_tags":
                        List<String> deleted = new ArrayList<>();
                        while (itr.hasNext()) {
                            deleted.add(itr.next().getAsString());
                        }
                        statusStore.removeStatuses(deleted);
                        break;
                    case "remove_all_custom_tags":
                        statusStore.clearStatuses();
                        break;
                    default:
                        // An unknown action only logs a warning and still returns an empty result.
                        Log.w("RaptorBridge", "没有匹配的 action: " + type);
                        break;
                }
            }
            return new byte[0];
        } else {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 1718112);
        }
    }
}
