/*
 * Accounts other than the active one, kept per login as full User snapshots and as linked-account
 * token models.
 */
package com.meituan.epassport.base.datastore;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.network.model.TokenBaseModel;

import java.util.Map;

public interface UserStore extends PersistentStore {
    void saveTokenModel(String key, @NonNull TokenBaseModel model);

    User getUser(String key);
    void removeUser(String key);

    /**
     * AccountManager puts the active account straight into the returned map, so it must not be
     * null.
     */
    @NonNull
    Map<String, User> getAllUsers();

    void saveUser(String key, @NonNull User user);
}
