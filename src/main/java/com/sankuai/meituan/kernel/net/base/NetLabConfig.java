/*
 * Mirrors a "<version>_<tag>" string, kept under the netlab_key_value storage key, into two
 * volatile fields. It reloads them when that key changes and resets them when the storage is
 * cleared. The constructor registers itself as a listener and does a first load, so NetContext's
 * application must already be set when it runs. The reset defaults are -1 and an empty string, and
 * isValid rejects exactly those values.
 */
package com.sankuai.meituan.kernel.net.base;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageChangeListener;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.sankuai.meituan.kernel.net.utils.RequestPolicyUtils;

public class NetLabConfig implements CIPStorageChangeListener {

    /**
     * Volatile, so a reload done from a storage callback is seen by readers on other threads
     * without locking.
     */
    public volatile int version;
    public volatile String tag;

    public NetLabConfig() {
        final CIPStorageCenter center = RequestPolicyUtils.getStorageCenter(NetContext.getApplication());
        center.registerCIPStorageChangeListener(this);
        loadFromStorage(center);
    }

    public final void reset() {
        this.version = -1;
        this.tag = "";
    }

    @Override
    public void onStorageChanged(String storageName, CIPStorageConfig delegate, String key) {
        // The center is looked up again from the storage name in the notification rather than
        // reused from the constructor.
        CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(NetContext.getApplication(), storageName);
        if ("netlab_key_value".equals(key)) {
            loadFromStorage(cipStorageCenter);
        }

    }

    public final void loadFromStorage(CIPStorageCenter cipStorageCenter) {
        // stored as "<version>_<tag>"
        String value = cipStorageCenter.getString("netlab_key_value", null);
        if (!TextUtils.isEmpty(value)) {
            // Example: "3_abc" gives version 3 and tag "abc". "3_a_b" splits into three parts and
            // resets, and "x_abc" resets through the NumberFormatException.
            String[] vals = value.split("_");
            if (vals.length == 2) {
                try {
                    this.version = Integer.valueOf(vals[0]);
                    this.tag = vals[1];
                } catch (NumberFormatException e) {
                    reset();
                }

            } else {
                reset();
            }
        } else {
            reset();
        }
    }

    public int getVersion() {
        return version;
    }

    @Override
    public void onStorageCleared(String storageName, CIPStorageConfig delegate) {
        reset();
    }

    public String getTag() {
        return tag;
    }

    public boolean isWeakNet(int netStatus) {
        return netStatus == 8;
    }

    /**
     * Example: (-1, "x") is false, (2, "") is false, (2, null) is false, and (2, "x") is true.
     */
    public boolean isValid(int localVersion, String localTag) {
        if (localTag == null) {
            return false;
        }
        return (localVersion != -1 && !TextUtils.equals(localTag, ""));

    }
}
