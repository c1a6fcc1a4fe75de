/*
 * Empty interface that declares no methods and carries no behaviour.
 */
package com.meituan.android.scan.constract;

public interface ScanContract {
}
