/*
 * Tracks how much of each observed view is visible inside the view of the observer that holds it,
 * and passes that ratio to the observer. Observers are kept under ids taken from a static counter,
 * and the other methods find them by that id. computeExposure does work only while forceCheck is
 * true; checkNow, checkThrottled and markDirty set that flag. Throttled checks stay off until
 * reset sets throttleEnabled, and checkNow turns them off again. Entries that sit inside a
 * CellContainerComponent are also held weakly in cellItems so that notifyScrolled can reset their
 * state.
 */
package com.sankuai.waimai.machpro.bridge;

import android.graphics.Rect;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.component.cellcontainer.CellContainerComponent;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ExposureTracker {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-7677860951257879083L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so all trackers share one id sequence: the first id handed out is 1, and -1 is
     * returned only for a null observer.
     */
    public static long idCounter = 0L;
    public Map<Long, IntersectionObserver> components;

    public long lastCheckTime; //上次检测的时间

    public float throttleInterval; //节流间隔，单位:毫秒
    public boolean throttleEnabled;
    public boolean forceCheck; //本次是否需要检测曝光事件
    public Map<Integer, List<WeakReference<IntersectionObserver.ObservedEntry>>> indexedItems;
    /**
     * Weak references, so this list does not keep entries alive; cleared references are skipped
     * when the list is read.
     */
    public List<WeakReference<IntersectionObserver.ObservedEntry>> cellItems;

    public int lastIndex;

    public ExposureTracker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9553185)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9553185);
        } else {
            components = new HashMap<>();
            throttleInterval = 150.0F;
            indexedItems = new HashMap<>();
            cellItems = new LinkedList<>();
        }
    }

    /**
     * Gives back the existing id when the observer is already registered, otherwise a new one.
     * Example: the first observer gets 1, and registering it again returns 1 from the key scan
     * below. containsValue and the scan each walk the whole map.
     */
    public long registerComponent(IntersectionObserver observer) {
        if (PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, 3567339)) {
            return (long) PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, 3567339);
        }
        if (observer == null)
            return -1;
        if (!components.containsValue(observer)) {
            idCounter++;
            components.put(idCounter, observer);
            return idCounter;
        }
        // containsValue was true, so the scan stops on the matching key, and -1 is never returned
        // from here.
        Long key = -1L;
        for (Iterator<Long> iter = components.keySet().iterator(); iter.hasNext(); ) {
            key = iter.next();
            IntersectionObserver val = components.get(key);
            if (Objects.equals(val, observer)) {
                break;
            }
        }
        return key;

    }

    public void clearAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11659443)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11659443);
            return;
        }
        components.clear();
    }

    /**
     * Removes the entry for component from the observer registered under componentId; an unknown
     * id does nothing.
     */
    public void updateComponent(long componentId, MPComponent component) {
        if (PatchProxy.isSupport(new Object[]{new Long(componentId), component}, this,
                changeQuickRedirect, 13019281)) {
            PatchProxy.accessDispatch(new Object[]{new Long(componentId), component}, this,
                    changeQuickRedirect, 13019281);
            return;
        }
        if (!components.containsKey(componentId)) {
            return;
        }
        IntersectionObserver observer = components.get(componentId);
        observer.removeEntry(component);
    }


    /**
     * Drops every entry of the observer registered under componentId; an unknown id does nothing.
     */
    public void triggerById(long componentId) {
        if (PatchProxy.isSupport(new Object[]{new Long(componentId)}, this, changeQuickRedirect, 9910788)) {
            PatchProxy.accessDispatch(new Object[]{new Long(componentId)}, this, changeQuickRedirect, 9910788);
            return;
        }
        if (!components.containsKey(componentId))
            return;
        IntersectionObserver observer = components.get(componentId);
        observer.clearEntries();
    }


    /**
     * Removing an id that is not present does nothing; weak references in cellItems to that
     * observer's entries are not pruned here.
     */
    public void unregister(long componentId) {
        if (PatchProxy.isSupport(new Object[]{new Long(componentId)}, this, changeQuickRedirect, 3310899)) {
            PatchProxy.accessDispatch(new Object[]{new Long(componentId)}, this, changeQuickRedirect, 3310899);
            return;
        }
        components.remove(componentId);

    }

    /**
     * 立即触发一次曝光事件检测
     */
    public void checkNow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8108477)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8108477);
            return;
        }
        // Turning throttling off means checkThrottled skips its timed checks until reset runs
        // again.
        throttleEnabled = false;
        // computeExposure returns at once unless forceCheck is set, so the flag is raised around
        // the call and lowered afterwards.
        forceCheck = true;
        computeExposure();
        forceCheck = false;
    }

    /**
     * 以节流的方式动态判断是否曝光
     */
    public void checkThrottled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16471288)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16471288);
            return;
        }
        // A pending markDirty request runs even when throttling is off, and it ignores the
        // interval.
        if (forceCheck) {
            computeExposure();
            forceCheck = false;
        } else if (throttleEnabled) {
            long currentMs = System.currentTimeMillis();
            // Example with an interval of 150: after a check at t=1000, a call at t=1100 is
            // skipped because 100 is not greater than 150, and a call at t=1151 runs. A
            // lastCheckTime of 0 always runs.
            if (lastCheckTime == 0 || (currentMs - lastCheckTime) > throttleInterval) {
                lastCheckTime = currentMs;
                forceCheck = true;
                computeExposure();
                forceCheck = false;
            }
        }
    }

    /**
     * 重置所有cell内观察条目的曝光状态。
     */
    public void notifyScrolled(final View scroller) {
        if (PatchProxy.isSupport(new Object[]{scroller}, this, changeQuickRedirect, 7566336)) {
            PatchProxy.accessDispatch(new Object[]{scroller}, this, changeQuickRedirect, 7566336);
            return;
        }
        // The scroller is only checked for null; every live cell entry is reset, whichever
        // container scrolled.
        if (scroller == null) return;
        for (WeakReference<IntersectionObserver.ObservedEntry> ref : cellItems) {
            if (ref != null && ref.get() != null) {
                ref.get().reset();
            }
        }
    }

    /**
     * 若组件位于cell容器内，则记录它的观察条目。
     */
    public void addCellItem(final long cellComponentId, MPComponent cellComponent) {
        if (PatchProxy.isSupport(new Object[]{new Long(cellComponentId), cellComponent}, this, changeQuickRedirect,
                13247709)) {
            PatchProxy.accessDispatch(new Object[]{new Long(cellComponentId), cellComponent}, this, changeQuickRedirect,
                    13247709);
            return;
        }
        if (!components.containsKey(cellComponentId))
            return;
        IntersectionObserver observer = components.get(cellComponentId);
        // Walks up from the entry's own component through getParentComponent and records the entry
        // once, at the first CellContainerComponent it finds. Calling this twice for the same
        // component adds a second reference.
        IntersectionObserver.ObservedEntry cellItem = observer.obtainEntry(cellComponent);
        MPComponent parent = cellItem.getComponent();
        while (parent != null) {
            if (parent instanceof CellContainerComponent) {
                cellItems.add(new WeakReference<>(cellItem));
                return;
            }
            parent = parent.getParentComponent();
        }
    }

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5746670)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5746670);
            return;
        }
        // Turns throttled checks on; a lastCheckTime of 0 makes the next checkThrottled call
        // measure at once.
        throttleEnabled = true;
        lastIndex = -1;
        lastCheckTime = 0;
    }

    public void computeExposure() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9535442)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9535442);
            return;
        }
        // Callers are expected to set forceCheck first, as checkNow and checkThrottled do.
        if (!forceCheck)
            return;
        // This local name hides the field of the same name for the rest of the method.
        Collection<IntersectionObserver> components = this.components.values();
        Iterator<IntersectionObserver> iterator = components.iterator();
        while (iterator.hasNext()) {
            IntersectionObserver observer = iterator.next();
            MPComponent component = observer.getComponent();

            // 观察者未绑定视图
            if ((component == null || component.getView() == null))
                continue;
            // 观察者视图已脱离窗口
            if (component.getView().getWindowToken() == null) {
                // When the observer's own view has left the window, every entry is reset instead
                // of measured.
                List<IntersectionObserver.ObservedEntry> observedEntries = observer.getEntries();
                Iterator<IntersectionObserver.ObservedEntry> observedEntryIterator = observedEntries.iterator();
                while (observedEntryIterator.hasNext()) {
                    IntersectionObserver.ObservedEntry observedEntry = observedEntryIterator.next();
                    if (observedEntry != null) {
                        observer.resetEntry(observedEntry);
                    }
                }
                continue;
            }

            View componentView = component.getView();
            // The same array is reused below for each entry's position once the container
            // rectangle has been built.
            int[] screenPos = new int[2];
            componentView.getLocationOnScreen(screenPos);
            Rect winRect = new Rect(screenPos[0], screenPos[1], screenPos[0] + componentView.getWidth(), screenPos[1] + componentView.getHeight());

            List<IntersectionObserver.ObservedEntry> entries = observer.getEntries();
            Iterator<IntersectionObserver.ObservedEntry> entryIterator = entries.iterator();
            while (entryIterator.hasNext()) {
                IntersectionObserver.ObservedEntry entry = entryIterator.next();
                if (entry == null)
                    continue;
                if (entry.getView() == null)
                    continue;
                // 观察的视图已脱离窗口
                if (entry.getView().getWindowToken() == null) {
                    observer.resetEntry(entry);
                    continue;
                }
                View entryView = entry.getView();
                entryView.getLocationOnScreen(screenPos);
                Rect entryRect = new Rect(screenPos[0], screenPos[1], screenPos[0] + entryView.getWidth(), screenPos[1] + entryView.getHeight());
                // The area is taken before intersect, because intersect shrinks entryRect to the
                // overlap.
                int entryArea = entryRect.width() * entryRect.height();

                if (entryRect.intersect(winRect)) { //计算进入窗口的视图是否与窗口发生相交
                    // Example: a 100x200 entry (area 20000) with a 100x50 overlap gives 5000/20000
                    // = 0.25. A zero-size rectangle makes intersect return false, so that entry is
                    // reset and never divided by zero.
                    float ratio = (float) (entryRect.width() * entryRect.height()) / entryArea;
                    observer.checkIntersection(entry, ratio);
                } else {
                    observer.resetEntry(entry);
                }
            }
            // Events are flushed once per observer, after all of its entries have been measured.
            observer.flushEvents();
        }


    }

    /**
     * The next checkThrottled call will measure, whatever the throttle state or the interval.
     */
    public void markDirty() {
        forceCheck = true;
    }

    /**
     * No range check is made; with 0, any elapsed time above 0 ms lets a throttled check run.
     */
    public void setThrottleInterval(float interval) {
        this.throttleInterval = interval;
    }
}
