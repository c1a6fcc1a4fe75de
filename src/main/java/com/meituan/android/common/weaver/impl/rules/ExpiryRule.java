/*
 * Removes indicators that have grown older than a fixed time window from the front of the record
 * list, using FFPUtils.getCurrentTime() as the present.
 */
package com.meituan.android.common.weaver.impl.rules;

import android.support.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.Indicator;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtils;
import com.meituan.android.paladin.PaladinFacade;

import java.util.Iterator;
import java.util.LinkedList;

public class ExpiryRule implements Rule {
    static {
        PaladinFacade.recordId(8507722974749549561L);
    }

    /**
     * Largest age a record may reach, measured as current time minus the record's timestamp,
     * before it is removed.
     */
    public long enabledWindow;

    public ExpiryRule(long enabledWindow) {

        this.enabledWindow = enabledWindow;
    }

    @Override
    public void apply(@NonNull LinkedList<Indicator> records) {


        Iterator<Indicator> it = records.iterator();
        long now = FFPUtils.getCurrentTime();
        // 从最早的记录开始，移除超出时间窗口的指标
        while (it.hasNext() && now - it.next().getTimestamp() > enabledWindow) {
            it.remove();
        }
    }
}
