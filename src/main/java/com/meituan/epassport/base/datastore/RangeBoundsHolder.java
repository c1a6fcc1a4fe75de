/*
 * An abstract persistent store whose subclasses supply a start index and an end index; updateRange
 * reports the range through onRangeChanged and then stores the end through applyEndIndex. It also
 * has two string helpers that pass a value through CryptoUtils with the "Epassport" key, one to
 * decrypt and one to encrypt, and both turn a null or empty result into "". updateRange and both
 * helpers first give PatchProxy the call, and return its result when it reports support.
 */
package com.meituan.epassport.base.datastore;

import android.text.TextUtils;

import com.meituan.epassport.base.utils.CryptoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class RangeBoundsHolder implements PersistentStore {

    /**
     * Static and shared by all instances; each patchable method passes it to PatchProxy along with
     * its arguments.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 当结束位置大于起始位置时，通知区间变化并记录新的结束位置。
     */
    public void updateRange() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RangeBoundsHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 5077938)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 5077938);
            return;
        }
        // Example: start 3 and end 7 call onRangeChanged(3, 7) and then applyEndIndex(7). When end
        // is 7 or less than 7 with start 7, nothing happens, so an empty or reversed range is
        // never reported or stored.
        int firstIdx = getStartIndex();
        int lastIdx = getEndIndex();
        if (lastIdx > firstIdx) {
            onRangeChanged(firstIdx, lastIdx);
            applyEndIndex(lastIdx);
        }
    }

    public abstract int getStartIndex();

    public abstract int getEndIndex();

    public abstract void applyEndIndex(int endIdx);

    /**
     * Empty by default; subclasses override it, and it runs before applyEndIndex stores the new
     * end.
     */
    public void onRangeChanged(int start, int end) {
    }

    public String readEpassportString(final String key) {
        Object[] os = {key};
        ChangeQuickRedirect changeQuickRedirect = RangeBoundsHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 12801001)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 12801001);
        }
        // Decrypts the argument with the "Epassport" key; a null or empty result becomes "", so
        // callers never get null.
        final String encrypt = CryptoUtils.decrypt("Epassport", key);
        if (TextUtils.isEmpty(encrypt)) {
            return "";
        }
        return encrypt;
    }

    public String readEpassportSecureString(final String plain) {
        Object[] os = {plain};
        ChangeQuickRedirect changeQuickRedirect = RangeBoundsHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 4368207)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 4368207);
        }
        // Encrypts the argument with the "Epassport" key; a null or empty result is returned as
        // "".
        final String encrypt = CryptoUtils.encrypt("Epassport", plain);
        if (TextUtils.isEmpty(encrypt)) {
            return "";
        }
        return encrypt;
    }
}
