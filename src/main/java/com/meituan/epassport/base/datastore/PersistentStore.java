/*
 * Base of every store here: AccountManager calls flush after a batch of AccountPreferences writes,
 * and clear to wipe them.
 */
package com.meituan.epassport.base.datastore;

public interface PersistentStore {

    void clear();

    void flush();
}
