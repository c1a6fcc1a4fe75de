/*
 * Holds a password-login submission and turns it into the form map sent to the server.
 */
package com.meituan.epassport.base.login.model;

import com.meituan.epassport.base.SdkConfigHolder;

import java.util.HashMap;
import java.util.Map;

/** What the password form submits: login name, password, remember-password choice and inter code. */
public class AccountInfoNew implements java.io.Serializable {
    public String login;
    public String password;
    public boolean rememberPassword;
    public int interCode;

    public AccountInfoNew(String login, String password, boolean rememberPassword, int interCode) {
        this.login = login;
        this.password = password;
        this.rememberPassword = rememberPassword;
        this.interCode = interCode;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public boolean isRememberPassword() {
        return rememberPassword;
    }

    /** Form fields of /gw/login/password; values are URL-encoded because the API sends them as encoded. */
    public Map<String, String> createPostMap() {
        // rememberPassword is not sent, and null login or password becomes an empty string through
        // MobileInfoNew.encode, e.g. "a b@c" is sent as "a+b%40c". partType needs SdkConfigHolder
        // to hold a config first, since getConfig() returns null otherwise.
        Map<String, String> map = new HashMap<>();
        map.put("login", MobileInfoNew.encode(login));
        map.put("password", MobileInfoNew.encode(password));
        map.put("interCode", String.valueOf(interCode));
        map.put("partType", String.valueOf(SdkConfigHolder.INSTANCE.getConfig().getPartType()));
        return map;
    }
}
