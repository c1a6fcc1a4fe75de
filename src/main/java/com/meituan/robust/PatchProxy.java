/*
 * Static helpers only; the private constructor stops instances.
 */
package com.meituan.robust;

/**
 * The hot-patch hook that patchable methods call first: a method runs a patched body only when a redirect is set
 * and supports that method; with none set, the method's own body runs.
 */
public final class PatchProxy {

    private PatchProxy() {
    }

    public static boolean isSupport(Object[] args, Object receiver, ChangeQuickRedirect redirect, long methodId) {
        return redirect != null && redirect.isSupport(args, receiver, methodId);
    }

    /**
     * There is no null check here, so callers must first get true from isSupport with the same
     * redirect; a null redirect throws NullPointerException.
     */
    public static Object accessDispatch(Object[] args, Object receiver, ChangeQuickRedirect redirect, long methodId) {
        return redirect.accessDispatch(args, receiver, methodId);
    }
}
