/*
 * Keeps a persistent index of CodeCacheInfo records in a PersistentMap backed by the MRN default
 * CIPStorageCenter under "CodeCacheStorageInfo". Records are written as JSON text and read back
 * into CodeCacheInfo. saveInfo derives each key from the record's bundle name and version. Readers
 * look records up by key, collect all versions of one bundle, or sum sizes and counts. removeInfo
 * deletes an entry by key.
 */
package com.meituan.android.mrn.codecache;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.mrn.common.MRNPreferences;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.utils.JsonConverter;
import com.meituan.android.mrn.utils.collection.PersistentMap;
import com.meituan.android.mrn.utils.collection.Serializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CodeCacheStorage {

    public static ChangeQuickRedirect changeQuickRedirect;
    // Keyed by the bundle's complete name, persisted in the MRN storage
    public Map<String, CodeCacheInfo> infos;

    public CodeCacheStorage(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 1462397)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 1462397);
            return;
        }
        // Keys are stored as plain strings, and values go through JsonConverter in both
        // directions.
        infos = new PersistentMap<>(context, MRNPreferences.getStorage(context), "CodeCacheStorageInfo",
                Serializer.STRING, new Serializer<CodeCacheInfo>() {
            @Override
            public CodeCacheInfo deserialize(String json) {
                return JsonConverter.fromJson(json, CodeCacheInfo.class);
            }

            @Override
            public String serialize(CodeCacheInfo obj) {
                return JsonConverter.toJson(obj);
            }
        });
    }

    public CodeCacheInfo getStorageInfo(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 13264337)) {
            return (CodeCacheInfo) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 13264337);
        }
        // Never returns null: an empty name or a missing key both yield a fresh CodeCacheInfo that
        // is not stored, so callers must inspect its fields to tell a miss from a real record.
        if (TextUtils.isEmpty(name)) {
            return new CodeCacheInfo();
        }
        CodeCacheInfo bean = infos.get(name);
        if (bean == null) {
            bean = new CodeCacheInfo();
        }
        return bean;
    }

    public Collection<CodeCacheInfo> getInfosByBundle(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, 9387252)) {
            return (Collection) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, 9387252);
        }
        List<CodeCacheInfo> result = new ArrayList<>();
        // A null name gives an empty list; otherwise every record is scanned and matched by bundle
        // name only, so each stored version of that bundle is returned.
        if (bundleName == null) {
            return result;
        }
        for (CodeCacheInfo bean : infos.values()) {
            // equals is called on the argument, so a stored record with a null bundle name simply
            // never matches.
            if (bundleName.equals(bean.getBundleName())) {
                result.add(bean);
            }
        }
        return result;
    }

    public long getTotalSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6743253)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6743253);
        }
        long size = 0;
        // Sums the recorded size of every entry; an empty map gives 0.
        for (CodeCacheInfo info : infos.values()) {
            size += info.getSize();
        }
        return size;
    }

    public void saveInfo(CodeCacheInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, 16104849)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, 16104849);
            return;
        }
        if (info == null) {
            return;
        }
        // Uses the same key form that getStorageInfo and removeInfo expect; saving another record
        // with the same name and version overwrites the earlier one.
        String key = MRNBundle.getCompleteName(info.getBundleName(), info.getBundleVersion());
        // A record whose key comes out empty is dropped without notice.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        infos.put(key, info);
    }

    public Collection<CodeCacheInfo> getAllInfos() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2051529)) {
            return (Collection) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2051529);
        }
        return infos.values();
    }

    public void removeInfo(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 5289853)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 5289853);
            return;
        }
        // name must be the complete-name key that saveInfo used, not a bare bundle name.
        infos.remove(name);
    }

    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2235533)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2235533);
        }
        return infos.size();
    }
}
