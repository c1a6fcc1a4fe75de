/*
 * Extends the default KNB scheme allow list with the app's own scheme and returns a new read-only
 * copy on every call.
 */
package com.rentenia.android.sellermp.knb;

import com.sankuai.meituan.android.knb.impl.DefaultWhiteSetImpl;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The app's KNB-WebView white list: the default one, plus the app's own scheme handed on to the router. */
public class KnbWhiteSet extends DefaultWhiteSetImpl {
    /** the app's router scheme (klseller://...), opened through the system rather than loaded */
    static final String APP_SCHEME = "klseller";

    @Override
    public Set<String> getSchemeWhiteSet() {
        // The parent's set is copied before the add, so it is never changed, whether or not it is
        // mutable.
        Set<String> schemes = new HashSet<>(super.getSchemeWhiteSet());
        schemes.add(APP_SCHEME);
        return Collections.unmodifiableSet(schemes);
    }
}
