/*
 * Serves each DataStoreProvider store from one lazily created object. Each getter is synchronized
 * on the enum constant, so concurrent first calls build a store only once. Every later call
 * returns that same object. The backing classes are named differently from their interfaces:
 * CipVersionStore serves as the CounterStore and CipRelatedAccountStore as the UserStore.
 */
package com.meituan.epassport.base.datastore.cip;

import com.meituan.epassport.base.datastore.AccountPreferences;
import com.meituan.epassport.base.datastore.CounterStore;
import com.meituan.epassport.base.datastore.DataStoreProvider;
import com.meituan.epassport.base.datastore.HistoryAccountStore;
import com.meituan.epassport.base.datastore.LoginHistoryStore;
import com.meituan.epassport.base.datastore.UserStore;

/** The SDK's account stores, each backed by CIP storage and opened on first use. */
public enum AccountPreferencesImpl implements DataStoreProvider {
    INSTANCE;

    private volatile HistoryAccountStore historyAccountStore;
    private volatile CounterStore counterStore;
    private volatile LoginHistoryStore loginHistoryStore;
    private volatile UserStore userStore;
    private volatile AccountPreferences accountPreferences;

    @Override
    public synchronized HistoryAccountStore getHistoryAccountStore() {
        // A store is built only while its field is null; nothing here resets the fields, so one
        // object serves every caller.
        if (historyAccountStore == null) {
            historyAccountStore = new CipHistoryAccountStore();
        }
        return historyAccountStore;
    }

    @Override
    public synchronized CounterStore getCounterStore() {
        if (counterStore == null) {
            counterStore = new CipVersionStore();
        }
        return counterStore;
    }

    @Override
    public synchronized LoginHistoryStore getLoginHistoryStore() {
        if (loginHistoryStore == null) {
            loginHistoryStore = new CipLoginHistoryStore();
        }
        return loginHistoryStore;
    }

    @Override
    public synchronized UserStore getUserStore() {
        if (userStore == null) {
            userStore = new CipRelatedAccountStore();
        }
        return userStore;
    }

    @Override
    public synchronized AccountPreferences getAccountPreferences() {
        if (accountPreferences == null) {
            accountPreferences = new CipAccountStore();
        }
        return accountPreferences;
    }
}
