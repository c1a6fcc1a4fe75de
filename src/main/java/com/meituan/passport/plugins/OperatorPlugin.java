package com.meituan.passport.plugins;

/** The carrier one-key login plugin an operator provider creates for a context. */
public interface OperatorPlugin {
}
