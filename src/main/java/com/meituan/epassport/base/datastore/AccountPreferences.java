/*
 * Getters and setters for the fields of the signed-in account: profile data, token values and
 * need-change flags. AccountManager sets several fields in a row and then calls the flush
 * inherited from PersistentStore once. It reads the same fields back to rebuild User and
 * TokenBaseModel objects.
 */
package com.meituan.epassport.base.datastore;

import java.util.List;

public interface AccountPreferences extends PersistentStore {
    void setContact(String contact);

    void setBgSources(List<Integer> bgSources);

    boolean isNeedChangeRepetition();

    /**
     * Numeric account id, filled from User.getBizAcctId or AccountInfo.getId.
     */
    int getBizAcctId();

    void setMaskMobile(String maskMobile);

    String getMaskMobile();

    void setBizAcctId(int id);

    boolean isNeedChangeLogin();

    /**
     * Expiry and refresh values are stored exactly as the token gives them; no unit is fixed here.
     */
    int getExpireIn();

    void setNeedChangeLogin(boolean needChangeLogin);

    void setAccessToken(String accessToken);

    void setName(String name);

    boolean isNeedChangePasswordRemind();

    void setNeedChangePasswordRemind(boolean needChangePasswordRemind);

    void setNeedChangeContact(boolean needChangeContact);

    void setLogin(String login);

    void setRefreshIn(int refreshIn);

    boolean isNeedChangeName();

    String getContact();

    String getLogin();

    boolean isNeedChangePassword();

    void setRefreshToken(String refreshToken);

    String getRefreshToken();

    void setExpireIn(int expireIn);

    void setNeedChangeName(boolean needChangeName);

    String getAccessToken();

    int getRefreshIn();

    List<Integer> getBgSources();

    void setNeedChangePassword(boolean needChangePassword);

    boolean isNeedChangeContact();

    void setNeedBindMobile(boolean needBindMobile);

    boolean isNeedBindMobile();

    void setNeedChangeRepetition(boolean needChangeRepetition);

    String getName();
}
