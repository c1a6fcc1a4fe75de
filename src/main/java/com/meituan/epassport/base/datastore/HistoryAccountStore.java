/*
 * Saved HistoryAccountInfo records that are stored, looked up and removed by a string key.
 */
package com.meituan.epassport.base.datastore;

import android.support.annotation.NonNull;

public interface HistoryAccountStore extends PersistentStore {

    /**
     * AccountManager builds the record from the same key it passes here.
     */
    void saveHistoryAccount(String key, @NonNull HistoryAccountInfo historyAccountInfo);

    HistoryAccountInfo getHistoryAccount(String key);

    void removeHistoryAccount(String key);
}
