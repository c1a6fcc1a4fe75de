/*
 * Holds one string, which AccountManager reads and writes as a JSON array of recent logins.
 */
package com.meituan.epassport.base.datastore;

public interface LoginHistoryStore extends PersistentStore {
    String getHistoryAccounts();

    void setHistoryAccounts(String historyAccounts);
}
