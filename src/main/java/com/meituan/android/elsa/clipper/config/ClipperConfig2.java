/*
 * Process-wide mutable token, shared through a static field.
 */
package com.meituan.android.elsa.clipper.config;

/**
 * 相册读取媒体使用的隐私token
 */
public class ClipperConfig2 {
    public static String privacyToken;
}
