/*
 * Outcome of a video export: a return code and its description text.
 */
package com.sankuai.meituan.mtlive.ugc.library;

/** Outcome of a video export: 0 on success. */
public class GenerateResult {
    public int retCode;
    public String descMsg;
}
