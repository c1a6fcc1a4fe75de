/*
 * A contract only; when and on which thread checks run is up to each implementation.
 */
package com.meituan.android.common.weaver.impl.natives;

/** One page being watched for its first full render: checks are scheduled until it stops. */
public interface EndPoint {
    void scheduleCheck();

    void stop();
}
