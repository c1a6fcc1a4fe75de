/*
 * Supplies the five stores that AccountManager reaches through its static provider field, one
 * getter for each store.
 */
package com.meituan.epassport.base.datastore;

public interface DataStoreProvider {
    HistoryAccountStore getHistoryAccountStore();

    CounterStore getCounterStore();

    LoginHistoryStore getLoginHistoryStore();

    UserStore getUserStore();

    AccountPreferences getAccountPreferences();
}
