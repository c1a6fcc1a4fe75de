/*
 * Empty interface that declares no methods and serves only as a type.
 */
package com.meituan.android.mrn.user;

public interface MRNUserProvider {
}
