/*
 * Maps React Native view commands onto MrnPageView lifecycle calls. getLifecycleEvents pairs the
 * names didAppear and didDisappear with ids 1 and 2, and the two receive methods route those ids
 * or names to onAppear and onDisappear. Both ignore a null view and unknown commands, and neither
 * reads its array argument.
 */
package com.meituan.android.mrn.component.pageview;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class PageViewCommands {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PageViewCommands() {
    }

    /**
     * Builds a new map on each call; the ids here must stay in step with the cases in
     * receiveCommandById.
     */
    public static Map<String, Integer> getLifecycleEvents() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 9175685)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 9175685);
        } else {
            Map<String, Integer> eventMap = MapBuilder.newHashMap();
            eventMap.put("didAppear", 1);
            eventMap.put("didDisappear", 2);
            return eventMap;
        }
    }

    public static void receiveCommandById(MrnPageView view, int commandId, @Nullable ReadableArray getAnimationDelay) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(commandId), getAnimationDelay}, (Object) null, changeQuickRedirect, 13744759)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(commandId), getAnimationDelay}, (Object) null, changeQuickRedirect, 13744759);
        } else if (view != null) {
            // Id 1 shows the fragment and id 2 hides it; any other id does nothing.
            switch (commandId) {
                case 1:
                    view.onAppear();
                    break;
                case 2:
                    view.onDisappear();
            }

        }
    }

    public static void receiveCommandByName(MrnPageView view, String commandIdStr, @Nullable ReadableArray getAnimationDelay) {
        if (PatchProxy.isSupport(new Object[]{view, commandIdStr, getAnimationDelay}, (Object) null, changeQuickRedirect, 513989)) {
            PatchProxy.accessDispatch(new Object[]{view, commandIdStr, getAnimationDelay}, (Object) null, changeQuickRedirect, 513989);
        } else if (view != null) {
            // Matches the same names returned by getLifecycleEvents; other names do nothing.
            switch (commandIdStr) {
                case "didAppear":
                    view.onAppear();
                    break;
                case "didDisappear":
                    view.onDisappear();
            }

        }
    }
}
