/*
 * Keeps a bounded history of received indicators in arrival order and, after each arrival, runs
 * every rule over the whole list in place. Both adding and applying rules happen under the
 * buffer's lock, which is what the GuardedBy fields refer to.
 */
package com.meituan.android.common.weaver.impl.rules;

import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.meituan.android.common.weaver.impl.IndicatorDispatcher;
import com.meituan.android.common.weaver.interfaces.Indicator;
import com.meituan.android.paladin.PaladinFacade;

import java.util.LinkedList;
import java.util.List;

public class IndicatorBuffer implements IndicatorDispatcher.IndicatorListener {
    static {
        PaladinFacade.recordId(-4265871397226299812L);
    }

    /**
     * Record cap of 100, plus the keep window handed to ExpiryRule in the same time units as
     * FFPUtils.getCurrentTime().
     */
    private static final int RECORDS_MAX_SIZE = 100;
    private static final long RECORDS_KEEP_WINDOW = 20000;

    @GuardedBy("this") public List<Rule> rules;
    @GuardedBy("this") @VisibleForTesting public LinkedList<Indicator> records;

    public IndicatorBuffer() {


        records = new LinkedList<>();

        rules = new LinkedList<>();
        // Rules run in insertion order, so JsBridgeHost sees the list before ExpiryRule drops old
        // records.
        rules.add(new JsBridgeHost());
        rules.add(new ExpiryRule(RECORDS_KEEP_WINDOW));
    }

    @Override
    public synchronized void onIndicator(@NonNull Indicator indicator) {


        records.add(indicator);
        // Checked after every add, so the 101st arrival polls off the oldest head and the list
        // never holds more than 100 entries when the rules run.
        if (records.size() > RECORDS_MAX_SIZE) {
            records.poll();
        }

        for (Rule rule : rules) {
            rule.apply(records);
        }
    }
}
