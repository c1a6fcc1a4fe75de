/*
 * Each call samples both jiffy counters and compares them with the previous call's sample, so the
 * result covers the time between calls.
 */
package com.sankuai.meituan.mtliveqos.utils.cpu;

import java.io.BufferedReader;
import java.io.FileReader;

/** CPU usage of this process before Android O: delta of /proc/self/stat jiffies over /proc/stat total jiffies, in percent. */
public class LegacyCpuUsageProvider implements CpuUsageProvider {
    private long lastTotal = -1;
    private long lastProcess = -1;
    private float lastUsage;

    @Override
    public synchronized float getCpuUsage() {
        long total = readTotal();
        long process = readProcess();
        // A failed read keeps both the previous sample and the previous result.
        if (total <= 0 || process < 0) {
            return lastUsage;
        }
        // The first sample only sets the baseline and returns 0. Example: a stored total of 1000
        // and process count of 50, then 1400 and 90, give 40 * 100 / 400 = 10%.
        if (lastTotal > 0 && total > lastTotal) {
            float usage = (process - lastProcess) * 100f / (total - lastTotal);
            lastUsage = Math.max(0f, usage);
        }
        lastTotal = total;
        lastProcess = process;
        return lastUsage;
    }

    private static String firstLine(String path) {
        try (BufferedReader r = new BufferedReader(new FileReader(path))) {
            return r.readLine();
        } catch (Exception e) {
            return null;
        }
    }

    private static long readTotal() {
        String line = firstLine("/proc/stat");
        if (line == null || !line.startsWith("cpu")) {
            return -1;
        }
        // The first line adds up all CPUs, so one fully busy core on a four-core device reads as
        // about 25%.
        String[] parts = line.trim().split("\\s+");
        long sum = 0;
        for (int i = 1; i < parts.length; i++) {
            try {
                sum += Long.parseLong(parts[i]);
            } catch (NumberFormatException ignored) {
            }
        }
        return sum;
    }

    private static long readProcess() {
        String line = firstLine("/proc/self/stat");
        if (line == null) {
            return -1;
        }
        // Cuts after the last ')' because the command name in parentheses may itself contain
        // spaces or parentheses; end + 2 skips the ')' and the space after it, so parts[0] is
        // field 3.
        int end = line.lastIndexOf(')');
        String[] parts = line.substring(end + 2).split("\\s+");
        try {
            // utime, stime, cutime, cstime are fields 14..17 (11..14 after the command name)
            return Long.parseLong(parts[11]) + Long.parseLong(parts[12]) + Long.parseLong(parts[13]) + Long.parseLong(parts[14]);
        } catch (Exception e) {
            return -1;
        }
    }
}
