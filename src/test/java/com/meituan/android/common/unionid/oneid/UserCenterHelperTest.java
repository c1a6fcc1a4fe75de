/*
 * Runs app creation with privacy accepted and initialises the one-id handler. It then signs a user
 * in through UserCenter and polls the babel logger's pending queue for a log tagged
 * LogManager.TAG_USER_ID whose optional userId is the signed-in id.
 */
package com.meituan.android.common.unionid.oneid;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.unionid.oneid.log.LogManager;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Once the one-id SDK is set up at start, a login is reported with the signed-in user id. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterHelperTest {

    @Test
    public void aLoginIsReportedWithTheUserId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        OneIdHandler.getInstance(app).init();

        User user = new User();
        user.id = 7654321L;
        user.token = "t";
        UserCenter.getInstance(app).loginSuccess(user, 1);

        // The log queue is sent now and then and refilled when no server takes it: look more than once.
        boolean reported = false;
        // Polls up to 50 rounds, 20 ms apart, for about one second. The condition stops the
        // polling as soon as a match is found.
        for (int i = 0; i < 50 && !reported; i++) {
            for (Log log : BabelLogger.pending()) {
                // userId goes through String.valueOf, so a Long or a String value of 7654321 both
                // match.
                reported |= LogManager.TAG_USER_ID.equals(log.tag) && "7654321".equals(String.valueOf(log.optional.get("userId")));
            }
            if (!reported) {
                Thread.sleep(20);
            }
        }
        assertTrue(reported);
    }
}
