/*
 * Decides whether a JSON feature config applies to the current user and device.
 * isEnabledForBizVersion drives the decision: it requires "enabled" to be true, then walks the
 * "ab" rules in a fixed order and returns at the first rule that decides. That order is user
 * blacklist, user whitelist, four device blacklists, the biz-version blacklist, then user-id range
 * buckets. User ids come from the config delegate held by MTBizPayManager.INSTANCE and device
 * values from android.os.Build. Every list lookup is an exact comparison through
 * JsonUtils.matchesPath.
 */
package com.meituan.android.bizpaysdk.utils;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.meituan.android.bizpaysdk.delegate.MTBizPayConfigDelegate;
import com.meituan.android.bizpaysdk.manager.export.MTBizPayManager;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;

public class GrayRuleUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(1856693723212234501L);
    }
    /**
     * Tests the user id against one [min, max] bucket, using only the first and last array
     * elements as bounds, so [10, 20, 99] means 10 to 99. Example: user id "12345" gives "45", and
     * [0, 49] gives true; "7" stays "7" and is parsed as 7. A missing delegate gives false and an
     * empty bucket gives true. A null, empty or non-numeric id makes parseInt throw, which is
     * caught and gives false. The array must be non-null, since size() is called outside the try.
     */
    public static boolean isUserIdInRange(JsonArray jsonArray) {
        boolean isBoolean = false;
        Object[] objArr = {jsonArray};
        ChangeQuickRedirect changeQuickRedirect = GrayRuleUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8171011)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8171011)).booleanValue();
        }
        MTBizPayConfigDelegate mTBizPayConfigDelegate = MTBizPayManager.INSTANCE.getMtBizPayConfigDelegate();
        if (mTBizPayConfigDelegate == null) {
            return false;
        }
        // The delegate check comes first, so an empty bucket counts as a match only when a
        // delegate is present.
        if (jsonArray.size() < 1) {
            return true;
        }
        try {
            String userId = mTBizPayConfigDelegate.getUserId();
            // only the last two digits of the user id are compared against the range
            String substring = userId;
            if (!TextUtils.isEmpty(userId) && userId.length() > 2) {
                substring = userId.substring(userId.length() - 2);
            }
            int parseInt = Integer.parseInt(substring);
            // Bounds that are missing or not numeric fall back to 0, so a bucket like ["a", 30]
            // runs from 0 to 30.
            int rangMin = JsonUtils.getInt(jsonArray.get(0), 0);
            int rangMax = JsonUtils.getInt(jsonArray.get(jsonArray.size() - 1), 0);
            if (parseInt >= rangMin && parseInt <= rangMax) {
                isBoolean = true;
            }
            return isBoolean;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Compares OS release, SDK level, model and brand against the same list, so an entry equal to
     * any of the four matches whichever list is passed in; for example "29" in a brand blacklist
     * matches a device whose SDK level is 29.
     */
    public static boolean isDeviceInList(JsonArray jsonArray) {
        boolean isBoolean = false;
        Object[] objArr = {jsonArray};
        ChangeQuickRedirect changeQuickRedirect = GrayRuleUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3824729)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3824729)).booleanValue();
        }
        String osVersion = getOsVersion();
        String sdkVersion = getSdkVersion();
        String model = getModel();
        String brand = getBrand();
        if (JsonUtils.matchesPath(jsonArray, osVersion, false)
                || JsonUtils.matchesPath(jsonArray, sdkVersion, false)
                || JsonUtils.matchesPath(jsonArray, model, false)
                || JsonUtils.matchesPath(jsonArray, brand, false)) {
            isBoolean = true;
        }
        return isBoolean;
    }
    /**
     * True when the user id or the union id exactly equals an entry; a null or empty id never
     * matches because matchesPath rejects an empty path, and a missing delegate gives false.
     */
    public static boolean isUserInList(JsonArray jsonArray) {
        boolean isBoolean = false;
        Object[] objArr = {jsonArray};
        ChangeQuickRedirect changeQuickRedirect = GrayRuleUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14829587)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14829587)).booleanValue();
        }
        MTBizPayConfigDelegate mTBizPayConfigDelegate = MTBizPayManager.INSTANCE.getMtBizPayConfigDelegate();
        if (mTBizPayConfigDelegate == null) {
            return false;
        }
        String userId = mTBizPayConfigDelegate.getUserId();
        String unionId = mTBizPayConfigDelegate.getUnionId();
        if (JsonUtils.matchesPath(jsonArray, userId, false) || JsonUtils.matchesPath(jsonArray, unionId, false)) {
            isBoolean = true;
        }
        return isBoolean;
    }
    public static boolean isDebugMode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GrayRuleUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11406106)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11406106)).booleanValue();
        }
        MTBizPayConfigDelegate mTBizPayConfigDelegate = MTBizPayManager.INSTANCE.getMtBizPayConfigDelegate();
        // Without a delegate the result is false.
        return mTBizPayConfigDelegate != null && mTBizPayConfigDelegate.isDebug();
    }
    public static boolean isEnabledForBizVersion(JsonElement jsonElement, String bizVersion) {
        boolean isBoolean = true;
        Object[] objArr = {jsonElement, bizVersion};
        ChangeQuickRedirect changeQuickRedirect = GrayRuleUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11500960)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11500960)).booleanValue();
        }
        // isEnabled reads the "enabled" member as a boolean defaulting to false, so a null element
        // or a config without "enabled": true stops here.
        if (!JsonUtils.isEnabled(jsonElement)) {
            return false;
        }
        // With no "ab" object, every enabled config applies.
        if (jsonElement == null || JsonUtils.getMember(jsonElement, "ab") == null) {
            return true;
        }
        JsonElement member = JsonUtils.getMember(jsonElement, "ab");
        // The blacklist is checked before the whitelist, so a user in both is excluded.
        if (isUserInList(JsonUtils.toJsonArray(JsonUtils.getMember(member, "blackList")))) {
            return false;
        }
        // A whitelisted user returns here and skips the device, version and range checks below.
        if (isUserInList(JsonUtils.toJsonArray(JsonUtils.getMember(member, "whiteList")))) {
            return true;
        }
        // Missing blacklists become empty arrays through toJsonArray, and those never match.
        if (isDeviceInList(JsonUtils.toJsonArray(JsonUtils.getMember(member, "osVersionBlackList")))
                || isDeviceInList(JsonUtils.toJsonArray(JsonUtils.getMember(member, "sdkVersionBlackList")))
                || isDeviceInList(JsonUtils.toJsonArray(JsonUtils.getMember(member, "deviceBlackList")))
                || isDeviceInList(JsonUtils.toJsonArray(JsonUtils.getMember(member, "brandBlackList")))) {
            return false;
        }
        // Unlike the other lists, bizVersionBlackList is read from the top-level element rather
        // than from "ab", and it is reached only when "ab" exists.
        if (isBizVersionInList(JsonUtils.toJsonArray(JsonUtils.getMember(jsonElement, "bizVersionBlackList")), bizVersion)) {
            return false;
        }
        // "range" is a list of buckets: the user passes if any bucket matches and fails if none
        // does, while an absent or empty list leaves the result true. Example: [[0, 9], [50, 59]]
        // with a user id ending "53" matches the second bucket, but one ending "20" exhausts the
        // iterator and sets false. An entry that is not an array becomes an empty bucket, which
        // matches whenever a delegate exists.
        JsonArray jsonArray = JsonUtils.toJsonArray(JsonUtils.getMember(member, "range"));
        if (jsonArray.size() > 0) {
            Iterator<JsonElement> it = jsonArray.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (isUserIdInRange(JsonUtils.toJsonArray(it.next()))) {
                        break;
                    }
                } else {
                    isBoolean = false;
                    break;
                }
            }
        }
        return isBoolean;
    }
    public static String getBrand() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GrayRuleUtils.changeQuickRedirect;
        // String.valueOf turns a null Build field into the text "null" rather than null.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14459472) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14459472) : String.valueOf(Build.BRAND);
    }
    public static String getModel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GrayRuleUtils.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9525074) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9525074) : String.valueOf(Build.MODEL);
    }
    public static String getOsVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GrayRuleUtils.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2812451) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2812451) : String.valueOf(Build.VERSION.RELEASE);
    }
    public static String getSdkVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GrayRuleUtils.changeQuickRedirect;
        // SDK_INT is rendered in decimal, so level 29 becomes "29".
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4723678) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4723678) : String.valueOf(Build.VERSION.SDK_INT);
    }
    public static boolean isBizVersionInList(JsonArray jsonArray, String bizVersion) {
        Object[] objArr = {jsonArray, bizVersion};
        ChangeQuickRedirect changeQuickRedirect = GrayRuleUtils.changeQuickRedirect;
        // Exact match of bizVersion; a null or empty version never matches.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14919759) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14919759)).booleanValue() : JsonUtils.matchesPath(jsonArray, bizVersion, false);
    }
    /**
     * Returns milliseconds since timestamp. A value of 0 is treated as "never set" and gives
     * 0.
     */
    public static long elapsedSince(long timestamp) {
        Object[] objArr = {new Long(timestamp)};
        ChangeQuickRedirect changeQuickRedirect = GrayRuleUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16495467)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16495467)).longValue();
        }
        // A timestamp later than now gives a negative result.
        if (timestamp != 0) {
            return System.currentTimeMillis() - timestamp;
        }
        return 0L;
    }
}
