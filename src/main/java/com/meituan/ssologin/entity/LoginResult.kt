/*
 * Holds the fields of a successful login response, exposed to Java as plain fields through
 * @JvmField. The two constructors differ in how many fields they fill.
 */
package com.meituan.ssologin.entity

// 登录成功返回的响应体
class LoginResult {

    // 拓展字段
    @JvmField
    var extra: String? = null

    // sso id
    @JvmField
    var ssoid: String

    // ba client id
    @JvmField
    var ba_client_id: String

    // 登录账号
    @JvmField
    var account: String? = null

    // 首次登录类型
    @JvmField
    var firstLoginType: String? = null

    // sso id 过期时间
    @JvmField
    var ssoIdExpireTime: Long? = 0

    /**
     * Fields not passed here keep their declared defaults: extra and firstLoginType stay null, and
     * ssoIdExpireTime stays 0.
     */
    constructor(ssoid: String, ba_client_id: String, account: String?) {
        this.ssoid = ssoid
        this.ba_client_id = ba_client_id
        this.account = account
    }

    /**
     * Sets every field. A null ssoIdExpireTime replaces the default 0, so readers must handle both
     * null and 0.
     */
    constructor(
        ssoid: String,
        ba_client_id: String,
        account: String?,
        firstLoginType: String?,
        ssoIdExpireTime: Long?,
        extra: String?
    ) {
        this.ssoid = ssoid
        this.ba_client_id = ba_client_id
        this.account = account
        this.firstLoginType = firstLoginType
        this.ssoIdExpireTime = ssoIdExpireTime
        this.extra = extra
    }

}
