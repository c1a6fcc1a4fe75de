/*
 * Feeds the badge SDK with identifiers for this install. Most getters read one key from a named
 * TalmeTiaProxy service ("build", "push", "device", "user", "city") and fall back to an empty
 * string. getBadgeEntries returns a single entry for the klseller business, whose account info
 * combines seller fields from MSI storage with the EPassport login.
 */
package com.rentenia.android.sellermp.badge;

import com.meituan.android.talmetia.TalmeTiaProxy;
import android.text.TextUtils;

import com.meituan.android.common.badge.BadgeEntry;
import com.meituan.epassport.base.EPassportSdkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BadgeInfoProvider implements com.meituan.android.common.badge.BadgeInfoProvider {
    @Override
    public String getApkHash() {
        return TalmeTiaProxy.INSTANCE.getService("build").get("apkHash", "");
    }

    @Override
    public String getChannel() {
        return TalmeTiaProxy.INSTANCE.getService("build").get("channel", "");
    }

    @Override
    public List<BadgeEntry> getBadgeEntries() {
        // The list is sized for two entries, but only one is added.
        final List<BadgeEntry> targetList = new ArrayList<>(2);
        targetList.add(new BadgeEntry() {
            @Override
            public String getBusiness() { // 业务方名称
                return "klseller";
            }

            @Override
            public Map<String, String> getAccountInfo() {
                final String sellerId = com.meituan.msi.StorageManager.getStorage("sellerId", "klseller_app");
                final String sellerName = com.meituan.msi.StorageManager.getStorage("sellerName", "klseller_app");
                // If either seller field is empty, the whole account map is null, so no entry
                // reports a partial seller identity.
                if (TextUtils.isEmpty(sellerId) || TextUtils.isEmpty(sellerName)) {
                    return null;
                }
                final HashMap<String, String> map = new HashMap<>();
                // The account name comes from the current EPassport login; only the two seller
                // fields are checked for emptiness, not this one.
                map.put("accountName", EPassportSdkManager.getLogin());
                map.put("sellerId", sellerId);
                map.put("sellerName", sellerName);
                return map;
            }

            @Override
            public Map<String, String> getExtraInfo() {
                // No extra info is supplied for this entry.
                return null;
            }
        });
        return targetList;
    }

    @Override
    public String getPushToken() {
        return TalmeTiaProxy.INSTANCE.getService("push").get("pushToken", "");
    }

    @Override
    public String getUuid() {
        return TalmeTiaProxy.INSTANCE.getService("device").get("uuid", "");
    }

    @Override
    public String getDxId() {
        return TalmeTiaProxy.INSTANCE.getService("device").get("dxId", "");
    }

    @Override
    public String getUnionId() {
        return TalmeTiaProxy.INSTANCE.getService("device").get("unionId", "");
    }

    @Override
    public String getPosSn() {
        return TalmeTiaProxy.INSTANCE.getService("device").get("posSN", "");
    }

    @Override
    public String getDpId() {
        return TalmeTiaProxy.INSTANCE.getService("device").get("dpId", "");
    }

    @Override
    public String getOneId() {
        return TalmeTiaProxy.INSTANCE.getService("device").get("oneId", "");
    }

    @Override
    public String getUserId() {
        return TalmeTiaProxy.INSTANCE.getService("user").get("userId", "");
    }

    @Override
    public String getCityId() {
        // The city id is read as a long with -1 as the default and turned into text, so a missing
        // city yields "-1" rather than an empty string as the other getters do.
        return String.valueOf(TalmeTiaProxy.INSTANCE.getService("city").get("cityId", -1L));
    }
}
