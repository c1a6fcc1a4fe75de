// Stand-in for the mini-program container's native renderer (a fork of React Native's UI manager; not available here).
package com.meituan.msc.uimanager;

import java.util.LinkedHashSet;
import java.util.Set;

/** The tags of the nodes whose layout changed in a layout pass. */
public class LayoutCollector {
    private final Set<Integer> tags = new LinkedHashSet<>();

    public synchronized void addTag(int tag) {
        tags.add(tag);
    }

    public synchronized void removeTag(int tag) {
        tags.remove(tag);
    }

    public synchronized Set<Integer> getTags() {
        return new LinkedHashSet<>(tags);
    }
}
