/*
 * Static facade that reads and writes the signed-in account, other saved accounts and the
 * recent-login list through whichever DataStoreProvider sits in provider. The active account lives
 * in AccountPreferences as flat fields. saveUser and saveTokenBaseModel copy a User or a
 * TokenBaseModel into those fields and flush. getCurrentUser and getCurrentTokenBaseModel rebuild
 * fresh objects from the same fields. Other accounts are kept in UserStore keyed by login, so
 * switchUser and addLinkedAccount copy the active account there before it can be overwritten; each
 * saved login is also pushed onto a JSON list in LoginHistoryStore, and CounterStore values pass
 * straight through.
 */
package com.meituan.epassport.base.datastore;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.epassport.base.datastore.cip.AccountPreferencesImpl;
import com.meituan.epassport.base.network.model.AccessToken;
import com.meituan.epassport.base.network.model.AccountInfo;
import com.meituan.epassport.base.network.model.NeedChangeModel;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.plugins.PluginRegistry;
import com.meituan.epassport.base.utils.EPassportLogger;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AccountManager {

    /**
     * Read on every call rather than cached, so assigning another provider redirects all later
     * reads and writes; it defaults to AccountPreferencesImpl.INSTANCE.
     */
    public static DataStoreProvider provider = AccountPreferencesImpl.INSTANCE;

    /**
     * Stores a linked account's token model in UserStore under that account's own login; a model
     * with no account info or an empty login is dropped without any signal to the caller.
     */
    public static void saveLinkedTokenModel(@NonNull TokenBaseModel tokenModel) {
        String login = null;
        if (tokenModel.getBizAcct() != null) {
            login = tokenModel.getBizAcct().getLogin();
        }
        if (TextUtils.isEmpty(login)) {
            return;
        }
        provider.getUserStore().saveTokenModel(login, tokenModel);
    }

    /**
     * Writes the profile and token fields but not the need-change flags, which keep whatever
     * values the previous account left; a null user is ignored.
     */
    public static void saveUser(User user) {
        if (user == null) {
            return;
        }
        AccountPreferences preferences = provider.getAccountPreferences();
        preferences.setBizAcctId(user.getBizAcctId());
        preferences.setLogin(user.getLogin());
        preferences.setMaskMobile(user.getMaskMobile());
        preferences.setName(user.getName());
        preferences.setContact(user.getContact());
        preferences.setBgSources(user.getBgSources());

        preferences.setAccessToken(user.getAccessToken());
        preferences.setRefreshToken(user.getRefreshToken());
        preferences.setExpireIn(user.getExpireIn());
        preferences.setRefreshIn(user.getRefreshIn());

        preferences.flush();

        saveLoginAccountToHistory(user.getLogin());
    }

    /**
     * Writes only the parts of the model that are present: a null account, token or need-change
     * part leaves the earlier stored values untouched, and the single flush at the end covers
     * every part written. The login goes into history only when account info is present.
     */
    public static void saveTokenBaseModel(TokenBaseModel model) {
        if (model == null) {
            return;
        }
        AccountPreferences preferences = provider.getAccountPreferences();
        AccountInfo bizAcct = model.getBizAcct();
        if (bizAcct != null) {
            preferences.setBizAcctId(bizAcct.getId());
            preferences.setLogin(bizAcct.getLogin());
            preferences.setMaskMobile(bizAcct.getMaskMobile());
            preferences.setName(bizAcct.getName());
            preferences.setContact(bizAcct.getContact());
            preferences.setBgSources(bizAcct.getBgSources());
            saveLoginAccountToHistory(bizAcct.getLogin());
        }

        AccessToken accessToken = model.getAccessToken();
        if (accessToken != null) {
            preferences.setAccessToken(accessToken.getAccessToken());
            preferences.setRefreshToken(accessToken.getRefreshToken());
            preferences.setExpireIn(accessToken.getExpireIn());
            preferences.setRefreshIn(accessToken.getRefreshIn());
        }

        NeedChangeModel needChangeModel = model.getNeedChange();
        if (needChangeModel != null) {
            preferences.setNeedChangePassword(needChangeModel.isNeedChangePassword());
            preferences.setNeedChangeLogin(needChangeModel.isNeedChangeLogin());
            preferences.setNeedChangeName(needChangeModel.isNeedChangeName());
            preferences.setNeedChangeContact(needChangeModel.isNeedChangeContact());
            preferences.setNeedBindMobile(needChangeModel.isNeedBindMobile());
            preferences.setNeedChangeRepetition(needChangeModel.isNeedChangeRepetition());
            preferences.setNeedChangePasswordRemind(needChangeModel.isNeedChangePasswordRemind());
        }
        preferences.flush();
    }

    /**
     * Updates only the four token fields and leaves the profile fields and need-change flags as
     * they are.
     */
    public static void saveAccessToken(AccessToken accessToken) {
        AccountPreferences preferences = provider.getAccountPreferences();
        preferences.setAccessToken(accessToken.getAccessToken());
        preferences.setRefreshToken(accessToken.getRefreshToken());
        preferences.setExpireIn(accessToken.getExpireIn());
        preferences.setRefreshIn(accessToken.getRefreshIn());
    }

    /**
     * Order matters here: the active account is read and copied into UserStore under its login
     * before saveUser overwrites the preferences, so the previous account can still be found with
     * getUser afterwards.
     */
    public static void switchUser(User user) {
        User currentUser = getCurrentUser();
        storeUser(currentUser);
        saveUser(user);
    }

    /**
     * Built fresh from the preferences on each call, so changes to the returned User are not
     * stored until it is passed to saveUser or storeUser; the need-change flags are not part of
     * it.
     */
    public static User getCurrentUser() {
        User user = new User();
        AccountPreferences preferences = provider.getAccountPreferences();
        user.setBizAcctId(preferences.getBizAcctId());
        user.setLogin(preferences.getLogin());
        user.setMaskMobile(preferences.getMaskMobile());
        user.setName(preferences.getName());
        user.setContact(preferences.getContact());
        user.setBgSources(preferences.getBgSources());

        user.setAccessToken(preferences.getAccessToken());
        user.setRefreshToken(preferences.getRefreshToken());
        user.setExpireIn(preferences.getExpireIn());
        user.setRefreshIn(preferences.getRefreshIn());
        return user;
    }

    /**
     * The active account is put into the map from UserStore under its login, replacing any stored
     * copy with that login, so the result shows the current preference values for it.
     */
    public static Map<String, User> getAllUsers() {
        Map<String, User> userMap = provider.getUserStore().getAllUsers();
        User currentUser = getCurrentUser();
        userMap.put(currentUser.getLogin(), currentUser);
        return userMap;
    }

    /**
     * Returns null, not an empty list, both when nothing is stored and when the stored text cannot
     * be parsed as a JSON string array, so callers must check for null; entries are newest first
     * as written by saveLoginAccountToHistory.
     */
    public static List<String> getAllHistoryAccounts() {
        String historyAccounts = provider.getLoginHistoryStore().getHistoryAccounts();
        if (TextUtils.isEmpty(historyAccounts)) {
            return null;
        }
        Type type = new TypeToken<List<String>>() {
        }.getType();
        try {
            return new Gson().fromJson(historyAccounts, type);
        } catch (Exception e) {
            EPassportLogger.logException("getAllHistoryAccounts", e);
        }
        return null;
    }

    /**
     * Always returns a model with all three parts filled from the preferences, even when nothing
     * has been saved, so a null part can never signal that data is absent.
     */
    public static TokenBaseModel getCurrentTokenBaseModel() {
        AccountPreferences preferences = provider.getAccountPreferences();
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setId(preferences.getBizAcctId());
        accountInfo.setLogin(preferences.getLogin());
        accountInfo.setMaskMobile(preferences.getMaskMobile());
        accountInfo.setName(preferences.getName());
        accountInfo.setContact(preferences.getContact());
        accountInfo.setBgSources(preferences.getBgSources());

        AccessToken accessToken = new AccessToken(preferences.getAccessToken(), preferences.getRefreshToken(), preferences.getExpireIn(), preferences.getRefreshIn());

        NeedChangeModel needBindMobile = new NeedChangeModel();
        needBindMobile.setNeedChangePassword(preferences.isNeedChangePassword());
        needBindMobile.setNeedChangeLogin(preferences.isNeedChangeLogin());
        needBindMobile.setNeedChangeName(preferences.isNeedChangeName());
        needBindMobile.setNeedChangeContact(preferences.isNeedChangeContact());
        needBindMobile.setNeedBindMobile(preferences.isNeedBindMobile());
        needBindMobile.setNeedChangeRepetition(preferences.isNeedChangeRepetition());
        needBindMobile.setNeedChangePasswordRemind(preferences.isNeedChangePasswordRemind());

        TokenBaseModel tokenBaseModel = new TokenBaseModel();
        tokenBaseModel.setBizAcct(accountInfo);
        tokenBaseModel.setAccessToken(accessToken);
        tokenBaseModel.setNeedChange(needBindMobile);
        return tokenBaseModel;

    }

    /**
     * Does nothing unless a current login is set, and no callback fires when the argument is null
     * or nobody is logged in.
     */
    public static void addLinkedAccount(TokenBaseModel linkedTokenModel) {
        if (linkedTokenModel == null) {
            return;
        }
        User user = getCurrentUser();
        String linkedLogin = null;
        if (linkedTokenModel.getBizAcct() != null) {
            linkedLogin = linkedTokenModel.getBizAcct().getLogin();
        }

        // Blank means null or whitespace only, a stricter test than the TextUtils.isEmpty check
        // used elsewhere in this class.
        boolean isUserLogin = user.getLogin() != null && !user.getLogin().trim().isEmpty();
        if (isUserLogin) {
            //保存当前登录的账号到本地
            if (getUser(user.getLogin()) == null) {
                // The active account is copied only when UserStore has no entry for its login, so
                // an earlier stored copy is not replaced.
                storeUser(user);
            }
            // The linked login gets the same blank test; on success the model goes to the error
            // callback's handleTokenModel, otherwise handleError receives an
            // IllegalStateException.
            if (linkedLogin != null && !linkedLogin.trim().isEmpty()) {
                //保存linkedTokenModel到本地
                saveLinkedTokenModel(linkedTokenModel);
                //回调
                PluginRegistry.getErrorCallback().handleTokenModel(linkedTokenModel);

            } else {
                //返回异常
                PluginRegistry.getErrorCallback().handleError(new IllegalStateException("添加关联账号失败：登录账号为空"));
            }

        }
    }

    /**
     * Wraps the key and the account in a HistoryAccountInfo and stores it under that same key.
     */
    public static void saveHistoryAccount(String key, String account) {
        HistoryAccountInfo historyAccountInfo = new HistoryAccountInfo(key, account);
        provider.getHistoryAccountStore().saveHistoryAccount(key, historyAccountInfo);
    }

    /**
     * Keeps at most five logins, newest first, with no repeats. For example, a stored [a,b,c,d,e]
     * with login c becomes [c,a,b,d,e]; with login f it becomes [f,a,b,c,d,e] and is cut to
     * [f,a,b,c,d].
     */
    public static void saveLoginAccountToHistory(String login) {
        if (TextUtils.isEmpty(login)) {
            return;
        }

        String historyAccounts = provider.getLoginHistoryStore().getHistoryAccounts();
        Gson gson = new Gson();
        Type type = new TypeToken<List<String>>() {
        }.getType();

        List<String> historyAccountList;
        try {
            // Gson returns null for a null or empty string, which is why a new LinkedList is used
            // then; malformed JSON throws instead, is logged, and leaves the stored list
            // unchanged.
            historyAccountList = gson.fromJson(historyAccounts, type);
            if (historyAccountList == null) {
                historyAccountList = new LinkedList<>();
            }

            // remove(Object) drops only the first match, which is enough because this method never
            // writes the list with a login repeated.
            if (historyAccountList.contains(login)) {
                historyAccountList.remove(login);
            }
            historyAccountList.add(0, login);
            if (historyAccountList.size() > 5) {
                // subList keeps indexes 0 to 4, so the oldest entries beyond the fifth are
                // discarded.
                historyAccounts = gson.toJson(historyAccountList.subList(0, 5));
            } else {
                historyAccounts = gson.toJson(historyAccountList);
            }
            provider.getLoginHistoryStore().setHistoryAccounts(historyAccounts);
        } catch (Exception e) {
            EPassportLogger.logException("saveLoginAccountToHistory", e);
        }

    }

    /**
     * Sets only the login field; unlike saveUser it neither flushes nor updates the recent-login
     * list.
     */
    public static void setCurrentLogin(String login) {
        provider.getAccountPreferences().setLogin(login);
    }

    public static void setName(String name) {
        provider.getAccountPreferences().setName(name);
    }

    public static void setAccessToken(String token) {
        provider.getAccountPreferences().setAccessToken(token);
    }

    /**
     * Clears only the active account's preferences; UserStore, history records and counters keep
     * their data.
     */
    public static void clearAccountPreferences() {
        provider.getAccountPreferences().clear();
    }

    public static int getLockCount() {
        return provider.getCounterStore().getLockCount();
    }

    public static List<Integer> getBgSources() {
        return provider.getAccountPreferences().getBgSources();
    }

    public static String getName() {
        return provider.getAccountPreferences().getName();
    }

    public static String getContact() {
        return provider.getAccountPreferences().getContact();
    }

    public static int getExpireIn() {
        return provider.getAccountPreferences().getExpireIn();
    }

    public static HistoryAccountInfo getHistoryAccount(String key) {
        return provider.getHistoryAccountStore().getHistoryAccount(key);
    }

    public static int getAttemptCount() {
        return provider.getCounterStore().getAttemptCount();
    }

    public static String getLogin() {
        return provider.getAccountPreferences().getLogin();
    }

    public static int getLevel() {
        return provider.getCounterStore().getLevel();
    }

    public static String getMaskMobile() {
        return provider.getAccountPreferences().getMaskMobile();
    }

    public static int getRefreshIn() {
        return provider.getAccountPreferences().getRefreshIn();
    }

    public static String getRefreshToken() {
        return provider.getAccountPreferences().getRefreshToken();
    }

    /**
     * Looks up a stored account by login; addLinkedAccount treats a null result as not yet stored.
     */
    public static User getUser(String key) {
        return provider.getUserStore().getUser(key);
    }

    public static int getVersion() {
        return provider.getCounterStore().getVersion();
    }

    public static void setAttemptCount(int attemptCount) {
        provider.getCounterStore().setAttemptCount(attemptCount);
    }

    public static void setLevel(int level) {
        provider.getCounterStore().setLevel(level);
    }

    public static void setLockCount(int lockCount) {
        provider.getCounterStore().setLockCount(lockCount);
    }

    public static void setVersion(int version) {
        provider.getCounterStore().setVersion(version);
    }

    public static String getAccessToken() {
        return provider.getAccountPreferences().getAccessToken();
    }

    public static void removeHistoryAccount(String key) {
        provider.getHistoryAccountStore().removeHistoryAccount(key);
    }

    public static void removeUser(String key) {
        provider.getUserStore().removeUser(key);
    }

    /**
     * Keys the entry by the user's own login, the same key that getUser and removeUser take.
     */
    public static void storeUser(@NonNull User user) {
        provider.getUserStore().saveUser(user.getLogin(), user);
    }
}
