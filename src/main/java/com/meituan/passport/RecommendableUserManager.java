/*
 * Keeps a most-recent-first list of recommended login users in a BoundedList created with capacity
 * 3, and saves its toString text on a new background thread after changes. initRecommendUserList
 * loads the stored list and, on the first run with data, marks its head as the last login.
 * addRecommendUser moves the newest login to the front and clears isLastLogin on the others, while
 * delete, update and find work on the same shared recommendList, mostly under the instance lock.
 * Login types convert between int codes and names, for example 100 and "account". The shared
 * instance comes from getInstance.
 */
package com.meituan.passport;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.singleton.AppContextHolder;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.pojo.User;
import com.meituan.passport.sso.RecommendStorage;
import com.meituan.passport.utils.BoundedList;
import com.meituan.passport.utils.PassportLogger;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.DateFormatter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 候选用户，每次登陆后添加新用户到候选列表
 */
public class RecommendableUserManager {

    /**
     * Source-only marker for login-type int codes. Only two constants are declared here, yet the
     * two mapping methods also use 300 to 700; -999 comes back for unmatched names, and
     * addRecommendUser rejects it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CreateUserApiType{
        int API_DYNAMIC_PWLOGIN = 200; //动态码快登
        int API_ACCOUNT = 100; //账号登陆
    }

    static {
        PaladinFacade.recordId(-8131105036837931559L);
    }

    /**
     * Shared pattern for loginTime stamps: a four-digit year, month and day, an underscore, then
     * 24-hour hours, minutes and seconds.
     */
    public static final DateFormatter DATE_FORMAT = new DateFormatter("yyyyMMdd_HHmmss");

    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully constructed object to
     * other threads.
     */
    public volatile static RecommendableUserManager sInstance;

    /**
     * Holds the most recent login at index 0. It stays null until initRecommendUserList or the
     * first addRecommendUser, and initRecommendUserList replaces it wholesale.
     */
    public BoundedList<RecommendBean> recommendList;

    public boolean hasConvertedOldList = false;

    public BoundedList<RecommendableUserManager> instanceCache;

