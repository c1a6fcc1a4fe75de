/*
 * Sets up the account SDK on the test application and makes shop01 the signed-in account. It then
 * switches to shop02 and checks that shop02 and its token are current, while the account store,
 * keyed by login, still holds shop01 with its own token.
 */
package com.meituan.epassport.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.epassport.base.datastore.User;
import com.rentenia.android.wrapper.epassport.EPassportInitAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Switching the signed-in merchant account keeps the one left in the SDK's account store. */
@RunWith(RobolectricTestRunner.class)
public class SwitchUserTest {

    /**
     * Builds a User with only the business account id, login and access token that the assertions
     * read.
     */
    private static User user(int id, String login, String token) {
        User user = new User();
        user.setBizAcctId(id);
        user.setLogin(login);
        user.setAccessToken(token);
        return user;
    }

    @Test
    public void switchedUserIsCurrentAndTheOtherIsKept() {
        EPassportInitAdapter.setUp(RuntimeEnvironment.getApplication(), null, null);
        EPassportSdkManager.setAccount(user(1001, "shop01", "token-1"));
        EPassportSdkManager.switchUser(user(1002, "shop02", "token-2"));

        assertEquals("shop02", EPassportSdkManager.getAccount().getLogin());
        assertEquals("token-2", EPassportSdkManager.getAccount().getAccessToken());
        Map<String, User> all = EPassportSdkManager.getAllAccounts();
        // The key set is the failure message, so a missing login shows which logins were stored.
        assertTrue(all.keySet().toString(), all.containsKey("shop01") && all.containsKey("shop02"));
        assertEquals("token-1", all.get("shop01").getAccessToken());
    }
}
