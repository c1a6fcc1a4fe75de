/*
 * Dependency-ordered runner for one stage. The builder records, for each task, the tasks it
 * depends on, and run walks that map depth-first, running every task after its dependencies. Keys
 * are visited in insertion order because the builder uses a LinkedHashMap. build hands the
 * builder's own map to the graph, so later add or dependOn calls on the builder also change the
 * graph.
 */
package com.meituan.android.aurora;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tasks of one stage with the edges between them; run() executes them in dependency order.
 */
public final class TaskGraph {
    public final String name;
    public final Map<Task, List<Task>> dependsOn;

    TaskGraph(String name, Map<Task, List<Task>> dependsOn) {
        this.name = name;
        this.dependsOn = dependsOn;
    }

    /** Runs every task after the tasks it depends on; a cycle is broken where it is found. */
    public void run() {
        Set<Task> visiting = new HashSet<>();
        Set<Task> done = new HashSet<>();
        for (Task task : dependsOn.keySet()) {
            visit(task, visiting, done);
        }
    }

    private void visit(Task task, Set<Task> visiting, Set<Task> done) {
        // visiting holds the current path, and a task already on it is skipped, which breaks a
        // cycle: if A needs B and B needs A, B runs first and then A.
        if (done.contains(task) || !visiting.add(task)) {
            return;
        }
        // A dependency that was never passed to add has no entry; it still runs, with no
        // dependencies of its own.
        List<Task> deps = dependsOn.get(task);
        if (deps != null) {
            for (Task dep : deps) {
                visit(dep, visiting, done);
            }
        }
        visiting.remove(task);
        // The task is marked done before it runs, so duplicate edges or later keys never run it
        // twice in one pass.
        done.add(task);
        task.run();
    }

    public static final class TaskGraphBuilder {
        private final String name;
        private final Map<Task, List<Task>> dependsOn = new LinkedHashMap<>();
        private Task current;

        public TaskGraphBuilder(String name) {
            this.name = name;
        }

        /** Adds a task; following dependOn calls apply to it. */
        public TaskGraphBuilder add(Task task) {
            current = task;
            // Adding a task again keeps its edges and only makes it current again.
            if (!dependsOn.containsKey(task)) {
                dependsOn.put(task, new ArrayList<Task>());
            }
            return this;
        }

        public TaskGraphBuilder dependOn(Task task) {
            // The call is ignored before the first add, for null, and for a self-dependency; the
            // same dependency given twice is stored twice.
            if (current != null && task != null && task != current) {
                dependsOn.get(current).add(task);
            }
            return this;
        }

        public TaskGraph build() {
            return new TaskGraph(name, dependsOn);
        }
    }
}
