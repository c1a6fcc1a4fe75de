package com.squareup.picasso;

import java.util.Map;

/** Receives the report of each finished load: a() for a failed load, b() for a loaded one. */
public interface ReportCallback {
    void a(Map<String, Object> details, Map<String, Object> tags);

    void b(Map<String, Object> details, Map<String, Object> tags);
}
