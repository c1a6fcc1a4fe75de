/*
 * Wraps the library list of an existing DynParams as a DynLoadConfig.
 */
package com.meituan.android.loader;

import java.util.List;

/** A download configuration built from the libraries of a DynParams. */
public class DynLoadConfig extends DynParams {
    protected DynLoadConfig(List<String> soList) {
        super(soList);
    }

    public static class Builder {
        private DynParams dynConfig;

        public Builder setDynConfig(DynParams params) {
            dynConfig = params;
            return this;
        }

        public DynLoadConfig build() {
            // Without setDynConfig the list is empty; otherwise it is the very list object of the
            // given params.
            return new DynLoadConfig(dynConfig == null ? new DynParams.Builder().build().soList : dynConfig.soList);
        }
    }
}
