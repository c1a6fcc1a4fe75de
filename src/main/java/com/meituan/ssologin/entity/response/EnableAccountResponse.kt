/*
 * Holds a reply with an integer code, a message and a nested Data carrying a single Boolean,
 * enableSelectAccountLogin. As in the other data classes here, equals, hashCode and toString are
 * written out by hand. Each one first consults PatchProxy with its class's changeQuickRedirect and
 * a per-method number, and returns the dispatched value when that check passes. Outer equality and
 * hashing include Data's, so two responses compare by value all the way down to the flag.
 */
package com.meituan.ssologin.entity.response

import com.meituan.android.paladin.PaladinFacade
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

data class EnableAccountResponse(var code: Int, var data: Data, var msg: String) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Runs once at class initialization, handing a fixed id to PaladinFacade; the nested Data
         * has no such block.
         */
        init {
            PaladinFacade.recordId(4191127141772846524)
        }
    }

    data class Data(var enableSelectAccountLogin: Boolean) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun equals(other: Any?): Boolean {
            if (PatchProxy.isSupport(arrayOf(other), this, changeQuickRedirect, 14106471)) {
                return PatchProxy.accessDispatch(
                    arrayOf(other),
                    this,
                    changeQuickRedirect,
                    14106471
                ) as Boolean
            }
            if (this === other) return true
            if (other !is Data) return false

            if (enableSelectAccountLogin != other.enableSelectAccountLogin) return false

            return true
        }

        override fun hashCode(): Int {
            if (PatchProxy.isSupport(
                    arrayOf<Any>(), this,
                    changeQuickRedirect, 541373
                )
            ) {
                return PatchProxy.accessDispatch(
                    arrayOf(), this,
                    changeQuickRedirect, 541373
                ) as Int
            }
            // Hashes the flag as 1 for true and 0 for false, so only two hash values are possible,
            // and they agree with equals, which compares only this flag.
            return if (enableSelectAccountLogin) 1 else 0
        }

        override fun toString(): String {
            if (PatchProxy.isSupport(
                    arrayOf<Any>(), this,
                    changeQuickRedirect, 15092305
                )
            ) {
                return PatchProxy.accessDispatch(
                    arrayOf(), this,
                    changeQuickRedirect, 15092305
                ) as String
            }
            return "Data(enableSelectAccountLogin=$enableSelectAccountLogin)"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (PatchProxy.isSupport(arrayOf(other), this, changeQuickRedirect, 4801444)) {
            return PatchProxy.accessDispatch(
                arrayOf(other),
                this,
                changeQuickRedirect,
                4801444
            ) as Boolean
        }
        if (this === other) return true
        if (other !is EnableAccountResponse) return false

        if (code != other.code) return false
        // Delegates to Data.equals, so responses with separate Data objects carrying the same flag
        // are equal.
        if (data != other.data) return false
        if (msg != other.msg) return false

        return true
    }

    override fun hashCode(): Int {
        if (PatchProxy.isSupport(
                arrayOf<Any>(), this,
                changeQuickRedirect, 16235584
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf(), this,
                changeQuickRedirect, 16235584
            ) as Int
        }
        // For example, code 200 with Data(true) gives 31*(31*200 + 1) = 192231, plus the msg hash,
        // with Int overflow wrapping silently.
        var result = code
        result = 31 * result + data.hashCode()
        result = 31 * result + msg.hashCode()
        return result
    }

    override fun toString(): String {
        if (PatchProxy.isSupport(
                arrayOf<Any>(), this,
                changeQuickRedirect, 7103234
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf(), this,
                changeQuickRedirect, 7103234
            ) as String
        }
        return "EnableAccountResponse(code=$code, data=$data, msg=$msg)"
    }


}
