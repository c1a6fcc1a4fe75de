/*
 * Callback for the end of an upgrade check: onCancel when it is cancelled, or onResult with an
 * UpgradeResult carrying a code and a message.
 */
package com.meituan.android.upgrade;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public interface UpgradeListener {
    void onCancel();    
    void onResult(UpgradeResult result);

    /**
     * Nested in an interface, so it is implicitly static and public; the three type constants are
     * the ints 1, 2 and 3.
     */
    public class UpgradeResult {
        public static int TYPE_IGNORE = 1;

        public static int TYPE_FORCE = 2;
        public static ChangeQuickRedirect changeQuickRedirect;
        public static int TYPE_NORMAL = 3;
        public String message;
        public int code;

        public UpgradeResult(int code, String message) {
            // The int is boxed so it can travel with the message in the argument array given to
            // the patch check.
            Object[] objArr = {new Integer(code), message};
            ChangeQuickRedirect changeQuickRedirect = UpgradeResult.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4415206)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4415206);
                return;
            }
            this.code = code;
            this.message = message;
        }
    }
}
