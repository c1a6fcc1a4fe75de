/*
 * Keeps the most recent int samples, up to a fixed capacity, plus a running sum and count, so the
 * average is read without walking the list. add pushes each timestamped sample onto the front and
 * evicts from the back once count passes capacity, so the list runs newest to oldest; getLatest
 * reads the front and getAverage divides sum by count.
 */
package com.dianping.nvtunnelkit.core;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

public class SampleWindow {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(6556272340379442269L);
  }

  public int sum;
  public int count;
  public int capacity;
  public LinkedList<Sample> samples;

  public SampleWindow(int capacity) {
    if (PatchProxy.isSupport(new Object[]{capacity}, this, changeQuickRedirect, 15374819)) {
      PatchProxy.accessDispatch(new Object[]{capacity}, this, changeQuickRedirect, 15374819);
      return;
    }
    this.sum = 0;
    this.count = 0;

    // Only zero is rejected here; sum and count are already reset before this check runs.
    if (capacity == 0) {
      throw new IllegalArgumentException("recent count must be > 0");
    }

    this.capacity = capacity;
    this.samples = new LinkedList<>();
  }

  public synchronized void add(int value) {
    if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 10380980)) {
      PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 10380980);
      return;
    }
    ++count;
    sum += value;

    // Over capacity: drop the oldest sample and its value from the sum.
    if (count > capacity) {
      // Example with capacity 3 holding 30, 20, 10 (sum 60): adding 40 makes count 4 and sum 100,
      // so 10 is removed from the back, leaving count 3 and sum 90.
      --count;
      Sample last = samples.removeLast();
      sum -= last.value;
    }

    // The new sample is added only after eviction, so removeLast can never take the value just
    // added.
    Sample sample = new Sample(value, System.currentTimeMillis());
    samples.addFirst(sample);
  }

  public synchronized Sample getLatest() {
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 3916820)) {
      return (Sample) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 3916820);
    }
    // Before the first add the window is empty and null is returned.
    if (samples.isEmpty()) {
      return null;
    }
    Sample sample = samples.get(0);

    return sample;
  }

  public int getAverage() {
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 12874977)) {
      return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 12874977);
    }
    // Integer division truncates, so sum 7 over count 2 gives 3; an empty window gives 0 instead
    // of dividing by zero.
    return count == 0 ? 0 : sum / count;
  }

  public static class Sample {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int value;
    public long timestamp;

    public Sample(int value, long timestamp) {
      if (PatchProxy.isSupport(new Object[]{value, timestamp}, this, changeQuickRedirect, 14372752)) {
        PatchProxy.accessDispatch(new Object[]{value, timestamp}, this, changeQuickRedirect, 14372752);
        return;
      }
      this.value = value;
      this.timestamp = timestamp;
    }
  }
}
