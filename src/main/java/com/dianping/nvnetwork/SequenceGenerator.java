/*
 * Hands out request ids as decimal strings from one process-wide atomic counter, so concurrent
 * callers get distinct values until the masked counter wraps.
 */
package com.dianping.nvnetwork;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class SequenceGenerator {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8660360423328090819L);
    }

    public static final AtomicInteger counter = new AtomicInteger(0);
    static {
        // 保证每次进程初始时的id不同
        counter.set(new Random(System.nanoTime()).nextInt() % 100);
    }

    public static String nextId() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SequenceGenerator.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8060322)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8060322);
        }

        // The mask keeps the low 28 bits, so the id is never negative even when the seed is. A
        // seed of -5, for example, yields 268435451.
        return Integer.toString(0x0FFFFFFF & counter.getAndIncrement());
    }
}