    public RecommendableUserManager() {
        if (instanceCache == null) {
            instanceCache = new BoundedList<>(3);
        }
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static RecommendableUserManager getInstance() {
        if (sInstance == null) {
            synchronized (RecommendableUserManager.class) {
                if (sInstance == null) {
                    sInstance = new RecommendableUserManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Builds a RecommendBean from the user, puts it at index 0 and saves the list. The call is
     * ignored when the user is null, has no mobile or no login ticket, or when the type is -999.
     */
    public synchronized void addRecommendUser(User newUser, @CreateUserApiType int createUserApiType) {
        //添加候选用户
        PassportLogger.log("addRecommendUser", "newUser is: ", (newUser != null ? String.valueOf(newUser.id) : ""));

        if (newUser == null
                || TextUtils.isEmpty(newUser.mobile)
                || TextUtils.isEmpty(newUser.loginAuthTicket)
                || createUserApiType == -999
                ) {
            return;
        }
        PassportLogger.log("RecommendableUserManager.addUser", "userid = " + newUser.id + ",loginAuthTicket = ***", "createUserApiType = " + createUserApiType);

        //更新候选用户列表
        if (recommendList == null) {
            // Created here with capacity 3 when no list has been loaded yet.
            recommendList = new BoundedList<>(
                    3);
        }
        RecommendBean recommendUser = new RecommendBean();
        recommendUser.phoneNum = newUser.mobile;
        recommendUser.userId = newUser.id;
        recommendUser.userName = newUser.username;
        recommendUser.avatarUrl = newUser.avatarurl;
        recommendUser.ticket = newUser.loginAuthTicket;
        recommendUser.createUserApiType = createUserApiType;
        recommendUser.isSystemUsername = newUser.isSystemUsername;
        recommendUser.loginTime = getCurrentTimeString();
        // The newest login is always marked as the last login; clearOtherLastLogin then resets the
        // rest to 0.
        recommendUser.isLastLogin = 1;
        // An entry equal to the new bean under RecommendBean's equals is removed first, so the
        // user is not listed twice; in both branches the new bean ends up at index 0.
        if (!recommendList.contains(recommendUser)) {
            recommendList.add(0, recommendUser);
        } else {
            recommendList.remove(recommendUser);
            recommendList.add(0, recommendUser);
        }

        // Must run after the insert, because it clears every entry except index 0.
        clearOtherLastLogin();

        //保存到本地
        saveRecommendUserList();

    }

    /**
     * Removes every entry with this userId, not only the first, through the iterator so removal
     * during the walk is allowed. It saves and returns true only when something was removed; a
     * null or empty list returns false.
     */
    public synchronized boolean deleteRecommendUser(long userId) {
        PassportLogger.log("deleteRecommendUser", "deleteUser userId is: ", String.valueOf(userId));
        if (recommendList == null || recommendList.size() == 0) {
            return false;
        }

        boolean ret = false;
        Iterator<RecommendBean> it = recommendList.iterator();
        while (it.hasNext()) {
            RecommendBean user = it.next();
            if (user != null && user.userId == userId) {
                ret = true;
                it.remove();
            }
        }
        if (ret) {
            saveRecommendUserList();
        }
        return ret;
    }

    /**
     * Head of the list, which addRecommendUser keeps as the latest login; returns null when the
     * list is missing or empty.
     */
    public synchronized RecommendBean getFirstRecommendUser() {
        if (recommendList != null && recommendList.size() != 0) {
            return recommendList.get(0);
        }
        return null;
    }

    /**
     * Maps a login-type name to its code; for example, "china_mobile" gives 300. Matching is
     * case-sensitive, and null, empty or unknown names give -999.
     */
    public int getApiTypeByName(String apiTypeName) {
        if (TextUtils.isEmpty(apiTypeName)){
            return -999;
        }
        switch (apiTypeName) {
            case "dynamic":
                return CreateUserApiType.API_DYNAMIC_PWLOGIN;
            case "account":
                return CreateUserApiType.API_ACCOUNT;
            case "china_tele":
                return 400;
            case "china_mobile":
                return 300;
            case "china_unicom":
                return 500;
            case "weixin":
                return 600;
            case "tencent":
                return 700;
            default:
                break;
        }
        return -999;

    }

    /**
     * Inverse of getApiTypeByName; for example, 600 gives "weixin". An unmatched code returns the
     * string "-999", which getApiTypeByName maps back to -999.
     */
    public String getNameByApiType(int apiType) {
        String apiTypeName = "-999";
        switch (apiType) {
            case CreateUserApiType.API_ACCOUNT:
                apiTypeName = "account";
                break;
            case CreateUserApiType.API_DYNAMIC_PWLOGIN:
                apiTypeName = "dynamic";
                break;
            case 300:
                apiTypeName = "china_mobile";
                break;
            case 400:
                apiTypeName = "china_tele";
                break;
            case 500:
                apiTypeName = "china_unicom";
                break;
            case 600:
                apiTypeName = "weixin";
                break;
            case 700:
                apiTypeName = "tencent";
                break;
            default:
                break;
        }
        return apiTypeName;
    }

    /**
     * Linear scan that returns the first entry with this userId, or null. The result is the live
     * list element, so changing it changes the in-memory list.
     */
    public synchronized RecommendBean findRecommendUser(long userId) {
        if (recommendList == null || recommendList.size() == 0) {
            return null;
        }
        for (RecommendBean recommendBean : recommendList) {
            if (recommendBean != null && recommendBean.userId == userId) {
                return recommendBean;
            }
        }
        return null;
    }

    /**
     * Replaces the in-memory list with what RecommendStorage loads at capacity 3, dropping any
     * entries held before.
     */
    public synchronized void initRecommendUserList() {
        PassportLogger.log("initRecommendUserList start", "", "");
        //从本地缓存读入候选用户列表
        recommendList = RecommendStorage.loadRecommendList(3);

        // Whenever this outer test passes, the list is saved again, even if the stored conversion
        // flag was already set.
        if (recommendList != null && !hasConvertedOldList && recommendList.size() > 0) {
            CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(AppContextHolder.getContext(), "homepage_passport", 2);
            if (!cipStorageCenter.getBoolean("has_convert_old_recommend_list", false)) {
                // The persistent flag is set before the head is changed, so later runs skip
                // setting isLastLogin here.
                cipStorageCenter.setBoolean("has_convert_old_recommend_list", true);

                RecommendBean firstBean = recommendList.get(0);
                if (firstBean != null) {
                    firstBean.isLastLogin = 1;
                }
            }

            saveRecommendUserList();

        }

        PassportLogger.log("initRecommendUserList done", "user list is: ", recommendList != null ? recommendList.toString() : "");
    }

    /**
     * True only with two or more entries.
     */
    public synchronized boolean hasMultipleRecommendUsers() {
        return recommendList != null && recommendList.size() > 1;
    }


    /**
     * A null list is never written, so storage keeps its previous contents in that case.
     */
    public final synchronized void saveRecommendUserList() {
        if (recommendList == null) {
            return;
        }
        // The text is taken while the lock is held, so the background write sees the list as it
        // was at this call.
        final String json = recommendList.toString();
        PassportLogger.log("saveRecommendUserList", "", "");

        // Each save runs on a new named thread, so the caller returns without waiting for storage.
        Jarvis.newThread("passport_recommend_save", new Runnable() {
            @Override
            public void run() {
                RecommendStorage.saveRecommendList(json);
            }
        }).start();
    }

    /**
     * Sets isLastLogin to 0 on every entry after index 0 and leaves the head alone; lists with one
     * entry or none are untouched. It is not synchronized itself; addRecommendUser calls it while
     * holding the lock.
     */
    public final void clearOtherLastLogin() {
        if (recommendList != null && recommendList.size() > 1) {
            for (int i = 1; i < recommendList.size(); i++) {
                recommendList.get(i).isLastLogin = 0;
            }
        }
    }

    /**
     * Replaces the equal entry in its own slot and saves the list; if the match sits at index 2,
     * it is removed and the new bean is inserted back at 2. The list is loaded first if none is in
     * memory.
     */
    public synchronized void updateRecommendUser(RecommendBean user) {
        PassportLogger.log("updateRecommendUser", "user is: ", user != null ? String.valueOf(user.userId) : "");
        if (recommendList == null) {
            initRecommendUserList();
        }
        // A bean that equals no entry is ignored rather than added.
        if (recommendList == null || !recommendList.contains(user)) {
            return;
        }
        if (user == null) {
            return;
        }

        // The index is taken before removal, so inserting at it restores the original position.
        int index = recommendList.indexOf(user);
        recommendList.remove(user);
        recommendList.add(index, user);

        //保存到本地
        saveRecommendUserList();
    }

    /**
     * 如果user在推荐用户列表中存在，则更新其用户信息
     */
    public void updateUser(User user) {
        PassportLogger.log("updateRecommendUser", "user is: ", user != null ? String.valueOf(user.id) : "");
        if (user == null) {
            return;
        }

        // The found entry is null when the id is not listed, and that null goes to copyFromUser.
        // The find and the later update take the lock separately.
        RecommendBean recommendBean = findRecommendUser(user.id);
        RecommendBean newBean = new RecommendBean();
        newBean.copyFromUser(recommendBean, user);

        updateRecommendUser(newBean);
    }

    /**
     * Current time formatted with DATE_FORMAT, used for loginTime.
     */
    public static String getCurrentTimeString() {
        return DATE_FORMAT.format(new Date());
    }

    /**
     * Returns the live list, not a copy, so callers that change it alter the manager's state
     * outside the lock.
     */
    public synchronized List<RecommendBean> getRecommendUsers() {
        return recommendList;
    }
}
