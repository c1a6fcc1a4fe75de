/*
 * Logging rule that starts disabled, with sampleRate at 1.
 */
package com.meituan.msi.bean;

/** Whether and how much of an API's calls are written to the log. */
public class LoganRule {
    public boolean enable;
    public float sampleRate = 1f;
}
