/*
 * Wraps a read-only header list, built either from a map or by filtering an existing list through
 * Builder, and answers name lookups through HttpUtil.getHeader. Builder.build walks the source
 * once, optionally trims names and values, and skips headers whose name is empty or whose
 * lower-cased name was passed to exclude.
 */
package com.sankuai.meituan.retrofit2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** A header list being filtered: normalised names, excluded names, lookup. */
public final class HeaderFilter {
    private final List<Header2> headers;

    private HeaderFilter(List<Header2> headers) {
        this.headers = headers;
    }

    public static Builder of(List<Header2> headers) {
        return new Builder(headers);
    }

    public static HeaderFilter fromMap(Map<String, String> map) {
        List<Header2> list = new ArrayList<>();
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                // Entries with a null key are skipped because Header2 rejects a null name; a null
                // value becomes an empty string there.
                if (e.getKey() != null) {
                    list.add(new Header2(e.getKey(), e.getValue()));
                }
            }
        }
        return new HeaderFilter(Collections.unmodifiableList(list));
    }

    public List<Header2> headers() {
        return headers;
    }

    /**
     * Returns the same unmodifiable list as headers().
     */
    public List<Header2> getHeaders() {
        return headers;
    }

    /** Value of the header by name, ignoring case; null if absent. */
    public String get(String name) {
        return HttpUtil.getHeader(name, headers);
    }

    /** Filters a header list. */
    public static final class Builder {
        private final List<Header2> source;
        private boolean normalize;
        private final Set<String> excluded = new HashSet<>();

        Builder(List<Header2> source) {
            // A null source is filtered as an empty list, so build then yields a filter with no
            // headers.
            this.source = source == null ? Collections.<Header2>emptyList() : source;
        }

        /** Trims names and values and drops headers without a name. */
        public Builder normalize() {
            normalize = true;
            return this;
        }

        public Builder exclude(String name) {
            // Stored lower-cased with Locale.US, and build lower-cases each name the same way, so
            // exclude("Cookie") also drops "cookie"; a null name throws NullPointerException here.
            excluded.add(name.toLowerCase(Locale.US));
            return this;
        }

        public HeaderFilter build() {
            List<Header2> out = new ArrayList<>();
            for (Header2 h : source) {
                String name = normalize ? h.getName().trim() : h.getName();
                // Without normalize an empty name is still dropped but a name of only spaces is
                // kept; with normalize " " trims to "" and is dropped.
                if (name.isEmpty() || excluded.contains(name.toLowerCase(Locale.US))) {
                    continue;
                }
                // Unchanged headers are reused as they are; only normalised ones are rebuilt, with
                // a trimmed value.
                out.add(normalize ? new Header2(name, h.getValue().trim()) : h);
            }
            return new HeaderFilter(Collections.unmodifiableList(out));
        }
    }
}
