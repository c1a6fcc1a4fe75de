/*
 * Takes two snapshots of every thread in the process and subtracts them to show what each thread
 * used in between. start lists /proc/self/task, parses each thread's stat line through readStat,
 * and keys the results by tid. collect then pairs the end snapshot's threads with the start
 * snapshot's by tid. Call start twice and pass the earlier result first. Intervals use uptime
 * milliseconds; only startTime is wall-clock.
 */
package com.meituan.metrics.util;

import android.os.SystemClock;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Samples the cpu time of the process's threads from /proc/self/task/{tid}/stat, between two points in time. */
public class CpuSampler {
    /** Clock ticks of /proc times (USER_HZ). */
    public static final long TICK_MS = 10;

    /** One sampling point: its times and each thread's counters. */
    public static class SampleStart {
        public long startTime;
        public long uptimeMs;
        /**
         * How long reading this snapshot took, in uptime milliseconds.
         */
        public long execMs;
        public final Map<Integer, ThreadStat> threads = new HashMap<>();
    }

    public static class ThreadStat {
        public int tid;
        public String name;
        /**
         * Combined user and system time, in ms at TICK_MS per tick.
         */
        public long cpuMs;
        /**
         * Left at 0 in a snapshot; collect sets it as a share of the interval.
         */
        public double pct;
        public char state;
        public long majFault;
        public long minFault;
        /**
         * Taken from the stat line's rss field multiplied by 4.
         */
        public long rssKb;
    }

    /** What the threads used between two points: wall ms, cpu ms, the time sampling took, and the threads by cpu ms, most first. */
    public static class SampleResult {
        public long startTime;
        public long totalMs;
        public long execMs;
        public long cpuMs;
        public List<ThreadStat> threads = new ArrayList<>();
    }

    public static SampleStart start() {
        long begin = SystemClock.uptimeMillis();
        SampleStart sample = new SampleStart();
        sample.startTime = System.currentTimeMillis();
        sample.uptimeMs = begin;
        // A null listing gives a snapshot with no threads, and threads whose stat cannot be parsed
        // are skipped.
        File[] tasks = new File("/proc/self/task").listFiles();
        if (tasks != null) {
            for (File task : tasks) {
                ThreadStat stat = readStat(task);
                if (stat != null) {
                    sample.threads.put(stat.tid, stat);
                }
            }
        }
        sample.execMs = SystemClock.uptimeMillis() - begin;
        return sample;
    }

    public static SampleResult collect(SampleStart start, SampleStart end) {
        SampleResult result = new SampleResult();
        result.startTime = start.startTime;
        // Uses SystemClock uptime, which is not affected by changes to the wall clock.
        result.totalMs = end.uptimeMs - start.uptimeMs;
        // Sum of the reading time of both snapshots.
        result.execMs = start.execMs + end.execMs;
        // Only threads present in the end snapshot are reported; a thread that ended before it is
        // left out.
        for (ThreadStat now : end.threads.values()) {
            ThreadStat before = start.threads.get(now.tid);
            ThreadStat delta = new ThreadStat();
            delta.tid = now.tid;
            delta.name = now.name;
            delta.state = now.state;
            delta.rssKb = now.rssKb;
            // A thread missing from the start snapshot is counted from zero, so all its cpu time
            // so far goes into the result.
            delta.cpuMs = now.cpuMs - (before == null ? 0 : before.cpuMs);
            delta.majFault = now.majFault - (before == null ? 0 : before.majFault);
            delta.minFault = now.minFault - (before == null ? 0 : before.minFault);
            // For example, 250 cpu ms over a 1000 ms interval gives 25.0; a zero interval gives 0
            // instead of dividing by zero.
            delta.pct = result.totalMs > 0 ? delta.cpuMs * 100.0 / result.totalMs : 0;
            result.cpuMs += delta.cpuMs;
            result.threads.add(delta);
        }
        // Most cpu first; Collections.sort is stable, so ties keep their list order.
        Collections.sort(result.threads, (a, b) -> Long.compare(b.cpuMs, a.cpuMs));
        return result;
    }

    /** Parses "tid (name) state ppid ... minflt cminflt majflt cmajflt utime stime ... rss"; null when unreadable. */
    public static ThreadStat readStat(File task) {
        // The one-element array lets the anonymous handler pass the line out.
        final String[] text = new String[1];
        DnsResult.readLines(new File(task, "stat").getPath(), new DnsResult.LineHandler() {
            @Override
            public boolean onLine(String line) {
                text[0] = line;
                // Returning false stops reading after the first line.
                return false;
            }
        });
        String line = text[0];
        if (line == null) {
            return null;
        }
        int open = line.indexOf('(');
        // lastIndexOf is used because a thread name may itself contain ')'; for example, "12 (a)
        // b) S ..." gives the name "a) b".
        int close = line.lastIndexOf(')');
        if (open < 0 || close < open) {
            return null;
        }
        // close + 2 skips ") ", so f[0] is field 3, and f[7], f[9], f[11], f[12] and f[21] are
        // fields 10, 12, 14, 15 and 24: minflt, majflt, utime, stime and rss.
        try {
            // Fields after the name, from field 3 (state) on.
            String[] f = line.substring(close + 2).split(" ");
            ThreadStat stat = new ThreadStat();
            stat.tid = Integer.parseInt(line.substring(0, open).trim());
            stat.name = line.substring(open + 1, close);
            stat.state = f[0].charAt(0);
            stat.minFault = Long.parseLong(f[7]);
            stat.majFault = Long.parseLong(f[9]);
            // For example, utime 30 and stime 20 ticks give (30 + 20) * 10 = 500 ms.
            stat.cpuMs = (Long.parseLong(f[11]) + Long.parseLong(f[12])) * TICK_MS;
            stat.rssKb = Long.parseLong(f[21]) * 4;
            return stat;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
