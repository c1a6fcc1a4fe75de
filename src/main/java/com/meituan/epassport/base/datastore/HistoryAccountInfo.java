/*
 * Plain pair of public fields set by the constructor; neither is checked, so either may be null.
 */
package com.meituan.epassport.base.datastore;

/** A remembered login and its saved password. */
public class HistoryAccountInfo {
    public String login;
    public String password;

    public HistoryAccountInfo(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }
}
