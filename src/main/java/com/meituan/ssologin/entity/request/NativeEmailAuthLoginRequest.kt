/*
 * Request body for account-based email-code login: serialNumber and emailCode verify the code sent
 * to email, with risk-control context attached.
 */
package com.meituan.ssologin.entity.request

import com.meituan.ssologin.entity.RiskRuleLoginContext

// Native原生邮箱登录request
class NativeEmailAuthLoginRequest {
    // 登录账号
    lateinit var account: String
    // 用户邮箱
    lateinit var email: String
    // 流水号
    lateinit var serialNumber: String
    // 邮箱验证码
    lateinit var emailCode: String

    // 认证方式，可不传
    var authStyle: String? = null

    // 登录风控内容
    lateinit var context: RiskRuleLoginContext


    /**
     * Only authStyle may be null; the other five arguments are non-null and assigned unchanged to
     * their lateinit fields.
     */
    constructor(account: String, email: String, serialNumber: String, emailCode: String, authStyle: String?, context: RiskRuleLoginContext) {
        this.account = account
        this.email = email
        this.serialNumber = serialNumber
        this.emailCode = emailCode
        this.authStyle = authStyle
        this.context = context
    }
}
