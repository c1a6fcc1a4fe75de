/*
 * Static helpers shared by the module. It resolves the current process name by several fallbacks
 * and caches it, and answers main-process and task-state queries cached in static fields after the
 * first call. It also formats the current date, dumps the main thread's stack, and launches email
 * and dial intents. runDelayed pairs with runInBackground: the delay is timed on the main looper,
 * then the task runs on a fresh thread that logs rather than propagates any throwable.
 */
package com.meituan.metrics;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MetricsUtils {
	public static final Handler mainHandler = new Handler(Looper.getMainLooper());
	public static String processName;
	/**
	 * 0 means not yet computed, 1 means main process, 2 means not the main process.
	 */
	public static int mainProcessState = 0;

	// 任务状态
	private static final int TASK_STATE_NONE = -1;
	private static final int TASK_STATE_FOREGROUND = 0;
	private static final int TASK_STATE_BACKGROUND = 1;
	/**
	 * Integer.MAX_VALUE marks "not computed"; once set, even TASK_STATE_NONE from a missing
	 * context is cached and returned from then on.
	 */
	public static volatile int taskState = Integer.MAX_VALUE;

	public static String formatDate(String format) {
		if (format == null) {
			return "";
		}
		// Uses the default locale and time zone, so the same instant can format differently across
		// devices.
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(new Date());
	}

	/**
	 * 获取当前进程名.
	 */
	public static String getProcessName(Context context) {
		if (!TextUtils.isEmpty(processName)) {
			return processName;
		}

		// Application.getProcessName exists only from API 28; older devices go straight to the
		// fallbacks.
		if (Build.VERSION.SDK_INT >= 28) {
			processName = Application.getProcessName();
		}

		// Fallback order is the ActivityThread reflection, then the ActivityManager process list
		// (only with a context), then /proc cmdline; an empty result from each moves on to the
		// next.
		if (TextUtils.isEmpty(processName)) {
			processName = getProcessNameFromActivityThread();
			if (context != null && TextUtils.isEmpty(processName)) {
				processName = getProcessNameFromActivityManager(context);
			}
			if (TextUtils.isEmpty(processName)) {
				processName = readProcessNameFromCmdline();
			}
		}
		return processName;
	}

	public static String readProcessNameFromCmdline() {
		StringBuilder nameBuilder = new StringBuilder();
		BufferedReader reader = null;

		try {
			File cmdLine = new File("/proc/" + Process.myPid() + "/cmdline");
			reader = new BufferedReader(new FileReader(cmdLine));
			String line = reader.readLine();

			if (line == null) {
				return null;
			}

			// The cmdline file pads the name with NUL bytes, and this strips those and any other
			// characters outside the class.
			String name = line.replaceAll("[^0-9a-zA-Z.-_+:]+", "");
			nameBuilder.append(name);

			return nameBuilder.toString().replace("\n", "");

		} catch (Throwable e) {
			return null;
		} finally {
			try {
				// reader is still null if opening the file failed; the resulting exception is
				// swallowed here.
				reader.close();
			} catch (Throwable ignored) {
			}
		}
	}

    public static String getProcessNameFromActivityManager(Context context) {
        try {
            int myPid = Process.myPid();
            ActivityManager actMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> allProcess = actMgr.getRunningAppProcesses();
            if (allProcess != null) {
				for (ActivityManager.RunningAppProcessInfo process : allProcess) {
					if (process.pid == myPid) {
						return process.processName;
					}
				}
            }
        } catch (Throwable e) {
            System.out.println(Log.getStackTraceString(e));
        }

        return null;
    }

    public static String getProcessNameFromActivityThread() {
        // Reflection is attempted only on the main thread; other threads get null and fall through
        // to the ActivityManager lookup.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            String processName;
            try {
                Class<?> cls = Class.forName("android.app.ActivityThread");
                Method method = cls.getDeclaredMethod("currentActivityThread");
                method.setAccessible(true);
                Object activityThread = method.invoke(null);
                Method getProcessNameMethod = cls.getDeclaredMethod("getProcessName");
                getProcessNameMethod.setAccessible(true);
                processName = (String) getProcessNameMethod.invoke(activityThread);
            } catch (Throwable e) {
                processName = null;
                System.out.println(Log.getStackTraceString(e));
            }
            return processName;
        }
        return null;
    }

	/**
	 * 获取主线程堆栈.
	 */
    public static String getMainThreadStackTrace() {
        try {
            StackTraceElement[] mainThreadElement = Looper.getMainLooper().getThread().getStackTrace();
            if (mainThreadElement == null || mainThreadElement.length == 0) {
                return "No stack trace available for main thread.";
            }
            StringBuilder buf = new StringBuilder();
            for (int i = 0; i < mainThreadElement.length; i++) {
                buf.append(mainThreadElement[i].toString());
                buf.append("\n");
            }
            return buf.toString();
        } catch (Throwable e) {
            return e.getMessage();
        }
    }

	public static boolean isMainProcess(Context context) {
		if (mainProcessState != 0) {
			return mainProcessState == 1;
		}

		boolean is = false;
		String name = getProcessName(context);
		String pkgName = context != null ? context.getPackageName() : null;
		// Case-insensitive match against the package name, so "com.example:push" versus
		// "com.example" gives false and caches state 2.
		if (name != null && pkgName != null) {
			is = name.equalsIgnoreCase(pkgName);
			mainProcessState = is ? 1 : 2;
		} else {
			// A missing name or package is cached as "not main", so later calls never retry.
			mainProcessState = 2;
		}

		return is;
	}

	public static int getTaskState(Context context) {
		if (taskState != Integer.MAX_VALUE) {
			return taskState;
		}

		int ts = TASK_STATE_NONE;
		if (context != null) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (am != null) {
				// A non-empty result from getRunningTasks(1) counts as foreground; the answer is
				// cached for the life of the process.
				List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
				if (tasks == null || tasks.isEmpty()) {
					ts = TASK_STATE_BACKGROUND;
				} else {
					ts = TASK_STATE_FOREGROUND;
				}
			}
		}

		taskState = ts;
		return taskState;
	}

	public static boolean isSameDay(long millis1, long millis2) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTimeInMillis(millis1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTimeInMillis(millis2);
		// Compares calendar fields in the default time zone, so 23:59 and 00:01 on the next day
		// give false despite being two minutes apart.
		return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
	}

    public static boolean sendEmail(Context context, String addr) {
        Intent data = new Intent(Intent.ACTION_SENDTO);
        data.setData(Uri.parse("mailto:" + addr));
        data.putExtra(Intent.EXTRA_SUBJECT, "");
        data.putExtra(Intent.EXTRA_TEXT, "");
        
        // resolveActivity returns null when no installed app handles mailto, which is reported as
        // false without starting anything.
        ComponentName name = data.resolveActivity(context.getPackageManager());
        if(name != null) {
            try {
                context.startActivity(data);
                System.out.println("LD launch email app");
                return true;
            } catch (Throwable e) {
                System.out.println("LD " + Log.getStackTraceString(e));
                return false;
            }
        } else {
            System.out.println("LD email activity resolve failed.");
            return false;
        }
    }

	public static void runInBackground(final Runnable task) {
		Runnable exceptionWrapper = new Runnable() {
			@Override
			public void run() {
				try {
					task.run();
				} catch (Throwable e) {
					System.out.println(Log.getStackTraceString(e));
				}
			}
		};
		new Thread(exceptionWrapper).start();
	}

	public static void runDelayed(final Runnable task, long delayMillis) {
		Runnable dt = new Runnable() {
			@Override
			public void run() {
				runInBackground(task);
			}
		};
		// Each delayed task gets its own new thread after the delay, so tasks scheduled together
		// may run concurrently.
		mainHandler.postDelayed(dt, delayMillis);
	}

	public static void dialPhone(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		// NEW_TASK allows this to start from a non-Activity context such as the Application.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse("tel:" + number));
		ComponentName cn = intent.resolveActivity(context.getPackageManager());
		if (cn != null) {
			context.startActivity(intent);
		}
	}

	/**
	 * 获取当前的日期:yyyy-MM-dd
	 */
	public static String getCurrentDate() {
		return formatDate("yyyy-MM-dd");
	}

	public static String getCurrentDateTime() {
		return formatDate("yyyy-MM-dd HH:mm:ss");
	}
}
