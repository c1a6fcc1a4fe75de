/*
 * A process-wide Bloom filter of integer ids, created once through a lazy holder and sized by
 * expectedCount and falsePositiveRate. add puts an id into the filter, and isHit asks
 * mightContain. The static sizing fields are read only when the singleton is built, so changing
 * them after the first getInstance has no effect.
 */
package com.meituan.android.paladin;

import android.support.annotation.Keep;

import com.meituan.android.paladin.filter.BloomFilter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PaladinFilter implements IPaladinFilter {
    /**
     * With 30000 expected entries and a rate of 0.001, about one lookup in a thousand for an id
     * never added may still report a hit.
     */
    public static int expectedCount = 30000;
    public static double falsePositiveRate = 0.001;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This is created once in the private constructor and shared by every add and isHit call on
     * the singleton.
     */
    public BloomFilter<Integer> filter;

    private PaladinFilter() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PaladinFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 6323161)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 6323161);
            return;
        }
        filter = com.meituan.android.paladin.filter.BloomFilter.create(
                com.meituan.android.paladin.filter.IntegerFunnel.getInstance(),
                expectedCount,
                falsePositiveRate
        );
    }

    /**
     * The JVM initializes Holder, and so builds INSTANCE, on first access and only once. That
     * makes the singleton lazy without explicit locking.
     */
    public static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final PaladinFilter INSTANCE = new PaladinFilter();

        public static PaladinFilter getInstance() {
            return INSTANCE;
        }
    }

    // Returns singleton class instance
    public static final PaladinFilter getInstance() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PaladinFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 7729869)) {
            return (PaladinFilter) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 7729869);
        }
        return Holder.getInstance();
    }

    @Keep
    @Override
    public void add(int idInt) {
        Object[] os = {new Integer(idInt)};
        ChangeQuickRedirect changeQuickRedirect = PaladinFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 6125222)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 6125222);
            return;
        }
        filter.put(idInt);
    }

    @Keep
    @Override
    public boolean isHit(int idInt) {
        Object[] os = {new Integer(idInt)};
        ChangeQuickRedirect changeQuickRedirect = PaladinFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 10089345)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 10089345);
        }
        // A true result can be a false positive at roughly the configured rate; it is not proof
        // that the id was added.
        return filter.mightContain(idInt);
    }
}
