package com.meituan.epassport.base.datastore.cip;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.meituan.android.cipstorage.CIPMigrationMode;
import com.meituan.android.cipstorage.CIPMigrator;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.datastore.RangeBoundsHolder;
import com.meituan.epassport.base.utils.DebugLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class CipDataStore extends RangeBoundsHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7871680027040949853L);
    }

    public CIPStorageCenter storage;

    public CipDataStore(String name) {
        if (!PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 10459521)) {
            storage = CIPStorageCenter.instance(EPassportSdkManager.getContext(), name,
                    EPassportSdkManager.isSupportMultiProcess() ? 2 : 1);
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
                CIPMigrator.migrateFromSharedPreferences(storage, CIPMigrationMode.SP_TO_CIP, prefsName);

                // 后台删除旧的 sp 文件
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    public Void doInBackground(Void... voids) {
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
            storage.clearByDefaultConfig();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7470933);
        }
    }

    @Override
    public void flush() {
    }
}
