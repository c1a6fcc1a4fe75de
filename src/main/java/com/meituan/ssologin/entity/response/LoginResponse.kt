/*
 * Holds a parsed login reply: a status code, a message and a nested Data record with session,
 * cookie, redirect URL and account-owner fields. Both classes spell out equals, hashCode and
 * toString by hand over every constructor field, in declaration order, so equality and hashing
 * follow field values rather than identity. Before running its own body, each of these methods and
 * each init block asks PatchProxy whether its class's changeQuickRedirect supports the method's
 * fixed id; if it does, the arguments go to accessDispatch, and the methods return that result
 * instead. The outer companion also records a fixed id with PaladinFacade once, when it is
 * initialized.
 */
package com.meituan.ssologin.entity.response

import com.meituan.android.paladin.PaladinFacade
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.ssologin.entity.AuthFactor

/**
 * Every property is a non-null var, so whatever builds this object must supply code, data and msg,
 * and reassigning any of them later changes what equals and hashCode return.
 */
data class LoginResponse(
        var code: Int,
        var data: Data,
        var msg: String
) {
    /**
     * Shared by all LoginResponse instances; the nested Data class keeps its own
     * changeQuickRedirect, so setting one does not affect the other.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        init {
            // Runs once, when the companion is initialized, not per instance.
            PaladinFacade.recordId(2579103580517729952)
        }
    }

    init {
        val os = arrayOf(code, data, msg)
        // The constructor always finishes normally: the dispatch result is discarded and an init
        // block cannot return early, so only side effects of accessDispatch matter here.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1119590)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1119590)
        }
    }

    override fun equals(other: Any?): Boolean {
        // other is placed in the argument array so the redirect receives the same input the method
        // body would.
        val os = arrayOf<Any?>(other)
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 3435754)) {
            return PatchProxy.accessDispatch(os, this, changeQuickRedirect, 3435754) as Boolean
        }
        if (this === other) return true

        // Because a data class is final, this check accepts only LoginResponse itself; the !=
        // comparisons that follow call equals, so data is compared field by field through Data's
        // own equals below.
        if (other !is LoginResponse) return false

        if (code != other.code) return false
        if (data != other.data) return false
        if (msg != other.msg) return false

        return true
    }

    override fun hashCode(): Int {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, 8179618)) {
            return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, 8179618) as Int
        }
        // Standard 31-multiplier fold: with code 1, a data hash of 2 and a msg hash of 3, the
        // result is 31*(31*1+2)+3 = 1026; larger values simply wrap around as Int arithmetic does.
        var result = code
        result = 31 * result + data.hashCode()
        result = 31 * result + msg.hashCode()
        return result
    }

    override fun toString(): String {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, 12286829)) {
            return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, 12286829) as String
        }
        // The nested data value is printed through Data's own toString.
        return "LoginResponse(code=$code, data=$data, msg=$msg)"
    }

    /**
     * The first twelve properties are non-null and the rest nullable, which is why only the later
     * ones need null handling in hashCode. authWay is a MutableList, so changing its contents
     * after the object is stored in a hash-based collection changes its hash.
     */
    data class Data(
            var type: String,

            var authWay: MutableList<String>,

            //2fa
            var factorList: List<AuthFactor>,

            var ssoid: String,

            var account: String,
            var tgc: String,
            var tgcCookieExpireTime: Int,
            var tgcCookieName: String,
            var loginUrl: String,
            var secondLoginUrl: String,
            var switch: Int,
            //引导消息
            var message: String,
            //申请入口
            var applyUrl: String?,
            //待办审批授权页面
            var todoCheckUrl: String?,
            //手机号类型使用
            var mobile: String?,
            //手机号类型使用
            var interCode: String?,
            var firstLoginType: String?,
            // 过期时间
            var ssoIdExpireTime: Long?,
            // 账号信息
            var nativeMoreAccount: NativeMoreAccount?,

            // 账号状态
            var accountStatus: String?,
            // 员工姓名
            var accountName: String?,
            // 员工标识
            var username: String?,
            // 账号所有人姓名
            var ownerName: String?,
            // 账号所有人标识
            var ownerAccount: String?,
            var personalEmail: String?,

            ) {
        companion object {
            /**
             * Inside Data, the unqualified name changeQuickRedirect resolves to this field, not to
             * the outer class's field.
             */
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        init {
            // The same 25-field array is built twice, once for the support check and once for the
            // dispatch; as in the outer init, the dispatch result is ignored.
            if (PatchProxy.isSupport(arrayOf(type, authWay, factorList, ssoid, account, tgc, tgcCookieExpireTime, tgcCookieName, loginUrl, secondLoginUrl, switch, message, applyUrl, todoCheckUrl, mobile, interCode, firstLoginType, ssoIdExpireTime, nativeMoreAccount, accountStatus, accountName, username, ownerName, ownerAccount, personalEmail), this, changeQuickRedirect, 11930478)) {
                PatchProxy.accessDispatch(arrayOf(type, authWay, factorList, ssoid, account, tgc, tgcCookieExpireTime, tgcCookieName, loginUrl, secondLoginUrl, switch, message, applyUrl, todoCheckUrl, mobile, interCode, firstLoginType, ssoIdExpireTime, nativeMoreAccount, accountStatus, accountName, username, ownerName, ownerAccount, personalEmail), this, changeQuickRedirect, 11930478)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (PatchProxy.isSupport(arrayOf(other), this, changeQuickRedirect, 16463539)) {
                return PatchProxy.accessDispatch(arrayOf(other), this, changeQuickRedirect, 16463539) as Boolean
            }
            if (this === other) return true

            if (other !is Data) return false

            // Fields are compared in declaration order, and the first mismatch returns false;
            // nullable fields compare equal when both are null.
            if (type != other.type) return false
            if (authWay != other.authWay) return false
            if (factorList != other.factorList) return false
            if (ssoid != other.ssoid) return false
            if (account != other.account) return false
            if (tgc != other.tgc) return false
            if (tgcCookieExpireTime != other.tgcCookieExpireTime) return false
            if (tgcCookieName != other.tgcCookieName) return false
            if (loginUrl != other.loginUrl) return false
            if (secondLoginUrl != other.secondLoginUrl) return false
            if (switch != other.switch) return false
            if (message != other.message) return false
            if (applyUrl != other.applyUrl) return false
            if (todoCheckUrl != other.todoCheckUrl) return false
            if (mobile != other.mobile) return false
            if (interCode != other.interCode) return false
            if (firstLoginType != other.firstLoginType) return false
            if (ssoIdExpireTime != other.ssoIdExpireTime) return false
            if (nativeMoreAccount != other.nativeMoreAccount) return false
            if (accountStatus != other.accountStatus) return false
            if (accountName != other.accountName) return false
            if (username != other.username) return false
            if (ownerName != other.ownerName) return false
            if (ownerAccount != other.ownerAccount) return false
            if (personalEmail != other.personalEmail) return false

            return true
        }

        override fun hashCode(): Int {
            if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, 11031868)) {
                return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, 11031868) as Int
            }
            var result = type.hashCode()
            result = 31 * result + authWay.hashCode()
            result = 31 * result + factorList.hashCode()
            result = 31 * result + ssoid.hashCode()
            result = 31 * result + account.hashCode()
            result = 31 * result + tgc.hashCode()
            // Int fields join the fold as their raw value, since an Int's hash is the value
            // itself.
            result = 31 * result + tgcCookieExpireTime
            result = 31 * result + tgcCookieName.hashCode()
            result = 31 * result + loginUrl.hashCode()
            result = 31 * result + secondLoginUrl.hashCode()
            result = 31 * result + switch
            result = 31 * result + message.hashCode()
            // A null field contributes 0, so the running result is just multiplied by 31 at that
            // step.
            result = 31 * result + (applyUrl?.hashCode() ?: 0)
            result = 31 * result + (todoCheckUrl?.hashCode() ?: 0)
            result = 31 * result + (mobile?.hashCode() ?: 0)
            result = 31 * result + (interCode?.hashCode() ?: 0)
            result = 31 * result + (firstLoginType?.hashCode() ?: 0)
            // A Long's hash xors its high and low 32 bits, so an ssoIdExpireTime of 5 contributes
            // 5.
            result = 31 * result + (ssoIdExpireTime?.hashCode() ?: 0)
            result = 31 * result + (nativeMoreAccount?.hashCode() ?: 0)
            result = 31 * result + (accountStatus?.hashCode() ?: 0)
            result = 31 * result + (accountName?.hashCode() ?: 0)
            result = 31 * result + (username?.hashCode() ?: 0)
            result = 31 * result + (ownerName?.hashCode() ?: 0)
            result = 31 * result + (ownerAccount?.hashCode() ?: 0)
            result = 31 * result + (personalEmail?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, 8678354)) {
                return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, 8678354) as String
            }
            // Lists all 25 fields in declaration order, including the ssoid and tgc values as they
            // stand.
            return "Data(type=$type, authWay=$authWay, factorList=$factorList, ssoid=$ssoid, account=$account, tgc=$tgc, tgcCookieExpireTime=$tgcCookieExpireTime, tgcCookieName=$tgcCookieName, loginUrl=$loginUrl, secondLoginUrl=$secondLoginUrl, switch=$switch, message=$message, applyUrl=$applyUrl, todoCheckUrl=$todoCheckUrl, mobile=$mobile, interCode=$interCode, firstLoginType=$firstLoginType, ssoIdExpireTime=$ssoIdExpireTime, nativeMoreAccount=$nativeMoreAccount, accountStatus=$accountStatus, accountName=$accountName, username=$username, ownerName=$ownerName, ownerAccount=$ownerAccount, personalEmail=$personalEmail)"
        }

    }
}
