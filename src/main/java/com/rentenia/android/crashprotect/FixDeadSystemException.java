/*
 * Installs itself as the process-wide default uncaught exception handler when the HornConfig
 * switch allows it. It ends the process on crashes caused by a dead system or remote object, and
 * passes every other crash to the handler that was installed before it.
 */
package com.rentenia.android.crashprotect;

import android.content.Context;
import android.os.Build;
import android.os.DeadObjectException;
import android.os.DeadSystemException;
import android.support.annotation.NonNull;

import com.rentenia.android.utils.Lazy;
import com.sankuai.common.utils.ProcessUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class FixDeadSystemException implements Thread.UncaughtExceptionHandler {

    /**
     * Handler that was the default when fixCrash installed this one; a non-null value also marks
     * that installation already happened.
     */
    public Thread.UncaughtExceptionHandler previousHandler;

    public FixDeadSystemException() {
        previousHandler = null;
    }

    /**
     * 判断异常链中是否包含 filter 中的异常类型
     */
    public static boolean containsCause(Throwable throwable, Set<Class<? extends Throwable>> filter) {
        if (throwable == null) {
            return false;
        } else if (filter.contains(throwable.getClass())) {
            return true;
        }
        return containsCause(throwable.getCause(), filter);
    }

    public void fixCrash(@NonNull Context context, @NonNull AppType appType) {
        HornConfig.ConfigItem itemConfig = HornConfig.getConfigItem(appType);

        if (itemConfig == null) {
            CrashLogger.report("hook_crash_protection", "bug", "FixDeadSystemException#fixCrash invalid config is null", "");
            return;
        }
        // With no loaded config the default item has this switch true, so the handler is
        // installed.
        if (!itemConfig.enableFixDeadSystemException) {
            CrashLogger.report("hook_crash_protection", "info", "FixDeadSystemException#fixCrash invalid config is false", "");
            return;
        }

        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (previousHandler == null) {
            previousHandler = currentHandler;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
        // Only the chain below the top throwable is searched, so an unwrapped DeadObjectException
        // goes to the previous handler.
        Throwable cause = throwable.getCause();

        // DeadObjectException extends RemoteException, DeadObjectException or DeadSystemException
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && containsCause(cause,
                new HashSet<Class<? extends Throwable>>(Arrays.<Class<? extends Throwable>>asList(DeadSystemException.class, DeadObjectException.class)))) {
            CrashLogger.report("hook_crash_protection", "info", "CamelCrashHandlerInit.uncaughtException", throwable.getMessage());
            ProcessUtils.killSelf();
            System.exit(1);
        } else if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    public static Lazy<FixDeadSystemException> holder = new Lazy<FixDeadSystemException>() {
        @Override
        public FixDeadSystemException createValue() {
            return new FixDeadSystemException();
        }
    };

    public static FixDeadSystemException getInstance() {
        return holder.getValue();
    }
}
