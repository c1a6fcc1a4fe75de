/*
 * Holds the email address and risk-rule login context sent with a native email send-code request,
 * as a data class whose equals, hashCode and toString are written out by hand. Each of these
 * methods first asks PatchProxy whether changeQuickRedirect can handle it under that method's own
 * number, and if so returns the dispatched result instead of running its own body;
 * changeQuickRedirect is null until something outside sets it.
 */
package com.meituan.ssologin.entity.request

import com.meituan.android.paladin.PaladinFacade
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.ssologin.entity.RiskRuleLoginContext

data class NativeEmailSendCodeRequest(var email: String, var context: RiskRuleLoginContext) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Runs once when the class is initialized, handing a fixed id to PaladinFacade.
         */
        init {
            PaladinFacade.recordId(2425013056598184717)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (PatchProxy.isSupport(arrayOf(other), this, changeQuickRedirect, 3160330)) {
            return PatchProxy.accessDispatch(arrayOf(other), this, changeQuickRedirect, 3160330) as Boolean
        }
        if (this === other) return true
        if (other !is NativeEmailSendCodeRequest) return false

        if (email != other.email) return false
        if (context != other.context) return false

        return true
    }

    override fun hashCode(): Int {
        if (PatchProxy.isSupport(arrayOf<Any>(), this,
                   changeQuickRedirect, 11611338)) {
            return PatchProxy.accessDispatch(arrayOf(), this,
                changeQuickRedirect, 11611338) as Int
        }
        // Combines the field hashes as 31 times the email hash plus the context hash, so two
        // requests that equals treats as equal also hash the same.
        var result = email.hashCode()
        result = 31 * result + context.hashCode()
        return result
    }

    override fun toString(): String {
        if (PatchProxy.isSupport(arrayOf<Any>(), this,
                   changeQuickRedirect, 10221042)) {
            return PatchProxy.accessDispatch(arrayOf(), this,
                changeQuickRedirect, 10221042) as String
        }
        return "NativeEmailSendCodeRequest(email=$email, context=$context)"
    }


}
