/*
 * Keeps a process-wide registry from permission group name to the resources shown before that
 * group is requested. register adds or replaces an entry, or removes it when given a null
 * explanation, and get looks one up.
 */
package com.sankuai.common.utils.permissionner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Explanations shown to the user before a permission group ("android.permission-group.CAMERA" ...) is requested. */
public class PermissionGuide {
    /** String resources of an explanation; null parts are left out. */
    public static class Explanation {
        public final Integer titleRes;
        public final Integer iconRes;
        public final Integer bodyRes;

        public Explanation(Integer titleRes, Integer iconRes, Integer bodyRes) {
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.bodyRes = bodyRes;
        }
    }

    /**
     * ConcurrentHashMap lets register and get run on different threads. Because it rejects null
     * keys and values, both methods handle null before touching it.
     */
    private static final Map<String, Explanation> EXPLANATIONS = new ConcurrentHashMap<>();

    public static void register(String permissionGroup, Explanation explanation) {
        if (permissionGroup == null) {
            return;
        }
        if (explanation == null) {
            EXPLANATIONS.remove(permissionGroup);
        } else {
            EXPLANATIONS.put(permissionGroup, explanation);
        }
    }

    public static Explanation get(String permissionGroup) {
        return permissionGroup == null ? null : EXPLANATIONS.get(permissionGroup);
    }
}
