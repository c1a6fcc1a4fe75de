/*
 * Static launch-state record: remembers the latest activity stage, a launch start time, type
 * strings and an optional override that decides cold versus warm launch.
 */
package com.rentenia.android.launch.statistics;

import android.os.SystemClock;

import java.util.LinkedList;

public class LaunchStateTracker {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(2155597844456395605L);
    }

    /**
     * Starts at -1; isColdLaunch needs it at 0 and isWarmLaunch needs it non-zero.
     */
    public static int stageIndex = -1;

    /**
     * Null until setOverrideFlag runs; once set, isColdLaunch returns it and isWarmLaunch its
     * negation, ignoring stage history.
     */
    public static Boolean overrideFlag;

    public static LinkedList<Character> stageHistory = new LinkedList<>();

    public static long startTimeMillis;

    public static String launchType = "normal";

    public static String startType = "native";

    public static String stateCode = "0";

    public static String getStartType() {
        return startType;
    }

    public static void setStartType(String startType) {
        LaunchStateTracker.startType = startType;
    }

    public static String getLaunchType() {
        return launchType;
    }

    public static void setLaunchType(String launchType) {
        LaunchStateTracker.launchType = launchType;
    }

    public static String getStateCode() {
        return stateCode;
    }

    /**
     * 记录启动时间
     */
    public static void recordStartTime() {
        startTimeMillis = SystemClock.elapsedRealtime();
    }

    /**
     * 已设置标记时直接返回标记，否则根据阶段记录判断
     */
    public static boolean isColdLaunch() {
        if(overrideFlag != null) {
            return overrideFlag.booleanValue();
        }
        // stageHistory.get(0) throws IndexOutOfBoundsException when no stage has been pushed yet.
        return (stageIndex == 0 && stageHistory.get(0) == 'M');

    }

    public static boolean isWarmLaunch() {
        if(overrideFlag != null) {
            return !overrideFlag.booleanValue();
        }
        return (stageIndex !=0 && stageHistory.get(0) == 'M');
    }

    public static void setOverrideFlag(boolean isOverrideLaunch) {
        LaunchStateTracker.overrideFlag = isOverrideLaunch;
    }

    /**
     * 记录经过 Activity 回调的顺序
     */
    public static void pushStage(Character state) {
        // History never exceeds one entry, so index 0 is always the latest stage; pushing 'S' then
        // 'M' leaves just 'M'.
        stageHistory.addLast(state);
        /**
         * 只保留最近一个阶段
         */
        if(stageHistory.size() > 1) {
            stageHistory.removeFirst();
        }
    }

}
