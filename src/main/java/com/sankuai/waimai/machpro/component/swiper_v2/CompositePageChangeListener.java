/*
 * Fans each page-change callback out to every registered listener, in the order they were added,
 * so one callback slot on the pager can serve several listeners. Listeners are appended through
 * addListener into a LinkedList. Each of the three dispatch methods walks that list. If the list
 * changes during a walk, the iterator's ConcurrentModificationException is caught and logged
 * rather than thrown to the pager.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.support.annotation.NonNull;

import com.sankuai.waimai.machpro.util.MPLog;

import java.util.ConcurrentModificationException;
import java.util.LinkedList;
import java.util.List;

public final class CompositePageChangeListener extends MPViewPager.OnPageChangeCallback {
    @NonNull
    public List<MPViewPager.OnPageChangeCallback> listeners;

    public CompositePageChangeListener() {
        listeners = new LinkedList<>();
    }

    @Override
    public void onPageSelected(int position) {
        // When a listener adds or removes a listener, the LinkedList iterator throws on its next
        // step, so listeners after that point miss this event.
        try {
            for (MPViewPager.OnPageChangeCallback listener : listeners) {
                listener.onPageSelected(position);
            }
        } catch (ConcurrentModificationException e) {
            logConcurrentModification(e);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        try {
            for (MPViewPager.OnPageChangeCallback listener : listeners) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        } catch (ConcurrentModificationException e) {
            logConcurrentModification(e);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        try {
            for (MPViewPager.OnPageChangeCallback listener : listeners) {
                listener.onPageScrollStateChanged(state);
            }
        } catch (ConcurrentModificationException e) {
            logConcurrentModification(e);
        }
    }

    public void addListener(MPViewPager.OnPageChangeCallback listener) {
        listeners.add(listener);
    }

    /**
     * The logged text is fixed, so nothing from the exception itself reaches the log.
     */
    public final void logConcurrentModification(ConcurrentModificationException e) {
        MPLog.error("Adding and removing callbacks during dispatch to callbacks is not supported");
    }
}
