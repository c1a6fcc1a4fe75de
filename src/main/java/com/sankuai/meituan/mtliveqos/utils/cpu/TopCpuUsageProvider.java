/*
 * Measures the current process's CPU usage by running top once for this process id, taking one
 * column from its row and dividing it by the number of cores counted under sysfs at construction.
 * getCpuUsage caches each reading for two seconds and turns the negative failure marker from
 * getProcessCpuRate into 0. The constructor sets cpuCount before any sample, since every reading
 * is divided by it.
 */
package com.sankuai.meituan.mtliveqos.utils.cpu;

import android.util.Log;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStreamReader;

public class TopCpuUsageProvider implements CpuUsageProvider {
    private static final String TAG = "MtliveQosCpuUsageProvid";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Value served again by getCpuUsage while the two-second window is open.
     */
    public float lastCpuUsage;
    /**
     * Starts at 0, so the first call always runs top.
     */
    public long lastSampleTime;
    public int cpuCount;

    static {
        PaladinFacade.recordId(2099264052889044709L);
    }

    public TopCpuUsageProvider() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = TopCpuUsageProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13975255)) {
            PatchProxy.accessDispatch(args, this, redirect, 13975255);
            return;
        }
        cpuCount = 1;
        // countCpuCores returns 0 when the sysfs directory cannot be listed, and that replaces the
        // 1 set above.
        cpuCount = countCpuCores();
    }

    @Override
    public float getCpuUsage() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = TopCpuUsageProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1802521)) {
            return (Float) PatchProxy.accessDispatch(args, this, redirect, 1802521);
        }
        long cur = System.currentTimeMillis();
        // Example: a sample stored at 10000 ms and a call at 11500 ms returns the cached value; at
        // 12000 ms top runs again.
        if (cur - lastSampleTime < 2000) {
            return lastCpuUsage;
        }
        float usage = getProcessCpuRate();
        // a negative value means the usage could not be parsed
        if (usage < 0) {
            usage = 0f;
        }
        lastCpuUsage = usage;
        // Read after top finishes, so the window starts when the sample is ready, not when it was
        // requested.
        lastSampleTime = System.currentTimeMillis();

        return usage;
    }

    public final int countCpuCores() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = TopCpuUsageProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7415748)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, 7415748);
        }
        int cores = 0;
        File[] listFiles = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String path = pathname.getName();
                // Accepts names like cpu0 or cpu12 whose characters after the prefix are all
                // digits; cpufreq and cpuidle are rejected, and a bare cpu passes because the loop
                // never runs.
                if (path.startsWith("cpu")) {
                    for (int i = 3; i < path.length(); i++) {
                        if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                            return false;
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        if (listFiles == null) {
            return cores;
        }
        cores = listFiles.length;
        // A listable directory with no matching entries still counts as one core.
        if (cores == 0) {
            cores = 1;
        }
        return cores;
    }

    public final float getProcessCpuRate() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = TopCpuUsageProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12088433)) {
            return (Float) PatchProxy.accessDispatch(args, this, redirect, 12088433);
        }
        String line = null;
        BufferedReader reader = null;
        try {
            Process process = Runtime.getRuntime().exec("top -n 1 -p " + android.os.Process.myPid());
            reader = new BufferedReader(new InputStreamReader(process.getInputStream())); // 获取命令执行后的结果
            while ((line = reader.readLine()) != null) {
                // The first line containing the pid digits anywhere is taken as this process's
                // row.
                if (line.contains("" + android.os.Process.myPid())) {
                    break;
                }
            }
            if (line == null) {
                return -1; // 未获取到当前进程的CPU信息
            }
            String pidStr = String.valueOf(android.os.Process.myPid());
            // Cutting at the pid makes it token 0, so column positions count from the pid.
            line = line.substring(line.indexOf(pidStr));
            line = line.trim();
            String[] cpuInfo = line.split("\\s+"); // 匹配任意个数的空格 形成数组
            if (cpuInfo.length < 12) {
                return -1;
            }
            // Example: token 8 of 150.0 with cpuCount 8 gives 18.75.
            float cpuRate = (float) (Double.parseDouble(cpuInfo[8]) / cpuCount); // CPU在12个数据中为占用百分比的， 8代表CPU
            return cpuRate;
        } catch (IOException ex) {
            Log.e(TAG, "getProcessCpuUsage: ", ex);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(TAG, "getCpuProcessRate: ", e);
                }
            }
        }
        // Reached only after a logged IOException, reported as 0 rather than the -1 used for a
        // missing or short row.
        return 0;
    }


}
