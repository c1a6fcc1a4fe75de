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

        public WeightedValue(double weight, double value) {
            Object[] objArr = {new Double(weight), new Double(value)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15311400)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15311400);
                return;
            }
            // Note the argument order: the first is the weight, the second the value.
            this.weight = weight;
            this.value = value;
        }
    }

    /**
     * Fills list with the samples at or after startTime, each weighted by its age, sorted by value
     * ascending, and returns the total weight.
     */
    public final double fillWeightedValues(long startTime, List<WeightedValue> list, LinkedList<NetDataPoint> linkedList) {
        Object[] objArr = {new Long(startTime), list, linkedList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2060218)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2060218)).doubleValue();
        }
        list.clear();
        long now = ClockUtil.currentTimeMillis();
        double totalWeight = 0.0d;
        Iterator<NetDataPoint> it = linkedList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            NetDataPoint next = it.next();
            // Samples older than the cutoff are skipped rather than stopping the loop, so the
            // list's order does not matter here.
            if (next.getTimestamp() < startTime) {
                continue;
            }
            // Weight halves for every full second of age
            double weight = Math.max(Double.MIN_NORMAL, Math.min(1.0d, 1.0d * Math.pow(0.5d, (int) ((now - next.getTimestamp()) / 1000))));
            Log.d("RawNetDataCache", "weight: " + weight + ", value: " + next.getValue());
            list.add(new WeightedValue(weight, next.getValue()));
            totalWeight += weight;
        }
        Collections.sort(list, new Comparator<WeightedValue>() {
            @Override
            public int compare(WeightedValue weightedValue, WeightedValue weightedValue2) {
                return Double.compare(weightedValue.value, weightedValue2.value);
            }
        });
        return totalWeight;
    }

    /**
     * percentile is 1..100 and networkType picks the samples; out-of-range, absent or empty input gives
     * 0.
     */
    public double getPercentileValue(int percentile, int networkType) {
        Object[] objArr = {new Integer(percentile), new Integer(networkType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16457595)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16457595)).doubleValue();
        }
        LinkedList<NetDataPoint> linkedList = this.cacheByType.get(networkType);
        if (linkedList == null || linkedList.isEmpty() || percentile <= 0 || percentile > 100) {
            return 0.0d;
        }
        // Only samples from the last 5 seconds take part.
        long startTime = ClockUtil.currentTimeMillis() - 5000;
        ArrayList<WeightedValue> arrayList = new ArrayList<>();
        double fillWeightedValues = fillWeightedValues(startTime, arrayList, linkedList);
        if (arrayList.isEmpty()) {
            return 0.0d;
        }
        // Weighted percentile: returns the first value whose running weight reaches percentile% of the
        // total. E.g. weights 1, 0.5, 0.5 sorted by value, p50 needs 1.0, so the first value is
        // returned.
        double targetWeight = percentile / 100.0d * fillWeightedValues;
        double runningWeight = 0.0d;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            WeightedValue weightedValue = (WeightedValue) it.next();
            Log.d("RawNetDataCache", "getPercentileValue: " + weightedValue.value);
            runningWeight += weightedValue.weight;
            if (runningWeight >= targetWeight) {
                return weightedValue.value;
            }
        }
        // Reached only when floating-point rounding keeps the running sum just under the target;
        // falls back to the largest value.
        return arrayList.get(arrayList.size() - 1).value;
    }

    /**
     * Average over samples up to 5 s older than timestamp, each weighted 1/2^age in seconds; 0 when there
     * are none.
     */
    public double getWeightedAverage(long timestamp, int networkType) {
        Object[] objArr = {new Long(timestamp), new Integer(networkType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7020777)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7020777)).doubleValue();
        }
        LinkedList<NetDataPoint> linkedList = this.cacheByType.get(networkType);
        if (linkedList == null || linkedList.isEmpty()) {
            return 0.0d;
        }
        double totalWeight = 0.0d;
        double weightedSum = 0.0d;
        Iterator<NetDataPoint> it = linkedList.iterator();
        while (it.hasNext()) {
            NetDataPoint next = it.next();
            int ageSeconds = (int) ((timestamp - next.getTimestamp()) / 1000);
            // The list is newest first, so the loop stops at the first sample out of range; a
            // sample newer than timestamp (negative age) also ends it and hides older samples behind it.
            if (ageSeconds > 5 || ageSeconds < 0) {
                break;
            }
            double pow = 1.0d / Math.pow(2.0d, (double) ageSeconds);
            totalWeight += pow;
            weightedSum += next.getValue() * pow;
        }
        if (totalWeight != 0.0d) {
            return weightedSum / totalWeight;
        }
        return 0.0d;
    }

    public void add(NetDataPoint netDataPoint, int maxSize) {
        Object[] objArr = {netDataPoint, new Integer(maxSize)};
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
        // maxSize is the cap per type: the oldest sample is dropped from the tail before the new one
        // goes to the head. A cap of 0 or less still lets the list hold one sample and throws on
        // an empty list.
        if (linkedList.size() >= maxSize) {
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
