/*
 * Keeps the login history as one string under the key "history_list", behind the LoginHistoryStore
 * interface, in the storage this CipDataStore opens for "epassport_cip_login_history_account". For
 * CipDataStore it supplies a range: the start comes from AccountManager.getLevel(), the end is
 * fixed at 1, and applyEndIndex passes the end to AccountManager.setLockCount. A call to
 * onRangeChanged with a start of 0 imports the "account_manager_sp" shared preferences. Every
 * method except getEndIndex first asks PatchProxy whether a redirect is registered for it and, if
 * one is, dispatches there instead of running its own body.
 */
package com.meituan.epassport.base.datastore.cip;

import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.epassport.base.datastore.AccountManager;
import com.meituan.epassport.base.datastore.LoginHistoryStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CipLoginHistoryStore extends CipDataStore implements LoginHistoryStore {
    /**
     * Shared by all instances and passed to PatchProxy.isSupport in each patchable method,
     * together with that method's own number, to decide whether the local body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Records this class's fixed id with PaladinFacade once, when the class is loaded.
        com.meituan.android.paladin.PaladinFacade.recordId(7258235734553435854L);
    }

    public CipLoginHistoryStore() {
        // The name handed to CipDataStore identifies this store's storage; the other two stores in
        // this package pass their own distinct names.
        super("epassport_cip_login_history_account");
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CipLoginHistoryStore.changeQuickRedirect;
        // The constructor does no work of its own beyond super; it only runs a registered redirect
        // if PatchProxy reports one.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15871814)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15871814);
        }
    }

    @Override // com.meituan.epassport.base.datastore.cip.CipDataStore
    public void onRangeChanged(int start, int end) {
        Object[] objArr = {new Integer(start), new Integer(end)};
        ChangeQuickRedirect changeQuickRedirect = CipLoginHistoryStore.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1305243)) {
            // Only a range that starts at 0 triggers the import. For example, onRangeChanged(0, 1)
            // migrates the old preferences, while onRangeChanged(1, 1) returns without doing
            // anything.
            if (start == 0) {
                // Copies the data kept under "account_manager_sp" into this store.
                migrateFromSharedPrefs("account_manager_sp");
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1305243);
    }

    @Override // com.meituan.epassport.base.datastore.cip.CipDataStore
    public int getEndIndex() {
        // Fixed end of the range, so with a start of 0 from getStartIndex the range runs from 0 to
        // 1.
        return 1;
    }

    @Override // com.meituan.epassport.base.datastore.cip.CipDataStore
    public int getStartIndex() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CipLoginHistoryStore.changeQuickRedirect;
        // The start is read from AccountManager.getLevel() on every call rather than from this
        // store's own storage.
        return !PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3109702) ? AccountManager.getLevel() : ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3109702)).intValue();
    }

    @Override // com.meituan.epassport.base.datastore.cip.CipDataStore
    public void applyEndIndex(int endIndex) {
        Object[] objArr = {new Integer(endIndex)};
        ChangeQuickRedirect changeQuickRedirect = CipLoginHistoryStore.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12460423)) {
            // The reached end is recorded outside this store, through AccountManager.setLockCount.
            AccountManager.setLockCount(endIndex);
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12460423);
        }
    }

    @Override // com.meituan.epassport.base.datastore.LoginHistoryStore
    public String getHistoryAccounts() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CipLoginHistoryStore.changeQuickRedirect;
        // Because "" is passed as the default, this returns the empty string rather than null when
        // no history has been saved.
        return !PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1818816) ? this.storage.getString("history_list", "") : (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1818816);
    }

    @Override // com.meituan.epassport.base.datastore.LoginHistoryStore
    public void setHistoryAccounts(String historyAccounts) {
        Object[] objArr = {historyAccounts};
        ChangeQuickRedirect changeQuickRedirect = CipLoginHistoryStore.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12885178)) {
            // Replaces the whole stored value with the given string; nothing is merged, so callers
            // must pass the complete list.
            this.storage.setString("history_list", historyAccounts);
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12885178);
        }
    }
}
