/*
 * Request body for email-code login with no account field: email, serialNumber and emailCode
 * identify the check, plus risk-control context.
 */
package com.meituan.ssologin.entity.request

import com.meituan.ssologin.entity.RiskRuleLoginContext

// Native原生邮箱登录request
class NativeEmailLoginRequest {

    // 邮箱
    lateinit var email: String

    // 流水号
    lateinit var serialNumber: String

    // 邮箱验证码
    lateinit var emailCode: String

    // 登录风控内容
    lateinit var context: RiskRuleLoginContext

    /**
     * Every argument is required non-null, and unlike the account-based email request there is no
     * optional authStyle.
     */
    constructor(email: String, serialNumber: String, emailCode: String, context: RiskRuleLoginContext) {
        this.email = email
        this.serialNumber = serialNumber
        this.emailCode = emailCode
        this.context = context
    }
}
