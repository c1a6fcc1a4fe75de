/*
 * Reads the logged-in user id from the user center and subscribes to its login events, reporting
 * logins and account updates with distinct codes. Without a context, getUserId falls back to "-1"
 * and registerLoginEvent returns early.
 */
package com.meituan.android.common.unionid.oneid;

import android.content.Context;

import com.meituan.android.common.unionid.oneid.log.LogManager;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.UserCenter;

import rx.Observer;

public class UserCenterHelper {
    static {
        PaladinFacade.recordId(4943723042686126345L);
    }

    public static String getUserId(Context context) {
        // Returned when the context or the user center instance is null.
        String userId = "-1";
        if (context != null && UserCenter.getInstance(context) != null) {
            // Appending "" turns the id into its string form.
            userId = UserCenter.getInstance(context).getUserId() + "";
        }
        return userId;
    }

    public static void registerLoginEvent(final Context context) {
        if (context == null) {
            return;
        }

        // Each call subscribes another observer, so registering twice reports every event twice.
        UserCenter.getInstance(context).loginEventObservable().subscribe(new Observer<UserCenter.LoginEvent>() {
            @Override
            public void onNext(UserCenter.LoginEvent event) {
                // Login events report code 2 and update events report code 4. Other event types
                // report nothing.
                if (event.type == UserCenter.LoginEventType.login) {
                    LogManager.getInstance(context).reportUserId(context, 2);
                }
                if (event.type == UserCenter.LoginEventType.update) {
                    LogManager.getInstance(context).reportUserId(context, 4);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }
}
