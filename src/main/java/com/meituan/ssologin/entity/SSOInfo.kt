package com.meituan.ssologin.entity

import com.google.gson.annotations.SerializedName

// sso 统一账号信息
// 包含 sso id, tgc， 用户账号， 首次登录类型
class SSOInfo {

    // sso id (也就是统一账号id，单点登录id)
    lateinit var ssoid: String

    // tgc; the login JSON's writers (LoginUtils) and readers key it by ""
    @field:SerializedName(value = "tgc", alternate = [""])
    lateinit var tgc: String

    // tgc cookie 过期时间
    var tgcCookieExpireTime: Int

    // tgc cookie name
    lateinit var tgcCookieName: String

    /**
     * Account and firstLoginType are plain non-null properties, so the constructor must receive
     * real strings and cannot defer them.
     */
    var account: String

    // 首次登录类型
    var firstLoginType: String

    /**
     * Unlike LoginResult, this expire time is a non-null Long with no default; every caller must
     * supply a value.
     */
    var ssoIdExpireTime: Long

    constructor(
        ssoid: String,
        tgc: String,
        tgcCookieExpireTime: Int,
        tgcCookieName: String,
        account: String,
        firstLoginType: String,
        ssoIdExpireTime: Long
    ) {
        this.ssoid = ssoid
        this.tgc = tgc
        this.tgcCookieExpireTime = tgcCookieExpireTime
        this.tgcCookieName = tgcCookieName
        this.account = account
        this.firstLoginType = firstLoginType
        this.ssoIdExpireTime = ssoIdExpireTime
    }
}
