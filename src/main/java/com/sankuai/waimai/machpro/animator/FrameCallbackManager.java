/*
 * Keeps one process-wide queue of FrameCallbackEntry objects. addCallback appends,
 * removeCallbacksById drops entries by id, and invokeAllCallbacks drains the queue, calling each
 * queued callback once. Entries are one-shot: after a drain the queue is empty, so a callback that
 * should run again must be added again. The list is created only by the first addCallback, so the
 * other two methods treat a null list as empty.
 */
package com.sankuai.waimai.machpro.animator;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.util.MPLog;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 回调管理
 */
public class FrameCallbackManager {
    static {
        PaladinFacade.recordId(-4561072780487213573L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    public static volatile FrameCallbackManager instance = null; //当前实例
    public ArrayList<FrameCallbackEntry> callbacks; //回调集合

    /**
     * The first null check avoids locking once the instance exists. The second, inside the lock,
     * stops two racing threads from each creating one.
     */
    public static FrameCallbackManager getInstance() { //获取实例
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2841579)) {
            return (FrameCallbackManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2841579);
        }
        if (instance == null) {
            synchronized (FrameCallbackManager.class) {
                if (instance == null) {
                    instance = new FrameCallbackManager();
                }
            }
        }
        return instance;
    }

    public void removeCallbacksById(int i) { //移除指定id的回调
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 3201205)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 3201205);
            return;
        }
        // Every entry with a matching id is removed, not just the first one. Removing through the
        // iterator avoids ConcurrentModificationException.
        if (this.callbacks != null && this.callbacks.size() > 0) {
            Iterator<FrameCallbackEntry> it = this.callbacks.iterator();
            while (it.hasNext()) {
                FrameCallbackEntry next = it.next();
                if (next.id == i) {
                    // Clearing the reference lets the callback be released even if something else
                    // still holds the entry.
                    next.callback = null;
                    it.remove();
                }
            }
        }
    }

    public void invokeAllCallbacks() { //执行全部回调
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2343888)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2343888);
            return;
        }
        if (this.callbacks != null && !this.callbacks.isEmpty()) {
            try {
                // The snapshot-then-clear order means a callback that calls addCallback while
                // running lands in the fresh list and waits for the next drain. Iterating the live
                // list would make it run in this pass or throw ConcurrentModificationException.
                ArrayList arrayList = new ArrayList(this.callbacks);
                this.callbacks.clear();
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    FrameCallbackEntry frameCallbackEntry = (FrameCallbackEntry) it.next();
                    if (!(frameCallbackEntry == null || frameCallbackEntry.callback == null)) {
                        // Callbacks always receive null as their argument. Entries that are null
                        // or whose callback was cleared are skipped.
                        frameCallbackEntry.callback.invoke(null);
                    }
                    it.remove();
                }
            } catch (Exception e) {
                MPLog.error("frameCallback Error：" + e.getMessage());
            }
        }
    }

    public void addCallback(FrameCallbackEntry frameCallbackEntry) { //添加回调
        if (PatchProxy.isSupport(new Object[]{frameCallbackEntry}, this, changeQuickRedirect, 15866730)) {
            PatchProxy.accessDispatch(new Object[]{frameCallbackEntry}, this, changeQuickRedirect, 15866730);
            return;
        }
        if (this.callbacks == null) {
            this.callbacks = new ArrayList<>();
        }
        this.callbacks.add(frameCallbackEntry);
    }
}
