/*
 * Carries a response with an integer code, a message and a nested DataBean holding two login URL
 * strings and an integer switch. Both classes write out equals, hashCode and toString by hand.
 * Each override first lets PatchProxy dispatch through its own class's changeQuickRedirect under a
 * separate method number, and otherwise falls back to comparing or combining fields one by one.
 * Outer equality and hashing defer to DataBean's, so changing DataBean's fields also changes how
 * DegradedResponse instances compare.
 */
package com.meituan.ssologin.entity.response

import com.meituan.android.paladin.PaladinFacade
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

data class DegradedResponse(val code: Int, val data: DataBean, val msg: String) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        init {
            PaladinFacade.recordId(-2360943319587093450)
        }
    }

    data class DataBean(val loginUrl: String, val secondLoginUrl: String, val switch: Int) {

        /**
         * DataBean keeps its own changeQuickRedirect, separate from the outer class's, so dispatch
         * for the nested methods is looked up independently of the outer ones.
         */
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun equals(other: Any?): Boolean {
            if (PatchProxy.isSupport(arrayOf(other), this, changeQuickRedirect, 7169050)) {
                return PatchProxy.accessDispatch(arrayOf(other), this, changeQuickRedirect, 7169050) as Boolean
            }
            if (this === other) return true
            if (other !is DataBean) return false

            if (loginUrl != other.loginUrl) return false
            if (secondLoginUrl != other.secondLoginUrl) return false
            if (switch != other.switch) return false

            return true
        }

        override fun hashCode(): Int {
            if (PatchProxy.isSupport(arrayOf<Any>(), this,
                       changeQuickRedirect, 12230184)) {
                return PatchProxy.accessDispatch(arrayOf(), this,
                    changeQuickRedirect, 12230184) as Int
            }
            // Uses a 31-multiplier chain: with loginUrl hash a, secondLoginUrl hash b and switch
            // s, the result is 31*(31*a + b) + s, and Int overflow wraps silently.
            var result = loginUrl.hashCode()
            result = 31 * result + secondLoginUrl.hashCode()
            result = 31 * result + switch
            return result
        }

        override fun toString(): String {
            if (PatchProxy.isSupport(arrayOf<Any>(), this,
                       changeQuickRedirect, 1842755)) {
                return PatchProxy.accessDispatch(arrayOf(), this,
                    changeQuickRedirect, 1842755) as String
            }
            return "DataBean(loginUrl=$loginUrl, secondLoginUrl=$secondLoginUrl, switch=$switch)"
        }


    }

    override fun equals(other: Any?): Boolean {
        if (PatchProxy.isSupport(arrayOf(other), this, changeQuickRedirect, 12518351)) {
            return PatchProxy.accessDispatch(arrayOf(other), this, changeQuickRedirect, 12518351) as Boolean
        }
        if (this === other) return true
        if (other !is DegradedResponse) return false

        if (code != other.code) return false
        // Compares through DataBean.equals, so two responses holding distinct but field-equal
        // DataBean objects are still equal.
        if (data != other.data) return false
        if (msg != other.msg) return false

        return true
    }

    override fun hashCode(): Int {
        if (PatchProxy.isSupport(arrayOf<Any>(), this,
                   changeQuickRedirect, 16292767)) {
            return PatchProxy.accessDispatch(arrayOf(), this,
                changeQuickRedirect, 16292767) as Int
        }
        // Starts from code itself, since an Int serves as its own hash; for example, code 0 with
        // data hash d and msg hash m gives 31*d + m.
        var result = code
        result = 31 * result + data.hashCode()
        result = 31 * result + msg.hashCode()
        return result
    }

    override fun toString(): String {
        if (PatchProxy.isSupport(arrayOf<Any>(), this,
                   changeQuickRedirect, 10110318)) {
            return PatchProxy.accessDispatch(arrayOf(), this,
                changeQuickRedirect, 10110318) as String
        }
        return "DegradedResponse(code=$code, data=$data, msg=$msg)"
    }


}
