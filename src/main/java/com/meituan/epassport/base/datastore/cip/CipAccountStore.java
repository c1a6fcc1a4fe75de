/*
 * Persists the signed-in account's session and profile fields in a CIP store named
 * "epassport_cip_account", which the CipDataStore constructor opens. Each getter and setter maps
 * one AccountPreferences property to one fixed storage key. The access token is the only value
 * passed through readEpassportSecureString on write and readEpassportString on read, and the
 * background-source list is kept as a JSON string. Every method first asks PatchProxy.isSupport
 * about its own id and, when that returns true, hands its arguments to accessDispatch instead of
 * running its body. The index methods and onRangeChanged connect the store to RangeBoundsHolder,
 * and a start of 0 copies the old "account_manager_sp" preferences in.
 */
package com.meituan.epassport.base.datastore.cip;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.datastore.AccountManager;
import com.meituan.epassport.base.datastore.AccountPreferences;
import com.meituan.epassport.base.utils.GsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps no state of its own: every property is read from or written to the inherited storage on
 * each call, so nothing is cached in this object and a value written by a setter is what the
 * matching getter asks storage for.
 */
public class CipAccountStore extends CipDataStore implements AccountPreferences {
    /**
     * Passed, together with a per-method id, to every PatchProxy.isSupport and accessDispatch call
     * in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once when the class is loaded, before any instance exists.
        PaladinFacade.recordId(-6036113796280930129L);
    }

    public CipAccountStore() {
        // The super call opens the store and calls updateRange before the rest of this constructor
        // runs, so any overridden range method it reaches runs on a partly built object; the range
        // methods here only touch inherited storage and static AccountManager calls.
        super("epassport_cip_account");
        // The patch path can only observe construction here: accessDispatch runs after the super
        // call has already opened the store and cannot replace it.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15431383)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15431383);
        }
    }

    @Override
    public String getAccessToken() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10213180)) {
            // Reads the raw value under account_token_encrypt and passes it through
            // readEpassportString, mirroring setAccessToken; a missing key sends the default ""
            // into that call instead of returning it directly.
            return readEpassportString(storage.getString("account_token_encrypt", ""));
        }
        return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10213180);
    }

    @Override
    public void setAccessToken(String value) {
        if (!PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 9607985)) {
            // Stores the result of readEpassportSecureString(value), not value itself, so a value
            // written straight to account_token_encrypt by other code would not round-trip through
            // getAccessToken.
            storage.setString("account_token_encrypt", readEpassportSecureString(value));
        } else {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 9607985);
        }
    }

    @Override
    public String getRefreshToken() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12162089)) {
            // Unlike the access token, the refresh token is stored and returned as given, with ""
            // when the key is absent.
            return storage.getString("refresh_token", "");
        }
        return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12162089);
    }

    @Override
    public void setRefreshToken(String value) {
        if (!PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 11376493)) {
            storage.setString("refresh_token", value);
        } else {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 11376493);
        }
    }

    @Override
    public int getExpireIn() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14923629)) {
            // Returns 0 when never set, so callers cannot tell an unset expiry from an explicit 0.
            return storage.getInteger("expire_in", 0);
        }
        return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14923629)).intValue();
    }

    @Override
    public void setExpireIn(int value) {
        if (!PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 9590214)) {
            // Any int is stored unchanged; no range or sign check is made here.
            storage.setInteger("expire_in", value);
        } else {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 9590214);
        }
    }

    @Override
    public int getRefreshIn() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7504705)) {
            // Same default-0 rule as getExpireIn, under its own key refresh_in.
            return storage.getInteger("refresh_in", 0);
        }
        return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7504705)).intValue();
    }

    @Override
    public void setRefreshIn(int value) {
        if (!PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 5607189)) {
            storage.setInteger("refresh_in", value);
        } else {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 5607189);
        }
    }

    @Override
    public int getBizAcctId() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2858440)) {
            // The id is kept as an int under account_id, so it is limited to the int range, and 0
            // doubles as the absent value.
            return storage.getInteger("account_id", 0);
        }
        return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2858440)).intValue();
    }

    @Override
    public void setBizAcctId(int value) {
        if (!PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 10788179)) {
            storage.setInteger("account_id", value);
        } else {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 10788179);
        }
    }

    @Override
    public String getName() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2506654)) {
            // The plain string properties (name, login, contact, masked mobile) all return ""
            // rather than null when their key is missing.
            return storage.getString("account_name", "");
        }
        return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2506654);
    }

    @Override
    public void setName(String value) {
        if (!PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 8777483)) {
            // Writes value as given, without trimming or checks; the same holds for the other
            // string setters below.
            storage.setString("account_name", value);
        } else {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 8777483);
        }
    }

    @Override
    public String getLogin() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10134122)) {
            return storage.getString("account_login", "");
        }
        return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10134122);
    }

    @Override
    public void setLogin(String value) {
        if (!PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 10011982)) {
            storage.setString("account_login", value);
        } else {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 10011982);
        }
    }

    @Override
    public String getContact() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9593761)) {
            return storage.getString("account_contact", "");
        }
        return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9593761);
    }

    @Override
    public void setContact(String value) {
        if (!PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 4363839)) {
            storage.setString("account_contact", value);
        } else {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 4363839);
        }
    }

    @Override
    public String getMaskMobile() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9135989)) {
            // The value is stored exactly as passed in; no masking is applied in this class.
            return storage.getString("account_mask_mobile", "");
        }
        return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9135989);
    }

    @Override
    public void setMaskMobile(String value) {
        if (!PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 15345998)) {
            storage.setString("account_mask_mobile", value);
        } else {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 15345998);
        }
    }

    @Override
    public void setNeedChangeName(boolean value) {
        // The patch path receives the flag boxed as a Byte 1 or 0 rather than a Boolean, while the
        // local path stores the boolean itself; every flag setter below follows this pattern.
        if (!PatchProxy.isSupport(new Object[]{Byte.valueOf(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6646619)) {
            storage.setBoolean("need_change_name", value);
        } else {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6646619);
        }
    }

    @Override
    public boolean isNeedChangeName() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12906489)) {
            // Every need_* flag reads false until a setter stores true, so a store that never had
            // the key asks for no change.
            return storage.getBoolean("need_change_name", false);
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12906489)).booleanValue();
    }

    @Override
    public void setNeedChangePassword(boolean value) {
        if (!PatchProxy.isSupport(new Object[]{Byte.valueOf(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5490277)) {
            storage.setBoolean("need_change_password", value);
        } else {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5490277);
        }
    }

    @Override
    public boolean isNeedChangePassword() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8849358)) {
            return storage.getBoolean("need_change_password", false);
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8849358)).booleanValue();
    }

    @Override
    public void setNeedChangeContact(boolean value) {
        if (!PatchProxy.isSupport(new Object[]{Byte.valueOf(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11120922)) {
            storage.setBoolean("need_change_contact", value);
        } else {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11120922);
        }
    }

    @Override
    public boolean isNeedChangeContact() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9357400)) {
            return storage.getBoolean("need_change_contact", false);
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9357400)).booleanValue();
    }

    @Override
    public void setNeedChangePasswordRemind(boolean value) {
        if (!PatchProxy.isSupport(new Object[]{Byte.valueOf(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7298327)) {
            storage.setBoolean("need_change_password_remind", value);
        } else {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7298327);
        }
    }

    @Override
    public boolean isNeedChangePasswordRemind() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14290243)) {
            return storage.getBoolean("need_change_password_remind", false);
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14290243)).booleanValue();
    }

    @Override
    public void setNeedChangeLogin(boolean value) {
        if (!PatchProxy.isSupport(new Object[]{Byte.valueOf(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15696644)) {
            storage.setBoolean("need_change_login", value);
        } else {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15696644);
        }
    }

    @Override
    public boolean isNeedChangeLogin() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11662481)) {
            return storage.getBoolean("need_change_login", false);
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11662481)).booleanValue();
    }

    @Override
    public void setNeedChangeRepetition(boolean value) {
        if (!PatchProxy.isSupport(new Object[]{Byte.valueOf(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7654885)) {
            // Follows the same set/read pairing as the other flags, under the key
            // need_change_repetition.
            storage.setBoolean("need_change_repetition", value);
        } else {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7654885);
        }
    }

    @Override
    public boolean isNeedChangeRepetition() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13218814)) {
            return storage.getBoolean("need_change_repetition", false);
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13218814)).booleanValue();
    }

    @Override
    public void setNeedBindMobile(boolean value) {
        if (!PatchProxy.isSupport(new Object[]{Byte.valueOf(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8817796)) {
            storage.setBoolean("need_bind_mobile", value);
        } else {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8817796);
        }
    }

    @Override
    public boolean isNeedBindMobile() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5152449)) {
            // Same default-false rule as the other flags.
            return storage.getBoolean("need_bind_mobile", false);
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5152449)).booleanValue();
    }

    @Override
    public void setBgSources(List<Integer> list) {
        if (!PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, 6996889)) {
            // Serializes the list to JSON, for example [3, 7] becomes "[3,7]", and stores that
            // string under bg_source_list for getBgSources to parse back.
            storage.setString("bg_source_list", GsonUtils.toJson(list));
        } else {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, 6996889);
        }
    }

    @Override
    public List<Integer> getBgSources() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1527445)) {
            String ranges = storage.getString("bg_source_list", "");
            List<Integer> result = new ArrayList<>();
            // An absent or empty value skips parsing, so the method returns the new empty
            // ArrayList, which callers can modify.
            if (!TextUtils.isEmpty(ranges)) {
                // The TypeToken makes Gson build a List<Integer>; for a stored "[3,7]" the result
                // holds the Integers 3 and 7 instead of doubles.
                result = (List<Integer>) GsonUtils.fromJsonWithType(ranges, new TypeToken<List<Integer>>() {
                }.getType());
            }
            // If parsing yields null, Collections.emptyList() is returned instead; that list is
            // immutable, so callers must not count on adding to the result.
            if (result == null) {
                result = Collections.emptyList();
            }
            return result;
        }
        return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1527445);
    }

    @Override
    public int getStartIndex() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10558917)) {
            // The start bound is not kept in this store; it is read from
            // AccountManager.getLockCount() on every call.
            return AccountManager.getLockCount();
        }
        return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10558917)).intValue();
    }

    @Override
    public int getEndIndex() {
        // The end bound is fixed at 1, and unlike the other methods this one is never routed
        // through PatchProxy.
        return 1;
    }

    @Override
    public void applyEndIndex(int value) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(value)}, this, changeQuickRedirect, 6981396)) {
            // The end bound handed back by the range logic goes to AccountManager.setAttemptCount,
            // which pairs by name with getAttemptCount, the start bound of CipHistoryAccountStore.
            AccountManager.setAttemptCount(value);
        } else {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(value)}, this, changeQuickRedirect, 6981396);
        }
    }

    @Override
    public void onRangeChanged(int start, int end) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(start), Integer.valueOf(end)}, this, changeQuickRedirect, 10812197)) {
            // Work happens only for a start of 0: AccountManager.getAllHistoryAccounts() is called
            // first, then the old account_manager_sp entries are copied in under their original
            // keys, so the getters above only see migrated values where the old file used the same
            // key names.
            if (start == 0) {
                AccountManager.getAllHistoryAccounts();
                migrateFromSharedPrefs("account_manager_sp");
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(start), Integer.valueOf(end)}, this, changeQuickRedirect, 10812197);
        }
    }
}
