/*
 * Holds the signed-in user in memory and saves it as JSON in private preferences, so it survives
 * restarts. Login, update and logout events go out on an Rx subject. The constructor reloads the
 * saved user. loginSuccess and logoutWithoutCheck each change the in-memory user first, then the
 * stored copy, then emit the event.
 */
package com.meituan.passport;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.User;

import rx.Observable;
import rx.subjects.PublishSubject;

/** The consumer account session: the signed-in user, kept across restarts, and the login events. */
public class UserCenter {
    /**
     * A double-checked lazy singleton; volatile makes the fully built instance visible to other
     * threads.
     */
    private static volatile UserCenter instance;

    private final SharedPreferences preferences;
    /**
     * Captured once, when the singleton is built on the first getInstance call.
     */
    private final long passportInitTime = System.currentTimeMillis();
    /**
     * A PublishSubject replays nothing, so an observer only sees events emitted after it
     * subscribes.
     */
    private final PublishSubject<LoginEvent> loginEvents = PublishSubject.create();
    /**
     * volatile, so readers on other threads see the latest user without locking.
     */
    private volatile User user;

    private UserCenter(Context context) {
        // The application context is used so that the singleton holds no activity.
        preferences = context.getApplicationContext().getSharedPreferences("passport_user_center", Context.MODE_PRIVATE);
        // When nothing is saved, getString gives null and Gson turns a null string into null, so
        // the session starts signed out.
        user = new Gson().fromJson(preferences.getString("user", null), User.class);
    }

    public static UserCenter getInstance(Context context) {
        if (instance == null) {
            synchronized (UserCenter.class) {
                if (instance == null) {
                    // Only the first caller's context is used; contexts passed in later calls are
                    // ignored.
                    instance = new UserCenter(context);
                }
            }
        }
        return instance;
    }

    public User getUser() {
        return user;
    }

    public boolean isLogin() {
        // A user whose token is null or empty counts as signed out.
        return user != null && user.token != null && !user.token.isEmpty();
    }

    public String getToken() {
        return user == null ? null : user.token;
    }

    public long getUserId() {
        // -1 stands for no signed-in user.
        return user == null ? -1 : user.id;
    }

    public long getPassportInitTime() {
        return passportInitTime;
    }

    public Observable<LoginEvent> loginEventObservable() {
        return loginEvents;
    }

    public void loginSuccess(User user, int loginType) {
        // apiType defaults to 0.
        loginSuccess(user, loginType, 0);
    }

    /** Keeps the user and tells the observers: a login, or an update when the same account signs in again. */
    public void loginSuccess(User user, int loginType, int apiType) {
        User previous = this.user;
        this.user = user;
        // apply writes in the background, but the in-memory user is already set, so readers see
        // the new user before the write finishes.
        preferences.edit().putString("user", new Gson().toJson(user)).apply();
        // Account ids are compared: a previous id of 42 and a new id of 42 give an update event,
        // while a different id or no previous user gives a login event.
        boolean sameAccount = previous != null && previous.id == user.id;
        loginEvents.onNext(new LoginEvent(sameAccount ? LoginEventType.update : LoginEventType.login, user, loginType));
    }

    /** Ends the session without asking the server; onDone, if given, runs afterwards. */
    public void logoutWithoutCheck(LogoutInfo logoutInfo, Runnable onDone) {
        User previous = user;
        // The user is cleared before the event fires, so observers already see the signed-out
        // state.
        user = null;
        preferences.edit().remove("user").apply();
        // If nobody was signed in, no logout event is sent, but onDone still runs.
        if (previous != null) {
            loginEvents.onNext(new LoginEvent(LoginEventType.logout, previous, 0));
        }
        if (onDone != null) {
            onDone.run();
        }
    }

    public enum LoginEventType {
        login, logout, update
    }

    public static class LoginEvent {
        public final LoginEventType type;
        public final User user;
        public final int loginType;

        public LoginEvent(LoginEventType type, User user, int loginType) {
            this.type = type;
            this.user = user;
            this.loginType = loginType;
        }
    }
}
