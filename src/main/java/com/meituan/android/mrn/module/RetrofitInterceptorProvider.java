/*
 * Supplies a list of Interceptor2 instances through one getter method.
 */
package com.meituan.android.mrn.module;

import com.sankuai.meituan.retrofit2.Interceptor2;

import java.util.List;

public interface RetrofitInterceptorProvider {
    List<Interceptor2> getInterceptors();
}
