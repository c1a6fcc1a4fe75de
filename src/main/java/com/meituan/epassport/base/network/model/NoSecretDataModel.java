package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * Adds bizAccount to the base ticket fields.
 */
@Keep
public class NoSecretDataModel extends DataBaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public NoSecretAccountInfo bizAccount;

    static {
        PaladinFacade.recordId(3392876073232541909L);
    }

    public NoSecretAccountInfo getBizAccount() {
        return bizAccount;
    }

    /**
     * This is an inner class, not a static one, so each instance holds its outer object.
     * Deserializers need the outer instance to create it.
     */
    @Keep
    public static class NoSecretAccountInfo implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String contact;       // 联系方式
        public int id;
        public String login;         // 登录名
        /**
         * Separate from login, which is the login name.
         */
        public String loginPhone;    // 绑定手机
        public String name;          // 账号名

        public String getContact() {
            return contact;
        }

        public int getId() {
            return id;
        }

        public String getLogin() {
            return login;
        }

        public String getLoginPhone() {
            return loginPhone;
        }

        public String getName() {
            return name;
        }
    }
}
