/*
 * Immutable downloader settings created through Builder. build copies the builder's interceptor
 * list into an unmodifiable list, so adding to the builder later does not change a config already
 * built. The context is fixed when the builder is made, while the logger may stay null.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.content.Context;

import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Settings of the fork's file downloader: context, log sink and request interceptors (e.g. CDN fail-over). */
public final class DownloaderConfig {
    public final Context context;
    public final Logger2.Logger logger;
    public final List<Interceptor2> interceptors;

    DownloaderConfig(Builder b) {
        this.context = b.context;
        this.logger = b.logger;
        // Copy then wrap, so neither the builder nor callers can alter this list afterwards.
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(b.interceptors));
    }

    /** Builds a DownloaderConfig. */
    public static final class Builder {
        final Context context;
        Logger2.Logger logger;
        final List<Interceptor2> interceptors = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder logger(Logger2.Logger logger) {
            this.logger = logger;
            return this;
        }

        public Builder addInterceptor(Interceptor2 interceptor) {
            // Null interceptors are dropped, so the list never holds null.
            if (interceptor != null) {
                interceptors.add(interceptor);
            }
            return this;
        }

        public DownloaderConfig build() {
            return new DownloaderConfig(this);
        }
    }
}
