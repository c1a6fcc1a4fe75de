package com.sankuai.meituan.retrofit2.factory;

/** A factory of network calls that a module can be given instead of building its own client. */
public interface CallFactory {
}
