/*
 * Wraps one CIPStorageCenter channel for string reads and writes, reached through a lazily created
 * shared instance. init must run first, because it opens the channel and stores it in a static
 * field. Until then getString returns null and setString returns false. The initialized flag
 * belongs to the instance, while the storage handle is static and shared by all instances.
 */
package com.meituan.android.bizpaysdk.utils;

import android.app.Application;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;

public class StorageManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AtomicBoolean initialized;
    public static CIPStorageCenter storage;
    public static LazyHolder<StorageManager> factory;
    static {
        PaladinFacade.recordId(1611414702437250302L);
        factory = new LazyHolder<StorageManager>() {
            @Override
            public StorageManager create() {
                return new StorageManager();
            }
        };
    }
    public StorageManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StorageManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2032828)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2032828);
            return;
        }
        this.initialized = new AtomicBoolean(false);
    }
    public String getString(String key, String defaultValue) {
        Object[] objArr = {key, defaultValue};
        ChangeQuickRedirect changeQuickRedirect = StorageManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8446768)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8446768);
        }
        // Before init this returns null, not defaultValue.
        return storage != null ? storage.getString(key, defaultValue) : null;
    }
    public void init(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect = StorageManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4276434)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4276434);
            return;
        }
        // Only the first init on an instance proceeds; later calls return even if given a
        // different Application.
        if (this.initialized.get()) {
            return;
        }
        // The flag is set before the channel is opened, so if CIPStorageCenter.instance throws,
        // later init calls on this instance do not open it again.
        this.initialized.set(true);
        // An existing static handle, such as one opened through another instance, is kept rather
        // than replaced.
        if (storage == null) {
            storage = CIPStorageCenter.instance(application, "KL_BIZ_PAY_SDK_CHANNEL");
        }
    }
    public boolean setString(String key, String value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect = StorageManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13837523)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13837523)).booleanValue();
        }
        // Before init there is nothing to write to, so the value is dropped and false is returned.
        return storage != null ? storage.setString(key, value) : false;
    }
    public static StorageManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StorageManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11371589)) {
            return (StorageManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11371589);
        }
        // factory.get() supplies the instance that the factory's create() builds.
        return factory.get();
    }
}
