/*
 * Anything that exposes a name string through getName.
 */
package com.meituan.android.mrn.utils.event;

public interface NamedEvent {
    String getName();
}
