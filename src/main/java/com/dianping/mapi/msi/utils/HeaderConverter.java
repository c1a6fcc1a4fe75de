/*
 * Converts request headers between the MAPI name/value pair list and the string map the bridge
 * uses, in both directions.
 */
package com.dianping.mapi.msi.utils;

import com.dianping.apache.http.NameValuePair;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Headers between the MAPI form (name/value pairs) and the bridge's (a map). */
public final class HeaderConverter {
    private HeaderConverter() {
    }

    /** A later header of the same name replaces an earlier one. */
    public static Map<String, String> convert(List<NameValuePair> headers) {
        // A LinkedHashMap keeps the headers in arrival order; for a repeated name the later value
        // wins but the entry stays where the name first appeared.
        Map<String, String> map = new LinkedHashMap<>();
        if (headers != null) {
            for (NameValuePair pair : headers) {
                map.put(pair.getName(), pair.getValue());
            }
        }
        return map;
    }

    /**
     * Builds a fixed pair that returns exactly the given name and value, nulls included.
     */
    public static NameValuePair pair(final String name, final String value) {
        return new NameValuePair() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getValue() {
                return value;
            }
        };
    }
}
