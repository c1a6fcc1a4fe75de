/*
 * Holds the native end points and support fragments tied to one Activity so they can be stopped
 * together when it goes away. Fragments go into a list and end points into a set, each collection
 * created on its first add. One end point can also be the current task, and setting a new one
 * stops the old one. release stops the current task and every end point in the set, then clears
 * them. Every method except the getter first offers the call to the hot-patch hook.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ActivityResourceManager {
    // Hot-patch hook: when a patch is installed, each method forwards to it instead of running its own body.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the first addTask, and null again after release.
     */
    @Nullable
    public Set<NativeEndPoint> tasks;
    /**
     * At most one current task is held; setCurrentTask stops the one it replaces.
     */
    @Nullable
    public NativeEndPoint currentTask;
    @Nullable
    public List<Object> items;
    public Activity activity;
    /**
     * Created lazily by addFragment; release leaves this list in place.
     */
    public List<Fragment> fragments;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(2783824840942552109L);
    }

    public ActivityResourceManager(@NonNull Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = ActivityResourceManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11591182)) {
            PatchProxy.accessDispatch(args, this, redirect, 11591182);
            return;
        }
        this.activity = activity;
    }

    public void addFragment(@NonNull Fragment fragment) {
        Object[] args = {fragment};
        ChangeQuickRedirect redirect = ActivityResourceManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7357810)) {
            PatchProxy.accessDispatch(args, this, redirect, 7357810);
            return;
        }
        if (fragments == null) {
            fragments = new LinkedList<>();
        }
        fragments.add(fragment);
    }

    @UiThread
    public void addTask(@NonNull NativeEndPoint nativeEndPoint) {
        Object[] args = {nativeEndPoint};
        ChangeQuickRedirect redirect = ActivityResourceManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1677430)) {
            PatchProxy.accessDispatch(args, this, redirect, 1677430);
            return;
        }
        if (tasks == null) {
            tasks = new HashSet<>();
        }
        // The index is the set size before the insert, so the first end point gets 0 and the
        // second gets 1. After release the set is rebuilt, so numbering starts again at 0.
        nativeEndPoint.setEndPointIndex(tasks.size());
        tasks.add(nativeEndPoint);
    }

    public boolean removeFragment(@NonNull Fragment fragment) {
        Object[] args = {fragment};
        ChangeQuickRedirect redirect = ActivityResourceManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2790865)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 2790865);
        }
        // Returns false when no fragment was ever added or this one is absent. Only then is the
        // list left unchanged.
        boolean r = fragments != null && fragments.contains(fragment);
        if (r) {
            fragments.remove(fragment);
        }
        return r;
    }

    public void release() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ActivityResourceManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13827508)) {
            PatchProxy.accessDispatch(args, this, redirect, 13827508);
            return;
        }
        // The current task is stopped here as well, because setCurrentTask does not place it in
        // the task set.
        if (currentTask != null) {
            currentTask.stop();
            currentTask = null;
        }
        if (tasks != null) {
            for (NativeEndPoint task : tasks) {
                task.stop();
            }
            // Clearing the set lets a later addTask start a fresh set.
            tasks = null;
        }
        items = null;
    }

    @UiThread
    public void setCurrentTask(@NonNull NativeEndPoint nativeEndPoint) {
        Object[] args = {nativeEndPoint};
        ChangeQuickRedirect redirect = ActivityResourceManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8138799)) {
            PatchProxy.accessDispatch(args, this, redirect, 8138799);
            return;
        }
        // The old task is stopped before the reference is overwritten, so it is not left running.
        if (currentTask != null) {
            currentTask.stop();
        }
        currentTask = nativeEndPoint;
    }

    @Nullable
    public NativeEndPoint getCurrentTask() {
        // Null before any setCurrentTask and after release.
        return currentTask;
    }
}
