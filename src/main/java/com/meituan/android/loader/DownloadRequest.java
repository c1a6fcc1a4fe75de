/*
 * A DynParams whose builder collects library names through DynParams.Builder. Repeated urls calls
 * therefore append, and build hands over an unmodifiable copy.
 */
package com.meituan.android.loader;

import java.util.List;

/** A download request for native libraries, given by name ("urls" are the library names). */
public class DownloadRequest extends DynParams {
    protected DownloadRequest(List<String> soList) {
        super(soList);
    }

    public static class DownloadRequestBuilder {
        private final DynParams.Builder builder = new DynParams.Builder();

        public DownloadRequestBuilder urls(List<String> urls) {
            builder.soList(urls);
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(builder.build().soList);
        }
    }
}
