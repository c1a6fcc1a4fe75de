package com.squareup.picasso;

import java.util.Map;

/** Receives the report of each finished load: onError() for a failed load, onSuccess() for a loaded one. */
public interface ReportCallback {
    void onError(Map<String, Object> details, Map<String, Object> tags);

    void onSuccess(Map<String, Object> details, Map<String, Object> tags);
}
