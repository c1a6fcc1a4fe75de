/*
 * Keeps remembered login credentials in the CIP store "epassport_cip_history_account", with one
 * entry per login: the key is the login and the value is the password from HistoryAccountInfo. The
 * range bounds tie the store to AccountManager: the start comes from getAttemptCount, the end is
 * fixed at 1 and applied through setLevel, and a start of 0 copies the old
 * sp_epassport_history_account preferences into this store.
 */
package com.meituan.epassport.base.datastore.cip;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.datastore.AccountManager;
import com.meituan.epassport.base.datastore.HistoryAccountInfo;
import com.meituan.epassport.base.datastore.HistoryAccountStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CipHistoryAccountStore extends CipDataStore implements HistoryAccountStore {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(1212522569027808802L);
    }

    public CipHistoryAccountStore() {
        super("epassport_cip_history_account");
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3835225)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3835225);
        }
    }

    @Override
    public void saveHistoryAccount(String name, @NonNull HistoryAccountInfo historyAccountInfo) {
        if (!PatchProxy.isSupport(new Object[]{name, historyAccountInfo}, this, changeQuickRedirect, 1180219)) {
            // Only getPassword() is stored, keyed by name; getHistoryAccount later rebuilds a
            // HistoryAccountInfo from just that key and that string.
            storage.setString(name, historyAccountInfo.getPassword());
        } else {
            PatchProxy.accessDispatch(new Object[]{name, historyAccountInfo}, this, changeQuickRedirect, 1180219);
        }
    }

    @Override
    public HistoryAccountInfo getHistoryAccount(String login) {
        if (!PatchProxy.isSupport(new Object[]{login}, this, changeQuickRedirect, 12127182)) {
            // The local path never returns null: an unknown login still yields an info object
            // carrying the default password "", so callers must check the password, not the
            // reference.
            String password = storage.getString(login, "");
            return new HistoryAccountInfo(login, password);
        }
        return (HistoryAccountInfo) PatchProxy.accessDispatch(new Object[]{login}, this, changeQuickRedirect, 12127182);
    }

    @Override
    public void removeHistoryAccount(String account) {
        if (!PatchProxy.isSupport(new Object[]{account}, this, changeQuickRedirect, 9909670)) {
            // Removes the entry whose key is account, the same key that saveHistoryAccount wrote
            // under.
            storage.remove(account);
        } else {
            PatchProxy.accessDispatch(new Object[]{account}, this, changeQuickRedirect, 9909670);
        }
    }

    @Override
    public int getStartIndex() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 173808)) {
            // The start bound is read from AccountManager.getAttemptCount() on each call and is
            // not stored here.
            return AccountManager.getAttemptCount();
        }
        return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 173808)).intValue();
    }

    @Override
    public int getEndIndex() {
        return 1;
    }

    @Override
    public void applyEndIndex(int value) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(value)}, this, changeQuickRedirect, 8218998)) {
            // The applied end bound is forwarded to AccountManager.setLevel rather than kept in
            // this store.
            AccountManager.setLevel(value);
        } else {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(value)}, this, changeQuickRedirect, 8218998);
        }
    }

    @Override
    public void onRangeChanged(int start, int end) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(start), Integer.valueOf(end)}, this, changeQuickRedirect, 11181406)) {
            if (start == 0) {
                // Copied entries keep their original keys, so getHistoryAccount finds them only if
                // the old file also keyed its entries by login.
                migrateFromSharedPrefs("sp_epassport_history_account");
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(start), Integer.valueOf(end)}, this, changeQuickRedirect, 11181406);
        }
    }
}
