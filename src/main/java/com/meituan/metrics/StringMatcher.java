package com.meituan.metrics;

/**
 * Single-method predicate testing whether an input string matches.
 */
public interface StringMatcher {
    boolean matches(String input);
}
