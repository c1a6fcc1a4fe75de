/*
 * A static entry point that sets up PaladinManager and forwards recorded identifiers to it. init
 * and initialize start the manager and note the first start time. The record methods pass ids,
 * results or file names on to the manager. Every path catches Throwable, so even calls from static
 * initializers, such as the recordId calls in other classes here, can never fail their caller.
 * recordResult and recordLoadedFile return their argument unchanged so they can wrap an expression
 * inline.
 */
package com.meituan.android.paladin;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PaladinFacade {
    /**
     * A value of -1 means initialize has not run yet. The first initialize call stores the time,
     * and later calls leave it unchanged.
     */
    public static long startTime = -1;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Same as initialize with logging turned off.
     */
    public static void init(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = PaladinFacade.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 8313540)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 8313540);
            return;
        }
        try {
            initialize(context, false);
        } catch (Throwable ignored) {
        }
    }

    public static void initialize(Context context, boolean showLog) {
        // The boolean is boxed as a Byte of 1 or 0 for the dispatcher argument array.
        Object[] os = {context, new Byte(showLog ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = PaladinFacade.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 440188)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 440188);
            return;
        }
        try {
            // Only the first call records the time, but the manager's init still runs on every
            // call.
            if (startTime == -1L) {
                startTime = System.currentTimeMillis();
            }
            PaladinManager.getInstance().init(context, showLog);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 记录一个资源
     *
     * @param identifier 资源标识
     */
    public static void recordId(long identifier) {
        Object[] os = {new Long(identifier)};
        ChangeQuickRedirect changeQuickRedirect = PaladinFacade.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 13000745)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 13000745);
            return;
        }
        try {
            // The id is recorded as its decimal text, for example -2730259667798321006L becomes
            // "-2730259667798321006".
            PaladinManager.getInstance().record(String.valueOf(identifier));
        } catch (Throwable ignored) {
        }
    }

    public static int recordResult(int result) {
        Object[] os = {new Integer(result)};
        ChangeQuickRedirect changeQuickRedirect = PaladinFacade.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 10835473)) {
            return (Integer) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 10835473);
        }
        try {
            PaladinManager.getInstance().recordResult(result);
        } catch (Throwable ignored) {
        }
        // The argument is returned unchanged, so a call site can write return recordResult(x).
        return result;
    }

    public static String recordLoadedFile(String file) {
        Object[] os = {file};
        ChangeQuickRedirect changeQuickRedirect = PaladinFacade.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 13146080)) {
            return (String) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 13146080);
        }
        try {
            // Files under these prefixes are passed through without being recorded.
            if (file.startsWith("SourcePic/")
                    || file.startsWith("tencentmap/")
                    || file.startsWith("bitmap_@")
                    || file.startsWith("mbc/")) {
                return file;
            }

            // Native libraries are recorded by their name without the "lib" prefix and ".so" suffix
            String name = file;
            if (file.endsWith(".so")) {
                // This drops three characters after the last slash and the trailing ".so". For
                // "lib/arm64/libfoo.so", the last slash is at index 9, so the name is taken from
                // 13 to 16, giving "foo". With no slash, the start becomes 3. A name too short for
                // these bounds, such as "a.so", throws inside the try and is not recorded.
                name = file.substring(file.lastIndexOf("/") + 4, file.length() - 3);
            }
            PaladinManager.getInstance().record(name);
        } catch (Throwable ignored) {
        }
        return file;
    }
}
