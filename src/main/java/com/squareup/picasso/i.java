package com.squareup.picasso;

import java.util.Map;

/** Receives the report of each finished load: a() for a failed load, b() for a loaded one. */
public interface i {
    void a(Map<String, Object> details, Map<String, Object> tags);

    void b(Map<String, Object> details, Map<String, Object> tags);
}
