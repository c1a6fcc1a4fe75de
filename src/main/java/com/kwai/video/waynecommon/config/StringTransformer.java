/*
 * Maps one input string to an output string through transform.
 */
package com.kwai.video.waynecommon.config;

public interface StringTransformer {
    String transform(String input);
}
