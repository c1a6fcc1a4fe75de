/*
 * Holds a nullable moreAccountTicket, interCode and mobile plus a non-null email; as a data class
 * it gets value-based equals, hashCode and copy.
 */
package com.meituan.ssologin.entity.response

import com.meituan.android.paladin.PaladinFacade
import com.meituan.robust.ChangeQuickRedirect

data class NativeMoreAccount(var moreAccountTicket : String?,
                             var interCode : String?,
                             var mobile : String?,
                             var email : String) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        init {
            PaladinFacade.recordId(-8808309320465845479L)
        }
    }
}
