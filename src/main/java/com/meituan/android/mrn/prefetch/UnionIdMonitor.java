/*
 * Supplies the monitoring base class with a union id from the local one-id handler and records
 * named speed events. startEvent sets a base time and an empty step object; addEvent stores each
 * step's offset from that base under its index; sendEvent removes both and reports them through
 * the inherited pv4. Calls must follow that order, since addEvent and sendEvent do nothing for an
 * event never started.
 */
package com.meituan.android.mrn.prefetch;

import android.content.Context;

import com.dianping.monitor.impl.UnionIdProvider;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionIdMonitor extends UnionIdProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    public Context context;

    /**
     * 构造方法
     */
    public UnionIdMonitor(Context context, int hostId) {
        super(context, hostId);
        if (PatchProxy.isSupport(new Object[]{context, hostId}, this, changeQuickRedirect, 558970)) {
            PatchProxy.accessDispatch(new Object[]{context, hostId}, this, changeQuickRedirect, 558970);
            return;
        }
        this.context = context;
    }

    @Override
    public String getUnionid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14297996)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14297996);
        }
        // 获取本地oneid
        final String[] oneId = new String[1];
        // The one-element array lets the anonymous callback write the id; the method returns
        // whatever the array holds when getOneId returns.
        OneIdHandler.getInstance(context).getOneId(new IOneIdCallback() {
            @Override
            public void call(String id) {
                oneId[0] = id;
            }
        });
        return oneId[0];
    }

    /** 测速事件：基准时间与各步骤时间 */
    public final Map<String, Long> eventBaseTimes = new HashMap<>();
    public final Map<String, JSONObject> eventSteps = new HashMap<>();

    /**
     * Restarting an event name replaces its base time and discards any steps already recorded.
     */
    public void startEvent(String eventName, long baseTime) {
        eventBaseTimes.put(eventName, baseTime);
        eventSteps.put(eventName, new JSONObject());
    }

    public void addEvent(String eventName, int index, long time) {
        Long base = eventBaseTimes.get(eventName);
        JSONObject steps = eventSteps.get(eventName);
        // Steps for unknown event names are silently dropped, e.g. addEvent before startEvent
        // records nothing.
        if (base != null && steps != null) {
            try {
                // Stores the offset, not the absolute time: base 1000 and time 1250 store 250
                // under the given index.
                steps.put(String.valueOf(index), time - base);
            } catch (JSONException ignore) {
            }
        }
    }

    /** 以各步骤相对基准时间的耗时上报，responseTime 为最后一步 */
    public void sendEvent(String eventName) {
        // Both maps lose the event here, so a second sendEvent for the same name returns without
        // reporting.
        Long base = eventBaseTimes.remove(eventName);
        JSONObject steps = eventSteps.remove(eventName);
        if (base == null || steps == null) {
            return;
        }
        // Reads the step stored under the key equal to the step count, so with steps indexed 1 to
        // 3 it reads step 3; if that key is absent, 0 is used.
        long last = steps.optLong(String.valueOf(steps.length()), 0);
        pv4(base, eventName, 0, 0, 200, 0, 0, (int) last, null, steps.toString());
    }
}
