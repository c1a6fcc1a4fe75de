/*
 * Static helpers for the FFP code. They convert between org.json types and Java collections, test
 * view visibility, and search a view tree for a tagged inspect view or measure its depth. They
 * also format and read wall-clock time, build RN keys and test bit flags. Each public static
 * method first asks PatchProxy whether a patch covers its id and, if so, returns the patched
 * result without running its own body. The JSON conversion helpers swallow JSONException and
 * return whatever was built before the failure.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FFPUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(940442446654081332L);
    }

    @NonNull
    public static Set<String> toStringSet(@Nullable JSONArray jsonArray) {
        // Robust hotfix dispatch
        Object[] args = {jsonArray};
        ChangeQuickRedirect redirect = FFPUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8599346)) {
            return (Set<String>) PatchProxy.accessDispatch(args, null, redirect, 8599346);
        }
        // Null or empty input returns the immutable shared empty set, so callers must not add to
        // it; otherwise a new mutable HashSet is returned.
        if (jsonArray == null || jsonArray.length() == 0) {
            return Collections.emptySet();
        }
        Set<String> result = new HashSet<>();
        try {
            // Duplicates collapse into one entry. An element that cannot be read as a string
            // throws, which ends the loop but keeps the strings added before it.
            for (int i = 0; i < jsonArray.length(); i++) {
                result.add(jsonArray.getString(i));
            }
        } catch (JSONException ignore) {
        }
        return result;
    }

    public static boolean isViewShown(View view, boolean checkGlobalVisibleRect) {
        // The boolean is boxed as a byte, 1 or 0, for the patch arguments.
        Object[] args = {view, new Byte(checkGlobalVisibleRect ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = FFPUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 13695410)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 13695410);
        }
        if (view == null) {
            return false;
        }

        //检查visibility
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }

        //检查alpha
        if (view.getAlpha() == 0) {
            return false;
        }

        //检查上层view是否隐藏
        if (checkGlobalVisibleRect) {
            // getGlobalVisibleRect returns false when no part of the view survives clipping by its
            // ancestors and the window, which catches cases the local checks miss; the Rect itself
            // is discarded.
            return view.getGlobalVisibleRect(new Rect());
        }

        return true;
    }

    public static View findInspectView(@NonNull View target) {
        Object[] args = {target};
        ChangeQuickRedirect redirect = FFPUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9446772)) {
            return (View) PatchProxy.accessDispatch(args, null, redirect, 9446772);
        }
        // depth-first search for the view tagged as the inspect view
        LinkedList<View> iterator = new LinkedList<>();
        // Pre-order search: children are pushed last to first, so child 0 is popped and checked
        // before its siblings, and the target itself is checked first.
        iterator.push(target);
        while (iterator.size() > 0) {
            View view = iterator.pop();
            if ("ffp_inspect_view".equals(view.getTag(Constants.INSPECT_VIEW_TAG_KEY))) {
                return view;
            }
            if (!(view instanceof ViewGroup)) {
                continue;
            }
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = childCount - 1; i >= 0; i--) {
                iterator.push(viewGroup.getChildAt(i));
            }
        }
        // When no view in the tree carries the tag, the target itself is returned.
        return target;
    }

    public static int getViewDepth(View target) {
        Object[] args = {target};
        ChangeQuickRedirect redirect = FFPUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5692851)) {
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, 5692851);
        }
        // A null view has depth 0, and a single non-group view has depth 1.
        if(target == null) return 0;
        if (!(target instanceof ViewGroup)) {
            return 1;
        }

        // Example: a FrameLayout holding a LinearLayout that holds one TextView. The root pops at
        // depth 1 and pushes the LinearLayout at 2, whose leaf TextView sets maxDepth to 3. An
        // empty ViewGroup stays at 1.
        int maxDepth = 1;
        LinkedList<Pair<ViewGroup, Integer>> stack = new LinkedList<>();
        stack.push(new Pair<>((ViewGroup) target, 1));
        while (stack.size() > 0) {
            Pair<ViewGroup, Integer> pair = stack.pop();
            ViewGroup childContainer = pair.first;
            int depth = pair.second;
            maxDepth = Math.max(maxDepth, depth);
            int childCount = childContainer.getChildCount();
            for (int i = childCount - 1; i >= 0; i--) {
                View view = childContainer.getChildAt(i);
                if (view instanceof ViewGroup) {
                    stack.push(new Pair<>((ViewGroup) view, depth + 1));
                } else {
                    // Leaf children are counted here without being pushed, since they have no
                    // children to visit.
                    maxDepth = Math.max(maxDepth, depth + 1);
                }
            }
        }

        return maxDepth;
    }

    public static boolean isViewVisible(View view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = FFPUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5492357)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 5492357);
        }
        // Runs the same checks as isViewShown, minus the ancestor clipping test.
        return isViewShown(view, false);
    }

    @NonNull
    public static <T> Map<String, T> jsonToMap(@Nullable JSONObject jsonObject) {
        Object[] args = {jsonObject};
        ChangeQuickRedirect redirect = FFPUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8367958)) {
            return (Map<String, T>) PatchProxy.accessDispatch(args, null, redirect, 8367958);
        }
        if (jsonObject == null || jsonObject.length() == 0) {
            return Collections.emptyMap();
        }
        Map<String, T> result = new HashMap<>();
        Iterator<String> iterator = jsonObject.keys();
        try {
            while (iterator.hasNext()) {
                String key = iterator.next();
                // The cast to T is unchecked, so values keep whatever type org.json stored, such
                // as String, Integer, JSONObject or JSONObject.NULL. A mismatch only surfaces
                // where the caller reads them as T.
                result.put(key, (T) jsonObject.get(key));
            }
        } catch (JSONException ignore) {
        }
        return result;
    }

    public static JSONObject mapToJson(@NonNull Map<String, Object> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = FFPUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9519332)) {
            return (JSONObject) PatchProxy.accessDispatch(args, null, redirect, 9519332);
        }
        // A fresh JSONObject is built on each call. A put that throws JSONException, such as one
        // with a null key or a NaN value, ends the loop, and the entries added so far are
        // returned.
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException ignore) {
        }
        return jsonObject;
    }

    public static void putJsonSafely(JSONObject jsonObject, String name, Object value) {
        Object[] args = {jsonObject, name, value};
        ChangeQuickRedirect redirect = FFPUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8295051)) {
            PatchProxy.accessDispatch(args, null, redirect, 8295051);
            return;
        }
        try {
            // Any exception, including a JSONException or one from a null jsonObject, is printed
            // and swallowed instead of propagating.
            jsonObject.put(name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * SimpleDateFormat keeps mutable state, so each thread gets its own instance. It is created
     * lazily on that thread's first get, with millisecond precision in the default locale and time
     * zone.
     */
    public static final ThreadLocal<DateFormat> dateFormatHolder = new ThreadLocal<DateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        }
    };

    public static String formatTime(long time) {
        Object[] args = {new Long(time)};
        ChangeQuickRedirect redirect = FFPUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 7238472)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 7238472);
        }
        try {
            // Any failure yields an empty string rather than an exception.
            return dateFormatHolder.get().format(new Date(time));
        } catch (Throwable e) {
            return "";
        }
    }

    public static long getCurrentTime() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = FFPUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8889924)) {
            return (Long) PatchProxy.accessDispatch(args, null, redirect, 8889924);
        }
        // Returns wall-clock milliseconds since the epoch. The value can jump when the device
        // clock changes, so the difference between two calls need not be elapsed time.
        return System.currentTimeMillis();
    }

    public static String buildRnKey(String biz, String entry, String component) {
        Object[] args = {biz, entry, component};
        ChangeQuickRedirect redirect = FFPUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6574013)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 6574013);
        }
        // For example biz "a", entry "1", component "2" gives "rn|a|1|2"; a null part shows as
        // "null".
        return "rn|" + biz + "|" + entry + "|" + component;
    }

    public static String describeObject(@NonNull Object object) {
        Object[] args = {object};
        ChangeQuickRedirect redirect = FFPUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10898739)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 10898739);
        }
        if (object == null) return "";
        // identityHashCode ignores any overridden hashCode, so two equal but distinct objects
        // still print differently. An anonymous class has an empty simple name, so it prints just
        // "@" and the hash.
        return object.getClass().getSimpleName() + "@" + System.identityHashCode(object);
    }

    public static boolean hasFlag(int config, int flag) {
        Object[] args = {new Integer(config), new Integer(flag)};
        ChangeQuickRedirect redirect = FFPUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5574995)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 5574995);
        }
        // True only when every bit of flag is set in config. For example, config 6 (binary 110)
        // gives true with flag 4 and false with flag 5 (binary 101), and flag 0 always gives true.
        return (config & flag) == flag;
    }
}
