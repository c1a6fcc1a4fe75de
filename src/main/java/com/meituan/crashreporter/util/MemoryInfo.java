/*
 * Reads the first field of this process's /proc/<pid>/statm and returns it in kilobytes as the
 * process's virtual memory size, with -1 meaning the file is missing or could not be read or
 * parsed.
 */
package com.meituan.crashreporter.util;

import android.os.Process;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.crashreporter.CrashReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public final class MemoryInfo {
    public static int getVmSizeKb() {
        int vmSizeKb = 0;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15792276)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15792276)).intValue();
        }
        FileInputStream fileInputStream = null;
        BufferedReader bufferedReader = null;
        try {
            // The path is built from the current pid, so the figure covers this process only.
            File file = new File("/proc/" + Process.myPid() + "/statm");
            if (!file.exists()) {
                return -1;
            }
            fileInputStream = new FileInputStream(file);
            bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            String readLine = bufferedReader.readLine();
            if (readLine != null) {
                if (CrashReporter.debug) {
                    System.out.println("vmSize info: " + readLine);
                }
                // The first space-separated field is a page count, and multiplying by 4 gives KB
                // for 4 KB pages: a line starting "51200 " yields 204800. A non-numeric field
                // throws and ends in the -1 below.
                vmSizeKb = Integer.parseInt(readLine.split(" ")[0]) * 4;
            }
            // An empty file (readLine null) returns 0, not -1.
            return vmSizeKb;
        } catch (Throwable e) {
            e.printStackTrace();
            return -1;
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close; errors here are only printed and don't change the returned value.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static {
        PaladinFacade.recordId(4302714129364321280L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
