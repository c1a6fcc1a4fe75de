/*
 * Request body for login with credential st for application clientId, carrying risk-control
 * context.
 */
package com.meituan.ssologin.entity.request

import com.meituan.ssologin.entity.RiskRuleLoginContext

// DX授权登录request
class DXAuthLoginRequest {
    // 登录凭证
    lateinit var st: String

    // clientId 应用id
    lateinit var clientId: String

    // 登录风控内容
    lateinit var context: RiskRuleLoginContext


    /**
     * All three fields are non-null and set only here.
     */
    constructor(st: String, clientId: String, context: RiskRuleLoginContext) {
        this.st = st
        this.clientId = clientId
        this.context = context
    }
}
