package com.meituan.robust;

/**
 * A hot patch for one class: set into the class's static {@code changeQuickRedirect} field, it says which of the
 * class's methods it replaces and runs their patched bodies.
 */
public interface ChangeQuickRedirect {

    /** Whether this patch replaces the method with the given id. */
    boolean isSupport(Object[] args, Object receiver, long methodId);

    /** Runs the patched body of the method with the given id and returns its result (boxed, or null for void). */
    Object accessDispatch(Object[] args, Object receiver, long methodId);
}
