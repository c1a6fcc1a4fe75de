/*
 * Lets a subclass name its dependencies by overriding dependencies(). getDependencies turns a null
 * return into an empty list, so getDependencies itself never returns null.
 */
package com.meituan.android.aurora;

import java.util.Collections;
import java.util.List;

/**
 * Host start-up task whose dependencies are named by the task itself.
 */
public abstract class InitTask extends Task {
    public InitTask(String name) {
        super(name);
    }

    public List<String> dependencies() {
        return Collections.emptyList();
    }

    @Override
    public List<String> getDependencies() {
        List<String> deps = dependencies();
        return deps != null ? deps : Collections.<String>emptyList();
    }
}
