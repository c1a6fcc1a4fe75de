/*
 * An IOException subtype that signals a privacy check barred a request; checkForbidden turns a
 * boolean forbid flag into a thrown instance.
 */
package com.meituan.metrics.traffic.hurl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class PrivacyForbiddenException extends IOException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PrivacyForbiddenException(String message) {
        // Java requires super(message) to run first in a constructor, so the patch check here
        // comes after the message is already set.
        super(message);
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5805464)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5805464);
        }
    }

    public static void checkForbidden(boolean forbidden) throws PrivacyForbiddenException {
        // The boolean is boxed as a Byte of 1 or 0 so it fits PatchProxy's Object[] argument
        // array.
        Object[] objArr = {new Byte(forbidden ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14432306)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14432306);
        } else if (forbidden) {
            throw new PrivacyForbiddenException("CIPPrivacy forbid request");
        }
    }
}
