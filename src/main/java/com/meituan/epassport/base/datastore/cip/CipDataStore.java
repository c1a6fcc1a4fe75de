/*
 * Base for the CIP-backed stores: the constructor opens a named CIPStorageCenter, passing mode 2
 * when the SDK reports multi-process support and 1 otherwise, exposes it through the public
 * storage field, and then calls the inherited updateRange. Subclasses read and write storage
 * directly and can call migrateFromSharedPrefs to copy an old SharedPreferences file into the
 * store and then delete that file in the background.
 */
package com.meituan.epassport.base.datastore.cip;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.datastore.RangeBoundsHolder;
import com.meituan.epassport.base.utils.DebugLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import android.content.Context;

import java.io.File;
import java.util.Map;
import java.util.Set;

public abstract class CipDataStore extends RangeBoundsHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7871680027040949853L);
    }

    /**
     * Assigned only in the constructor's local path; if the patch path runs instead, it stays null
     * and every subclass method using it would fail.
     */
    public CIPStorageCenter storage;

    public CipDataStore(String name) {
        if (!PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 10459521)) {
            storage = CIPStorageCenter.instance(EPassportSdkManager.getContext(), name,
                    EPassportSdkManager.isSupportMultiProcess() ? 2 : 1);
            // Called after storage is assigned, so any range callback it reaches that writes
            // through storage finds the field already set.
            updateRange();
        } else {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 10459521);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void migrateFromSharedPrefs(final String prefsName) {
        if (!PatchProxy.isSupport(new Object[]{prefsName}, this, changeQuickRedirect, 6192697)) {
            try {
                DebugLog.logDebug(getClass().getSimpleName(), "sp 数据迁移到 cip");
                // The copy runs synchronously and the deletion is only queued after it, so the old
                // file is removed only after its entries are in the store; an exception in the
                // copy skips the deletion, because the catch below swallows it.
                copySharedPrefs(prefsName);

                // 后台删除旧的 sp 文件
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    public Void doInBackground(Void... voids) {
                        // Builds the path <parent of getFilesDir()>/shared_prefs/<prefsName>.xml;
                        // the boolean that delete() returns is ignored.
                        File file = new File(EPassportSdkManager.getContext().getFilesDir().getParent(), "shared_prefs/" + prefsName + ".xml");
                        if (file.exists()) {
                            file.delete();
                        }
                        return null;
                    }
                }.execute();
            } catch (Throwable throwable) {
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{prefsName}, this, changeQuickRedirect, 6192697);
        }
    }

    @Override
    public void clear() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7470933)) {
            // Clears through the storage opened for this store's name, not through any other named
            // store.
            storage.clearByDefaultConfig();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7470933);
        }
    }

    @Override
    public void flush() {
    }

    /** Copies every entry of the old SharedPreferences file into this CIP store. */
    public void copySharedPrefs(String prefsName) {
        // Entries already in the store under the same keys are overwritten by the old file's
        // values.
        Map<String, ?> all = EPassportSdkManager.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                storage.setString(entry.getKey(), (String) value);
            } else if (value instanceof Integer) {
                storage.setInteger(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                storage.setLong(entry.getKey(), (Long) value);
            } else if (value instanceof Boolean) {
                storage.setBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Float) {
                // A Float is widened to double through setDouble, a Set is cast to Set<String>,
                // and values of any other type are skipped without notice.
                storage.setDouble(entry.getKey(), (Float) value);
            } else if (value instanceof Set) {
                storage.setStringSet(entry.getKey(), (Set<String>) value);
            }
        }
    }
}
