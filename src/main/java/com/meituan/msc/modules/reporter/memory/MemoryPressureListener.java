/*
 * Single callback receiving a new memory level as an int.
 */
package com.meituan.msc.modules.reporter.memory;

public interface MemoryPressureListener {
    void onMemoryLevelChanged(int level);
}
