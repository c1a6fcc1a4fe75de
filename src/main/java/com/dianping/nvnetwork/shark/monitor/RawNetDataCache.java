package com.dianping.nvnetwork.shark.monitor;

import android.util.Log;
import android.util.SparseArray;

import com.dianping.nvnetwork.shark.monitor.util.ClockUtil;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Bounded per-network-type history of samples, newest first, with time-decayed average and
 * percentile queries. Not synchronized.
 */
public class RawNetDataCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SparseArray<LinkedList<NetDataPoint>> cacheByType;
    /**
     * Running count over all types; clear() resets it.
     */
    public int size;

    static {
        PaladinFacade.recordId(3057166181755700771L);
    }

    public RawNetDataCache() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3612894)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3612894);
        } else {
            this.cacheByType = new SparseArray<>(8);
        }
    }

    public static class WeightedValue {
        public static ChangeQuickRedirect changeQuickRedirect;
        public double value;
        public double weight;

        public WeightedValue(double d, double d2) {
            Object[] objArr = {new Double(d), new Double(d2)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15311400)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15311400);
                return;
            }
            // Note the argument order: the first is the weight, the second the value.
            this.weight = d;
            this.value = d2;
        }
    }

    /**
     * Fills list with the samples at or after j, each weighted by its age, sorted by value
     * ascending, and returns the total weight.
     */
    public final double fillWeightedValues(long j, List<WeightedValue> list, LinkedList<NetDataPoint> linkedList) {
        Object[] objArr = {new Long(j), list, linkedList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2060218)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2060218)).doubleValue();
        }
        list.clear();
        long now = ClockUtil.currentTimeMillis();
        double d = 0.0d;
        Iterator<NetDataPoint> it = linkedList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            NetDataPoint next = it.next();
            // Samples older than the cutoff are skipped rather than stopping the loop, so the
            // list's order does not matter here.
            if (next.getTimestamp() < j) {
                continue;
            }
            // Weight halves for every full second of age
            double max = Math.max(Double.MIN_NORMAL, Math.min(1.0d, 1.0d * Math.pow(0.5d, (int) ((now - next.getTimestamp()) / 1000))));
            Log.d("RawNetDataCache", "weight: " + max + ", value: " + next.getValue());
            list.add(new WeightedValue(max, next.getValue()));
            d += max;
        }
        Collections.sort(list, new Comparator<WeightedValue>() {
            @Override
            public int compare(WeightedValue weightedValue, WeightedValue weightedValue2) {
                return Double.compare(weightedValue.value, weightedValue2.value);
            }
        });
        return d;
    }

    /**
     * i is the percentile (1..100), i2 the network type; out-of-range, absent or empty input gives
     * 0.
     */
    public double getPercentileValue(int i, int i2) {
        Object[] objArr = {new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16457595)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16457595)).doubleValue();
        }
        LinkedList<NetDataPoint> linkedList = this.cacheByType.get(i2);
        if (linkedList == null || linkedList.isEmpty() || i <= 0 || i > 100) {
            return 0.0d;
        }
        // Only samples from the last 5 seconds take part.
        long now = ClockUtil.currentTimeMillis() - 5000;
        ArrayList<WeightedValue> arrayList = new ArrayList<>();
        double fillWeightedValues = fillWeightedValues(now, arrayList, linkedList);
        if (arrayList.isEmpty()) {
            return 0.0d;
        }
        // Weighted percentile: returns the first value whose running weight reaches i% of the
        // total. E.g. weights 1, 0.5, 0.5 sorted by value, p50 needs 1.0, so the first value is
        // returned.
        double d = i / 100.0d * fillWeightedValues;
        double d2 = 0.0d;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            WeightedValue weightedValue = (WeightedValue) it.next();
            Log.d("RawNetDataCache", "getPercentileValue: " + weightedValue.value);
            d2 += weightedValue.weight;
            if (d2 >= d) {
                return weightedValue.value;
            }
        }
        // Reached only when floating-point rounding keeps the running sum just under the target;
        // falls back to the largest value.
        return arrayList.get(arrayList.size() - 1).value;
    }

    /**
     * Average over samples up to 5 s older than j, each weighted 1/2^age in seconds; 0 when there
     * are none.
     */
    public double getWeightedAverage(long j, int i) {
        Object[] objArr = {new Long(j), new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7020777)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7020777)).doubleValue();
        }
        LinkedList<NetDataPoint> linkedList = this.cacheByType.get(i);
        if (linkedList == null || linkedList.isEmpty()) {
            return 0.0d;
        }
        double d = 0.0d;
        double d2 = 0.0d;
        Iterator<NetDataPoint> it = linkedList.iterator();
        while (it.hasNext()) {
            NetDataPoint next = it.next();
            int timestamp = (int) ((j - next.getTimestamp()) / 1000);
            // The list is newest first, so the loop stops at the first sample out of range; a
            // sample newer than j (negative age) also ends it and hides older samples behind it.
            if (timestamp > 5 || timestamp < 0) {
                break;
            }
            double pow = 1.0d / Math.pow(2.0d, (double) timestamp);
            d += pow;
            d2 += next.getValue() * pow;
        }
        if (d != 0.0d) {
            return d2 / d;
        }
        return 0.0d;
    }

    public void add(NetDataPoint netDataPoint, int i) {
        Object[] objArr = {netDataPoint, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3507691)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3507691);
            return;
        }
        // Samples are bucketed by the network type captured when the point was made, not by a
        // caller-supplied key.
        LinkedList<NetDataPoint> linkedList = this.cacheByType.get(netDataPoint.getNetworkType());
        if (linkedList == null) {
            linkedList = new LinkedList<>();
            this.cacheByType.put(netDataPoint.getNetworkType(), linkedList);
        }
        // i is the cap per type: the oldest sample is dropped from the tail before the new one
        // goes to the head. A cap of 0 or less still lets the list hold one sample and throws on
        // an empty list.
        if (linkedList.size() >= i) {
            linkedList.removeLast();
            this.size--;
        }
        linkedList.addFirst(netDataPoint);
        this.size++;
    }

    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3429549)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3429549);
        } else {
            this.cacheByType.clear();
            this.size = 0;
        }
    }

    public int getSize() {
        return this.size;
    }
}
