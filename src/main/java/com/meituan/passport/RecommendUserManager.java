/*
 * Keeps an in-memory list of recently logged-in accounts that can be offered again, with the
 * newest at index 0, and persists it through RecommendStorage. initUserList loads the stored list,
 * while addUser, deleteUser, updateUser and updateUserInfo change it. Every change that is applied
 * ends in saveUserList, which turns the list into JSON under the lock and writes it on a
 * background thread. isLastLogin marks the head entry, and resetLastLoginFlags clears it on the
 * rest. getApiTypeCode and getSourceName map login sources between names and integer codes, with
 * -999 meaning unknown.
 */
package com.meituan.passport;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.AppContextHolder;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.LimitedList;
import com.meituan.passport.utils.LogUtils3;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.DateFormatter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class RecommendUserManager {

    /**
     * Volatile so the unlocked first check in getInstance never sees a partly constructed object.
     */
    public static volatile RecommendUserManager instance;
    /**
     * This pattern gives loginTime strings of eight date digits, an underscore and six time
     * digits, so sorting them as text also sorts them by time.
     */
    public static final DateFormatter dateFormatter = new DateFormatter("yyyyMMdd_HHmmss");
    public boolean listLoaded;

    /**
     * Null until initUserList or addUser assigns it. Most methods below return early when it is
     * null, but getRecommendUsers returns it as is.
     */
    public LimitedList<RecommendBean> recommendUsers;

    public LimitedList<RecommendUserManager> cachedManagers;

    public RecommendUserManager() {
        listLoaded = false;
        if (cachedManagers == null) {
            cachedManagers = new LimitedList<>(3); // 直接初始化为3
        }
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static RecommendUserManager getInstance() {
        if (instance == null) {
            synchronized (RecommendUserManager.class) {
                if (instance == null) {
                    instance = new RecommendUserManager();
                }
            }
        }
        return instance;
    }

    /**
     * Adds the account as the newest entry and marks it as the last login, then saves the list.
     */
    public synchronized void addUser(User newUser, @CreateUserApiType int createUserApiType) {
        LogUtils3.log("addRecommendUser", "newUser is: ", (newUser != null ? String.valueOf(newUser.id) : ""));
        // Rejects a missing user, an empty mobile or ticket, and the unknown-source code -999,
        // which getApiTypeCode returns for unrecognised names.
        if (newUser == null || TextUtils.isEmpty(newUser.mobile) || TextUtils.isEmpty(newUser.loginAuthTicket) || createUserApiType == -999) {
            return;
        }
        LogUtils3.log("RecommendableUserManager.addUser", "userid = " + newUser.id + ",loginAuthTicket = ***", "createUserApiType = " + createUserApiType);
        if (recommendUsers == null) {
            recommendUsers = new LimitedList<>(3); // 直接初始化为3
        }
        RecommendBean recommendBean = new RecommendBean();
        recommendBean.phoneNum = newUser.mobile;
        recommendBean.userId = newUser.id;
        recommendBean.userName = newUser.username;
        recommendBean.avatarUrl = newUser.avatarurl;
        recommendBean.ticket = newUser.loginAuthTicket;
        recommendBean.createUserApiType = createUserApiType;
        recommendBean.isSystemUsername = newUser.isSystemUsername;
        recommendBean.loginTime = currentTimestamp();
        //标记为最近登录
        recommendBean.isLastLogin = 1;
        //处理新老数据替换或者将数据插入到第一位
        if (!recommendUsers.contains(recommendBean)) {
            recommendUsers.add(0, recommendBean);
        } else {
            // contains and remove rely on RecommendBean equality. An existing equal entry is
            // removed before the insert, so the account appears once and moves to the front.
            recommendUsers.remove(recommendBean);
            recommendUsers.add(0, recommendBean);
        }
        //重置非第一位
        resetLastLoginFlags();
        // The list is saved only after the previous head has lost its flag, so the stored copy has
        // its single flagged entry at index 0.
        saveUserList();
    }

    public synchronized boolean deleteUser(long userId) {
        LogUtils3.log("deleteRecommendUser", "deleteUser userId is: ", String.valueOf(userId));
        if (recommendUsers == null || recommendUsers.size() == 0) {
            return false;
        }
        boolean hasChanged = false;
        Iterator<RecommendBean> iterator = recommendUsers.iterator();
        // Goes through the whole list, so every entry with this userId is removed, not just the
        // first.
        while (iterator.hasNext()) {
            RecommendBean recommendBean = iterator.next();
            if (recommendBean != null && recommendBean.userId == userId) {
                iterator.remove();
                hasChanged = true;
            }
        }
        // Nothing is written when no entry matched.
        if (hasChanged) {
            saveUserList();
        }
        return hasChanged;
    }

    public synchronized RecommendBean getLastUser() {
        if (recommendUsers == null || recommendUsers.size() == 0) {
            return null;
        }
        // Index 0 is the entry most recently placed there by addUser.
        return recommendUsers.get(0);
    }

    /**
     * Maps a login source name to its code. For example, "weixin" gives 600, and
     * getSourceName(600) gives "weixin" back. Empty or unknown names give -999.
     */
    public int getApiTypeCode(String apiType) {
        if (TextUtils.isEmpty(apiType)) {
            return -999;
        }

        switch (apiType) {
            case "account":
                return 100;
            case "china_mobile":
                return 300;
            case "dynamic":
                return 200;
            case "china_unicom":
                return 500;
            case "china_tele":
                return 400;
            case "weixin":
                return 600;
            case "tencent":
                return 700;
            default:
                return -999;

        }
    }

    public synchronized RecommendBean findUser(long userId) {
        if (recommendUsers == null || recommendUsers.size() == 0) {
            return null;
        }
        for (RecommendBean recommendBean : recommendUsers) {
            if (recommendBean != null && recommendBean.userId == userId) {
                return recommendBean;
            }
        }
        return null;
    }

    public synchronized void initUserList() {
        LogUtils3.log("initRecommendUserList start", "", "");
        // Replaces any list already in memory with what storage returns for a limit of 3.
        recommendUsers = com.meituan.passport.sso.RecommendStorage.readRecommendUsers(3);
        if (recommendUsers != null && !listLoaded && recommendUsers.size() > 0) {
            //这里是处理老数据迁移，默认将第一条数据作为老数据做处理
            CIPStorageCenter cip = CIPStorageCenter.instance(AppContextHolder.getContext(), "homepage_passport", 2);
            // The stored flag makes this migration run once per storage. On that run, the first
            // stored entry is marked as the last login.
            if (!cip.getBoolean("has_convert_old_recommend_list", false)) {
                cip.setBoolean("has_convert_old_recommend_list", true);
                RecommendBean oldRecommendBean = recommendUsers.get(0);
                if (oldRecommendBean != null) {
                    oldRecommendBean.isLastLogin = 1;
                }
            }
            // Saves whenever a non-empty list loads while listLoaded is false, even if the
            // migration ran earlier.
            saveUserList();
        }
        LogUtils3.log("initRecommendUserList done", "user list is: ", recommendUsers != null ? recommendUsers.toString() : "");
    }

    public synchronized boolean hasMultipleUsers() {
        return recommendUsers != null && recommendUsers.size() > 1;
    }

    /**
     * The JSON is built under the lock, so the background write stores a snapshot even if the list
     * changes later. An empty list is written too, so deleting the last user clears the stored
     * list.
     */
    public final synchronized void saveUserList() {
        if (recommendUsers == null) {
            return;
        }
        final String userListJson = recommendUsers.toString();
        LogUtils3.log("saveRecommendUserList", "", "");
        Jarvis.newThread("passport_recommend_save", new Runnable() {
            @Override
            public void run() {
                com.meituan.passport.sso.RecommendStorage.writeRecommendUsers(userListJson);
            }
        }).start();
    }

    /**
     * Not synchronized itself; addUser calls it while already holding the lock. With three
     * entries, the entries at indices 1 and 2 get isLastLogin 0 and the head keeps its flag.
     */
    public final void resetLastLoginFlags() {
        if (recommendUsers == null) {
            return;
        }
        if (recommendUsers.size() > 1) {
            for (int i = 1; i < recommendUsers.size(); i++) {
                RecommendBean recommendBean = recommendUsers.get(i);
                recommendBean.isLastLogin = 0;
            }
        }
    }

    /**
     * 只做修改后的保存
     */
    public synchronized void updateUser(RecommendBean recommendBean) {
        LogUtils3.log("updateRecommendUser", "user is: ", (recommendBean != null ? String.valueOf(recommendBean.userId) : ""));
        if (recommendUsers == null) {
            initUserList();
        }
        // Applies only to a bean that equals an entry already in the list.
        if (recommendUsers == null || !recommendUsers.contains(recommendBean) || recommendBean == null) {
            return;
        }
        // Swaps in the new object at the old position, so the order is unchanged. An equal bean at
        // index 1 is removed and the new one goes back in at index 1.
        int index = recommendUsers.indexOf(recommendBean);
        recommendUsers.remove(recommendBean);
        recommendUsers.add(index, recommendBean);
        saveUserList();
    }

    /**
     * Not synchronized, so the lookup and the update are two separately locked calls.
     */
    public void updateUserInfo(User modifiedUser) {
        LogUtils3.log("updateRecommendUser", "user is: ", (modifiedUser != null ? String.valueOf(modifiedUser.id) : ""));
        if (modifiedUser == null) {
            return;
        }
        RecommendBean recommendBean = new RecommendBean();
        // findUser returns null when this id is not stored. updateUser then saves only if the
        // copied bean equals a list entry.
        recommendBean.copyFromUser(findUser(modifiedUser.id), modifiedUser);
        updateUser(recommendBean);
    }

    public static String currentTimestamp() {
        return dateFormatter.format(new Date());
    }

    /**
     * With SOURCE retention, the annotation only documents int parameters that carry the codes
     * from getApiTypeCode.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CreateUserApiType {
    }

    /**
     * The inverse of getApiTypeCode. An unknown code gives the string "-999".
     */
    public String getSourceName(@CreateUserApiType int sourceType) {
        switch (sourceType) {
            case 100:
                return "account";
            case 300:
                return "china_mobile";
            case 500:
                return "china_unicom";
            case 400:
                return "china_tele";
            case 200:
                return "dynamic";
            case 600:
                return "weixin";
            case 700:
                return "tencent";
            default:
                return "-999";
        }
    }

    /**
     * Returns the live field, not a copy, so callers can read or change it outside the lock.
     */
    public synchronized List<RecommendBean> getRecommendUsers() {
        return recommendUsers;
    }
}
