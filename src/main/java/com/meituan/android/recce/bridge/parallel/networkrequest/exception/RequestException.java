/*
 * Unchecked exception that collects extra context strings in a list and is thrown only in debug
 * mode. The static helpers form one path. reportMessage builds a RequestException from text and
 * reportThrowable takes any Throwable, and both end in throwIfDebug. throwIfDebug calls wrap,
 * which reuses an existing RequestException or wraps another throwable, then appends the extra
 * message. It throws only when RequestUtils.isDebugEnabled() is true. Otherwise the wrapped
 * exception is dropped and the caller carries on.
 */
package com.meituan.android.recce.bridge.parallel.networkrequest.exception;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.bridge.parallel.networkrequest.utils.RequestUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class RequestException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the extra messages appended by addMessage, in call order. Null or empty strings are
     * not added. Both constructors start the list empty.
     */
    public List<String> messages;

    static {
        PaladinFacade.recordId(-5920966785101781521L);
    }

    public RequestException(String errorMessage) {
        super(errorMessage);
        Object[] args = {errorMessage};
        ChangeQuickRedirect redirect = RequestException.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1581804)) {
            PatchProxy.accessDispatch(args, this, redirect, 1581804);
            return;
        }
        messages = new ArrayList<>();
    }

    public RequestException(Throwable e) {
        super(e);
        Object[] args = {e};
        ChangeQuickRedirect redirect = RequestException.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11532353)) {
            PatchProxy.accessDispatch(args, this, redirect, 11532353);
            return;
        }
        messages = new ArrayList<>();
    }

    public static void reportMessage(@NonNull String errorMessage, @NonNull String extraMessage) {
        Object[] args = {errorMessage, extraMessage};
        ChangeQuickRedirect redirect = RequestException.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10568402)) {
            PatchProxy.accessDispatch(args, null, redirect, 10568402);
            return;
        }
        // The extra message is attached later, in throwIfDebug through wrap. errorMessage becomes
        // this exception's own message, and extraMessage goes into messages.
        RequestException e = new RequestException(errorMessage);
        throwIfDebug(e, extraMessage);
    }

    public static void reportThrowable(@NonNull Throwable t) {
        Object[] args = {t};
        ChangeQuickRedirect redirect = RequestException.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9401691)) {
            PatchProxy.accessDispatch(args, null, redirect, 9401691);
            return;
        }
        // No extra message is passed, so addMessage adds nothing. If t is already a
        // RequestException, that same object is thrown in debug mode.
        throwIfDebug(t, null);
    }

    public static void throwIfDebug(@NonNull Throwable t, String extraMessage) {
        Object[] args = {t, extraMessage};
        ChangeQuickRedirect redirect = RequestException.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10365698)) {
            PatchProxy.accessDispatch(args, null, redirect, 10365698);
            return;
        }
        // Wrapping happens before the debug check, so an existing RequestException gains the
        // message even when nothing is thrown.
        RequestException e = wrap(t, extraMessage);
        if (RequestUtils.isDebugEnabled()) {
            // RequestException is unchecked, so it can be thrown here without a throws clause.
            throw e;
        }
    }

    public static RequestException wrap(@NonNull Throwable t, String extraMessage) {
        Object[] args = {t, extraMessage};
        ChangeQuickRedirect redirect = RequestException.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12012377)) {
            return (RequestException) PatchProxy.accessDispatch(args, null, redirect, 12012377);
        }
        // Reusing an existing RequestException keeps its cause and earlier messages instead of
        // nesting one wrapper in another. For example, wrapping it with "a" and then with "b"
        // leaves one object whose messages are [a, b].
        if (t instanceof RequestException) {
            return ((RequestException) t).addMessage(extraMessage);
        } else {
            return new RequestException(t).addMessage(extraMessage);
        }
    }

    public RequestException addMessage(String message) {
        Object[] args = {message};
        ChangeQuickRedirect redirect = RequestException.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3646460)) {
            return (RequestException) PatchProxy.accessDispatch(args, this, redirect, 3646460);
        }
        // TextUtils.isEmpty treats null and "" alike, so a null extraMessage from reportThrowable
        // adds nothing.
        if (!TextUtils.isEmpty(message)) {
            messages.add(message);
        }
        // Returning this lets wrap chain the call directly after construction.
        return this;
    }
}
