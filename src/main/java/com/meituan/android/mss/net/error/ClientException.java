/*
 * Holds a client-side failure as plain data rather than a thrown exception: an exception type
 * code, an optional reason code, an optional message and an optional cause. Each constructor fills
 * a different subset of these and leaves the rest at their defaults, 0 or null. toString renders
 * every field for logging, and CombinedError embeds that text when it reports a client error.
 */
package com.meituan.android.mss.net.error;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClientException {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-8686428409959194847L);
    }

    // 异常类型
    public int exceptionType;
    /**
     * Stays 0 when the object is built from a type and throwable or from a reason string, so 0
     * here means no reason code was given.
     */
    public int reasonType;
    /**
     * Set only by the String constructor; null otherwise.
     */
    public String reason;
    /**
     * Null when the object is built from the two codes alone; getThrowable then returns null.
     */
    public Throwable throwable;

    public ClientException(int exceptionType, Throwable throwable) {
        ChangeQuickRedirect changeQuickRedirect = ClientException.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{exceptionType, throwable}, this, changeQuickRedirect, 8871159)) {
            PatchProxy.accessDispatch(new Object[]{exceptionType, throwable}, this, changeQuickRedirect, 8871159);
            return;
        }
        this.exceptionType = exceptionType;
        this.throwable = throwable;
    }

    public ClientException(int exceptionType, int reasonType) {
        ChangeQuickRedirect changeQuickRedirect = ClientException.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{exceptionType, reasonType}, this, changeQuickRedirect, 13103498)) {
            PatchProxy.accessDispatch(new Object[]{exceptionType, reasonType}, this, changeQuickRedirect, 13103498);
            return;
        }
        this.exceptionType = exceptionType;
        this.reasonType = reasonType;
    }

    public ClientException(int exceptionType, int reasonType, Throwable throwable) {
        ChangeQuickRedirect changeQuickRedirect = ClientException.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{exceptionType, reasonType, throwable}, this, changeQuickRedirect,
                14283514)) {
            PatchProxy.accessDispatch(new Object[]{exceptionType, reasonType, throwable}, this, changeQuickRedirect,
                    14283514);
            return;
        }
        this.exceptionType = exceptionType;
        this.reasonType = reasonType;
        this.throwable = throwable;
    }

    /**
     * Sets only the message and wraps it in a new IllegalArgumentException so getThrowable is
     * non-null; both type codes stay 0.
     */
    public ClientException(String reason) {
        ChangeQuickRedirect changeQuickRedirect = ClientException.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, 11145170)) {
            PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, 11145170);
            return;
        }
        this.reason = reason;
        this.throwable = new IllegalArgumentException(reason);

    }

    public Throwable getThrowable() {
        return throwable;
    }

    public int getReasonType() {
        return reasonType;
    }

    @Override
    public String toString() {
        ChangeQuickRedirect changeQuickRedirect = ClientException.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15285209)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15285209);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("ClientException{");
        sb.append("exceptionType=");
        sb.append(this.exceptionType);
        sb.append(", reasonType=");
        sb.append(this.reasonType);
        sb.append(", throwable=");
        Throwable cause = this.throwable;
        // Shows the cause's message, or the text null when there is no cause; a cause without a
        // message also prints null.
        sb.append(cause != null ? cause.getMessage() : "null");
        sb.append(", reason='");
        // A null reason prints as 'null' inside the quotes, for example
        // ClientException{exceptionType=1, reasonType=0, throwable=null, reason='null'}.
        sb.append(this.reason);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
