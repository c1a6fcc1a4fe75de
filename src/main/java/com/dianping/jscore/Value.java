/*
 * Stores a JSON object as its text so it can be handed to the JS engine; a null object becomes the
 * JSON literal null.
 */
package com.dianping.jscore;

import org.json.JSONObject;

/** A value handed to the JS engine, built from a JSON object (kept as JSON text). */
public class Value {
    private final String json;

    public Value(JSONObject object) {
        this.json = object == null ? "null" : object.toString();
    }

    /** The value as JSON text. */
    public String json() {
        return json;
    }
}
