/*
 * Holds the TGC string in a process-wide singleton, caching it in memory and persisting it through
 * SsoPreferences. getTgc fills the cache lazily from the newer key_tgc_new entry, or else from the
 * older key_tgc entry decrypted by TgcCipher. saveTgc stores under the newer key and drops the
 * older one. Logs show only whether a value is present, masking it as ***.
 */
package com.meituan.ssologin.utils;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TgcManager {

    static {
        PaladinFacade.recordId(-2094845320329727955L);
    }

    /**
     * In-memory cache; an empty or null value makes getTgc reload from storage.
     */
    public String tgc;

    public static TgcManager instance;

    public static ChangeQuickRedirect changeQuickRedirect;

    public TgcManager() {
        ChangeQuickRedirect changeQuickRedirect = TgcManager.changeQuickRedirect;
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2077273))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2077273);
            return;
        }
        this.tgc = "";
    }

    public static TgcManager getInstance() {
        ChangeQuickRedirect changeQuickRedirect = TgcManager.changeQuickRedirect;
        if ((PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2039573))) {
            return (TgcManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2039573);
        }
        // Double-checked locking on the class, so concurrent first calls create one instance.
        if (instance == null) {
            synchronized (TgcManager.class) {
                if (instance == null) {
                    instance = new TgcManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the value only in memory and removes both stored keys, so after a restart getTgc
     * returns "" unless saveTgc is called.
     */
    public void setTgc(final String tgc) {
        ChangeQuickRedirect changeQuickRedirect = TgcManager.changeQuickRedirect;
        if ((PatchProxy.isSupport(new Object[]{tgc}, this, changeQuickRedirect, 4414805))) {
            PatchProxy.accessDispatch(new Object[]{tgc}, this, changeQuickRedirect, 4414805);
            return;
        }
        this.tgc = tgc;
        SsoPreferences.getInstance().remove4("key_tgc");
        SsoPreferences.getInstance().remove4("key_tgc_new");
    }

    public final String getLegacyTgc() {
        ChangeQuickRedirect changeQuickRedirect = TgcManager.changeQuickRedirect;
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2515977))) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2515977);
        }
        String tgcEncode = SsoPreferences.getInstance().getString("key_tgc", "");
        LogUtils2.log(this, "getOldTgc tgcEncode = " + (TextUtils.isEmpty(tgcEncode) ? "" : "***"));
        if (!TextUtils.isEmpty(tgcEncode)) {
            // A fresh TgcCipher does the decryption; a failure there also yields "".
            return new TgcCipher().decrypt(tgcEncode);
        }
        return tgcEncode;
    }

    public String getTgc() {
        ChangeQuickRedirect changeQuickRedirect = TgcManager.changeQuickRedirect;
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11128760))) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11128760);
        }
        LogUtils2.log(this, "getTgc 1 tgc = " + (TextUtils.isEmpty(tgc) ? "" : "***"));
        // The newer key wins over the legacy one, and whatever is found, even "", is cached in
        // tgc.
        if (TextUtils.isEmpty(tgc)) {
            String tgcNew = SsoPreferences.getInstance().getString("key_tgc_new", "");
            LogUtils2.log(this, "getTgc 2 tgcNew = " + (TextUtils.isEmpty(tgcNew) ? "" : "***"));
            if (!TextUtils.isEmpty(tgcNew)) {
                tgc = tgcNew;
            } else {
                tgc = getLegacyTgc();
            }
        }
        LogUtils2.log(this, "getTgc 3 tgc = " + (TextUtils.isEmpty(tgc) ? "" : "***"));
        return tgc;
    }

    public void saveTgc(final String tgc) {
        ChangeQuickRedirect changeQuickRedirect = TgcManager.changeQuickRedirect;
        if ((PatchProxy.isSupport(new Object[]{tgc}, this, changeQuickRedirect, 8247937))) {
            PatchProxy.accessDispatch(new Object[]{tgc}, this, changeQuickRedirect, 8247937);
            return;
        }
        LogUtils2.log(this, "setTgc 1 tgc = " + (TextUtils.isEmpty(tgc) ? "" : "***"));
        this.tgc = tgc;
        // Empty input is cached but not persisted, and the stored key_tgc_new is kept, so
        // saveTgc("") followed by getTgc() returns the previously stored value.
        if (!TextUtils.isEmpty(tgc)) {
            SsoPreferences.getInstance().putString2("key_tgc_new", tgc);
            // Removing the legacy entry after writing the new one moves storage over to the newer
            // key.
            SsoPreferences.getInstance().remove4("key_tgc");
        }
    }

}
