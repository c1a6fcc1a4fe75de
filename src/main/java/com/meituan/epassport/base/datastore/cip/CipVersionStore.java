/*
 * Keeps four integer counters behind the CounterStore interface, in the storage this CipDataStore
 * opens for "cip_epassport_version". Each getter returns 0 when its key has never been written.
 * Setters and getters do not pair by name. setLevel writes the key that getAttemptCount reads,
 * setAttemptCount writes the key getLockCount reads, and setLockCount writes the key getLevel
 * reads; only setVersion and getVersion share a key. As a CipDataStore it reports 0 for both
 * indexes and keeps nothing in applyEndIndex, and patchable methods first let PatchProxy dispatch
 * to a registered redirect.
 */
package com.meituan.epassport.base.datastore.cip;

import com.meituan.epassport.base.datastore.CounterStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CipVersionStore extends CipDataStore implements CounterStore {
    /**
     * Shared by all instances and passed to PatchProxy.isSupport to decide, per method number,
     * whether a redirect replaces the local body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Records this class's fixed id with PaladinFacade once, when the class is loaded.
        com.meituan.android.paladin.PaladinFacade.recordId(-8005061420488718894L);
    }

    public CipVersionStore() {
        // The name handed to CipDataStore identifies the storage that holds all four counter keys
        // below.
        super("cip_epassport_version");
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CipVersionStore.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 362229)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 362229);
        }
    }

    @Override // com.meituan.epassport.base.datastore.CounterStore
    public int getAttemptCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CipVersionStore.changeQuickRedirect;
        // Reads "history_account_store_version", the key that setLevel writes. For example, after
        // setLevel(2), getAttemptCount() returns 2.
        return !PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15145422) ? this.storage.getInteger("history_account_store_version", 0) : ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15145422)).intValue();
    }

    @Override // com.meituan.epassport.base.datastore.cip.CipDataStore
    public int getEndIndex() {
        // The end is 0, matching the start, so the range from 0 to 0 is empty.
        return 0;
    }

    @Override // com.meituan.epassport.base.datastore.cip.CipDataStore
    public int getStartIndex() {
        // Unlike the other two stores, neither index here comes from AccountManager; both are
        // fixed at 0.
        return 0;
    }

    @Override // com.meituan.epassport.base.datastore.CounterStore
    public int getVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CipVersionStore.changeQuickRedirect;
        // Shares its key with setVersion, so it returns whatever was last set there, or 0 before
        // the first call.
        return !PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16667967) ? this.storage.getInteger("relative_account_store_version", 0) : ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16667967)).intValue();
    }

    /**
     * Keeps nothing, so no reached end is recorded for this store.
     */
    @Override // com.meituan.epassport.base.datastore.cip.CipDataStore
    public void applyEndIndex(int endIndex) {
    }

    @Override // com.meituan.epassport.base.datastore.CounterStore
    public void setAttemptCount(int attemptCount) {
        Object[] objArr = {new Integer(attemptCount)};
        ChangeQuickRedirect changeQuickRedirect = CipVersionStore.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1650093)) {
            // Writes "account_store_version", which getLockCount reads back. For example,
            // setAttemptCount(3) makes getLockCount() return 3, while getAttemptCount() is
            // unchanged.
            this.storage.setInteger("account_store_version", attemptCount);
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1650093);
        }
    }

    @Override // com.meituan.epassport.base.datastore.CounterStore
    public void setLockCount(int lockCount) {
        Object[] objArr = {new Integer(lockCount)};
        ChangeQuickRedirect changeQuickRedirect = CipVersionStore.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 742204)) {
            // Writes the key that getLevel reads. For example, setLockCount(1) makes getLevel()
            // return 1.
            this.storage.setInteger("login_history_account_store_version", lockCount);
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 742204);
        }
    }

    @Override // com.meituan.epassport.base.datastore.CounterStore
    public int getLockCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CipVersionStore.changeQuickRedirect;
        // Reads the key that setAttemptCount writes, with 0 when it is absent.
        return !PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15262725) ? this.storage.getInteger("account_store_version", 0) : ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15262725)).intValue();
    }

    @Override // com.meituan.epassport.base.datastore.CounterStore
    public void setVersion(int version) {
        Object[] objArr = {new Integer(version)};
        ChangeQuickRedirect changeQuickRedirect = CipVersionStore.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1112900)) {
            // Writes the same key that getVersion reads, so this is the one counter whose setter
            // and getter match.
            this.storage.setInteger("relative_account_store_version", version);
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1112900);
        }
    }

    @Override // com.meituan.epassport.base.datastore.CounterStore
    public void setLevel(int level) {
        Object[] objArr = {new Integer(level)};
        ChangeQuickRedirect changeQuickRedirect = CipVersionStore.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13801092)) {
            // Writes the key that getAttemptCount reads, not the one getLevel reads.
            this.storage.setInteger("history_account_store_version", level);
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13801092);
        }
    }

    @Override // com.meituan.epassport.base.datastore.CounterStore
    public int getLevel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CipVersionStore.changeQuickRedirect;
        // Reads "login_history_account_store_version", which only setLockCount writes in this
        // class, with 0 when it is absent.
        return !PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4347206) ? this.storage.getInteger("login_history_account_store_version", 0) : ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4347206)).intValue();
    }
}
