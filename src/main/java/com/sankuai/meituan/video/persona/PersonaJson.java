/*
 * A single Gson instance shared across threads; Gson instances keep no per-call state.
 */
package com.sankuai.meituan.video.persona;

import com.google.gson.Gson;

/** Shared Gson of the persona job. */
public class PersonaJson {
    public static final Gson gson = new Gson();
}
