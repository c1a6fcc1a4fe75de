/*
 * Records click analytics events. reportClick forwards to reportClickWithTags with no tags, which
 * turns the container into a page key and writes a model click through the Statistics channel.
 * Before the write, buildCustomTags puts a common set of fields (device uuid, current time in
 * milliseconds and the signed-in seller account) under a "custom" key. Each method first asks
 * PatchProxy about its own id and, when supported, dispatches there and skips the body.
 */
package com.rentenia.android.sellermp.utils;

import android.text.TextUtils;

import com.rentenia.android.logger.KLLogger;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ClickTracker {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7309976801402391682L);
    }

    public static void reportClick(Object activity, String bid, String cid) {
        if (PatchProxy.isSupport(new Object[]{activity, bid, cid}, null, changeQuickRedirect, 3241327)) {
            PatchProxy.accessDispatch(new Object[]{activity, bid, cid}, null, changeQuickRedirect, 3241327);
            return;
        }
        reportClickWithTags(activity, bid, cid, null);
    }

    public static void reportClickWithTags(Object container, String bid, String cid, Map<String, Object> tags) {
        if (PatchProxy.isSupport(new Object[]{container, bid, cid, tags}, null, changeQuickRedirect, 16659693)) {
            PatchProxy.accessDispatch(new Object[]{container, bid, cid, tags}, null, changeQuickRedirect, 16659693);
            return;
        }
        // An empty or null bid is only logged at debug level with the cid; the click is still
        // written.
        if (TextUtils.isEmpty(bid)) {
            KLLogger.getInstance().debug("点击埋点{0}缺少bid", cid);
        }
        Statistics.getChannel().writeModelClick(AppUtil.generatePageInfoKey(container), bid,
                buildCustomTags(tags), cid
        );
    }

    public static Map<String, Object> buildCustomTags(Map<String, Object> ags) {
        if (PatchProxy.isSupport(new Object[]{ags}, null, changeQuickRedirect, 9502420)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{ags}, null, changeQuickRedirect, 9502420);
        }
        // rst is the returned wrapper; coms holds the common fields and, for plain tags, the
        // caller's entries too.
        Map<String, Object> rst = new HashMap<>();
        Map<String, Object> coms = new HashMap<>();

        coms.put("uuid", TalmeTiaProxy.INSTANCE.getService("device").get("uuid", ""));
        coms.put("time", System.currentTimeMillis());
        coms.put("seller_ep_account", EPassportSdkManager.getAccount().getLogin());

        // With no tags the result is just {"custom": common fields}.
        if (ags == null) {
            rst.put("custom", coms);
            return rst;
        }

        // An existing custom Map is edited in place and the caller's own map is returned. Its
        // existing keys win, so {"custom": {"uuid": "a"}} keeps "a" and only gains time and
        // seller_ep_account.
        if (ags.containsKey("custom") && (ags.get("custom") instanceof Map)) {
            try {
                // 已有custom时，只补充其中缺少的公共字段
                Map<Object, Object> custom = (Map<Object, Object>) ags.get("custom");
                for (Map.Entry<String, Object> entry : coms.entrySet()) {
                    String k = entry.getKey();
                    Object v = entry.getValue();
                    if (!custom.containsKey(k)) {
                        custom.put(k, v);

                    }
                }
                return ags;
            } catch (Throwable t) {
                KLLogger.getInstance().error(t, "传值失败");
            }
        } else {
            // Caller entries are copied after the common fields, so a caller key such as "time"
            // replaces the generated one. A "custom" value that is not a Map also arrives here and
            // is nested as an ordinary entry.
            for (String key : ags.keySet()) {
                coms.put(key, ags.get(key));
            }
            rst.put("custom", coms);
        }

        return rst;
    }
}
