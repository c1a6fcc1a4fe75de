/*
 * Holds the list of native library names that a download or config is about. The nested Builder
 * collects names and freezes them on build.
 */
package com.meituan.android.loader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Which native libraries a dynamic download asks for. */
public class DynParams {
    public final List<String> soList;

    protected DynParams(List<String> soList) {
        this.soList = soList;
    }

    public static class Builder {
        private final List<String> soList = new ArrayList<>();

        /**
         * Appends, rather than replaces; a null list is ignored.
         */
        public Builder soList(List<String> list) {
            if (list != null) {
                soList.addAll(list);
            }
            return this;
        }

        /**
         * Same as soList, so it appends too.
         */
        public Builder setSoList(List<String> list) {
            return soList(list);
        }

        public DynParams build() {
            // Copies before wrapping, so later builder calls leave already built params unchanged,
            // and soList cannot be modified.
            return new DynParams(Collections.unmodifiableList(new ArrayList<>(soList)));
        }
    }
}
