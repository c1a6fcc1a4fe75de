/*
 * Works with MRNBaseFragment. saveArguments stores the fragment's arguments in its outgoing state
 * under KEY. restoreArguments, run after onCreate has kept that state in savedState, brings them
 * back.
 */
package com.meituan.android.mrn.container;

import android.os.Bundle;

/**
 * Keeps a page fragment's arguments across its state being saved and the fragment made again.
 */
public final class MRNFragmentHelper {
    static final String KEY = "mrn_fragment_arguments";

    private MRNFragmentHelper() {
    }

    public static void saveArguments(MRNBaseFragment fragment, Bundle outState) {
        if (outState != null && fragment.getArguments() != null) {
            outState.putBundle(KEY, fragment.getArguments());
        }
    }

    /** Puts back the saved arguments the fragment lacks. */
    public static void restoreArguments(MRNBaseFragment fragment) {
        Bundle saved = fragment.savedState != null ? fragment.savedState.getBundle(KEY) : null;
        if (saved == null) {
            return;
        }
        if (fragment.getArguments() == null) {
            // Fragment refuses setArguments once its state is saved, so nothing is set then. The
            // copy keeps the saved Bundle apart from the new arguments.
            if (!fragment.isStateSaved()) {
                fragment.setArguments(new Bundle(saved));
            }
        } else {
            // One missing key is enough to copy every saved entry, and putAll also replaces values
            // for keys that both bundles hold. For example, with saved {mrn_arg, x} and current
            // {mrn_arg}, x is missing, so both come back and mrn_arg takes the saved value.
            for (String key : saved.keySet()) {
                if (!fragment.getArguments().containsKey(key)) {
                    fragment.getArguments().putAll(saved);
                    break;
                }
            }
        }
    }
}
