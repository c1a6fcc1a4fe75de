/*
 * Response for getUserInfo and getUserInfoSync. It holds the user's city, token, name, id, phone
 * number, an untyped extra-info object and a uuid.
 */
package com.meituan.msi.api.extension.kl.kluser;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetUserInfoResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 城市
     */
    public String city;

    /**
     * 登陆凭证
     */
    public String token;

    /**
     * 用户名
     */
    public String userName;

    /**
     * 用户id
     */
    public String userId;

    /**
     * 手机号
     */
    public String phoneNumber;

    /**
     * 额外信息
     */
    public Object extraInfo;

    public String uuid;

    static {
        PaladinFacade.recordId(7854162599047818019L);
    }
}
