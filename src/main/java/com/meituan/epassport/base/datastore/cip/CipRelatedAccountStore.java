/*
 * Stores related accounts as one JSON-encoded User per caller-chosen key, behind the UserStore
 * interface, in the storage this CipDataStore opens for "epassport_cip_related_account". saveUser
 * and saveTokenModel write JSON made by GsonUtils, with saveTokenModel first turning a
 * TokenBaseModel into a User through CommonUtils. getUser and getAllUsers parse that JSON back,
 * and removeUser deletes one key. As a CipDataStore it takes its start index from
 * AccountManager.getVersion(), reports a fixed end of 1 and stores the end through
 * AccountManager.setVersion. A range starting at 0 imports the "sp_epassport_related_account"
 * shared preferences, and patchable methods first let PatchProxy dispatch to a registered
 * redirect.
 */
package com.meituan.epassport.base.datastore.cip;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.datastore.AccountManager;
import com.meituan.epassport.base.datastore.User;
import com.meituan.epassport.base.datastore.UserStore;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.utils.CommonUtils;
import com.meituan.epassport.base.utils.GsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class CipRelatedAccountStore extends CipDataStore implements UserStore {
    /**
     * Shared by all instances and passed to PatchProxy.isSupport, with each method's own number,
     * to choose between a registered redirect and the local body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Records this class's fixed id with PaladinFacade once, when the class is loaded.
        com.meituan.android.paladin.PaladinFacade.recordId(-4647122678633771464L);
    }

    @Override // com.meituan.epassport.base.datastore.UserStore
    @NonNull
    public Map<String, User> getAllUsers() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CipRelatedAccountStore.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12489461)) {
            // Every entry in this storage is read and treated as a possible user, keyed by the
            // same string that saveUser or saveTokenModel used.
            Map<String, ?> all = this.storage.getAll();
            // A null or empty result yields a new empty map, so callers never get null, in line
            // with @NonNull.
            if (all == null || all.size() == 0) {
                return new HashMap(0);
            }
            HashMap hashMap = new HashMap();
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                // Non-string values are skipped, and so are strings that GsonUtils turns into
                // null. For example, three entries where one holds an int and one fails to parse
                // give a map with a single user.
                if (entry.getValue() instanceof String) {
                    User user = GsonUtils.fromJson((String) entry.getValue(), User.class);
                    if (user != null) {
                        // The map key is the storage key, so getAllUsers().get(k) and getUser(k)
                        // refer to the same stored entry.
                        hashMap.put(entry.getKey(), user);
                    }
                }
            }
            // A fresh HashMap is built on each call, so adding to or removing from it does not
            // change what is stored.
            return hashMap;
        }
        return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12489461);
    }

    public CipRelatedAccountStore() {
        // The name handed to CipDataStore identifies this store's storage, kept apart from the
        // login-history and version stores.
        super("epassport_cip_related_account");
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CipRelatedAccountStore.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9759825)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9759825);
        }
    }

    @Override // com.meituan.epassport.base.datastore.UserStore
    public void saveTokenModel(String key, @NonNull TokenBaseModel tokenBaseModel) {
        Object[] objArr = {key, tokenBaseModel};
        ChangeQuickRedirect changeQuickRedirect = CipRelatedAccountStore.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8934840)) {
            // The token model is converted to a User before encoding, so a later getUser on this
            // key returns a User. Any entry already under the key is replaced.
            this.storage.setString(key, GsonUtils.toJson(CommonUtils.toUser(tokenBaseModel)));
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8934840);
        }
    }

    @Override // com.meituan.epassport.base.datastore.cip.CipDataStore
    public void onRangeChanged(int start, int end) {
        Object[] objArr = {new Integer(start), new Integer(end)};
        ChangeQuickRedirect changeQuickRedirect = CipRelatedAccountStore.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15361908)) {
            // Only a start of 0 imports the old preferences; any other start returns without doing
            // anything.
            if (start == 0) {
                migrateFromSharedPrefs("sp_epassport_related_account");
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15361908);
    }

    @Override // com.meituan.epassport.base.datastore.UserStore
    public User getUser(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect = CipRelatedAccountStore.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9440454)) {
            // A missing key hands the empty default string to GsonUtils.fromJson, so what an
            // unknown key returns is decided by that call, not by a check here.
            return GsonUtils.fromJson(this.storage.getString(key, ""), User.class);
        }
        return (User) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9440454);
    }

    @Override // com.meituan.epassport.base.datastore.UserStore
    public void removeUser(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect = CipRelatedAccountStore.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7154206)) {
            // Deletes only the entry for the given key; the other stored users are left as they
            // are.
            this.storage.remove(key);
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7154206);
        }
    }

    @Override // com.meituan.epassport.base.datastore.cip.CipDataStore
    public int getEndIndex() {
        // Fixed end of the range; with a start of 0 the range runs from 0 to 1.
        return 1;
    }

    @Override // com.meituan.epassport.base.datastore.cip.CipDataStore
    public int getStartIndex() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CipRelatedAccountStore.changeQuickRedirect;
        // The start is read from AccountManager.getVersion() on every call, not from this store's
        // own entries.
        return !PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1523322) ? AccountManager.getVersion() : ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1523322)).intValue();
    }

    @Override // com.meituan.epassport.base.datastore.cip.CipDataStore
    public void applyEndIndex(int endIndex) {
        Object[] objArr = {new Integer(endIndex)};
        ChangeQuickRedirect changeQuickRedirect = CipRelatedAccountStore.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9375625)) {
            // The reached end is recorded outside this store, through AccountManager.setVersion.
            AccountManager.setVersion(endIndex);
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9375625);
        }
    }

    @Override // com.meituan.epassport.base.datastore.UserStore
    public void saveUser(String key, @NonNull User user) {
        Object[] objArr = {key, user};
        ChangeQuickRedirect changeQuickRedirect = CipRelatedAccountStore.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14426585)) {
            // The whole User is written as JSON and overwrites any earlier value under the same
            // key.
            this.storage.setString(key, GsonUtils.toJson(user));
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14426585);
        }
    }
}
