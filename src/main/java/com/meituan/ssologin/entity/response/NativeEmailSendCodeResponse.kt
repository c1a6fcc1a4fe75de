/*
 * Models a response holding an integer code, a message and a nested Data record; in Data, every
 * field except email and serialNumber is nullable, so reading the others needs a null check.
 */
package com.meituan.ssologin.entity.response

import com.meituan.android.paladin.PaladinFacade
import com.meituan.robust.ChangeQuickRedirect

data class NativeEmailSendCodeResponse(var code : Int, var data : Data, var msg : String) {
    data class Data(var bindMobile : String?,
                    var mobile : String?,
                    var message : String?,
                    var selfhelp : String?,
                    var purchasedDeal : String?,
                    var geoLocation : String?,
                    var macAddress : String?,
                    var email : String,
                    var serialNumber : String) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Runs once, when the class is first initialized.
         */
        init {
            PaladinFacade.recordId(-8748029674761157585L)
        }
    }
}
