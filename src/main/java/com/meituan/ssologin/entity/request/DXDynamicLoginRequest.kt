/*
 * Request body for one-time-password login: account and otpCode identify the user, clientId the
 * application, and context carries risk-control data.
 */
package com.meituan.ssologin.entity.request

import com.meituan.ssologin.entity.RiskRuleLoginContext

// 动态密码登录request
class DXDynamicLoginRequest {
    // 账号
    lateinit var account: String

    // 动态密码
    lateinit var otpCode: String

    // clientId 应用id
    lateinit var clientId: String

    // TGC，可不传
    var tgc: String? = null

    // 认证方式，可不传
    var authStyle: String? = null

    // 登录风控内容
    lateinit var context: RiskRuleLoginContext

    /**
     * tgc and authStyle may be null and are stored as given; the other four arguments are required
     * non-null.
     */
    constructor(account: String, otpCode: String, clientId: String, tgc: String?, authStyle: String?, context: RiskRuleLoginContext) {
        this.account = account
        this.otpCode = otpCode
        this.clientId = clientId
        this.tgc = tgc
        this.authStyle = authStyle
        this.context = context
    }

}
