/*
 * Collects timing figures for drawing the first map frame after a resume and reports them once. A
 * record is created with the paused flag. The record, add and set methods fill in timestamps and
 * per-step costs as rendering proceeds. updateTotalConsumeTime then derives the overall cost from
 * the resume start time, and report formats everything through buildReportString and hands it to
 * MapReport. Most unset scalars stay at -1 and the lists start empty, so a report shows which
 * steps never ran. Because the record is Parcelable, attachToMessage can pack it with a switch
 * time into a Message for another thread.
 */
package com.sankuai.meituan.mapsdk.mt.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.mapcore.report.MapReport;
import com.sankuai.meituan.mapsdk.maps.model.Platform;

import java.util.ArrayList;
import java.util.List;

public final class FirstFrameTimeRecord implements Parcelable {
    /**
     * Checked at the start of most methods: when PatchProxy.isSupport accepts the arguments, the
     * call goes to PatchProxy.accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-2639728325661475678L);
    }

    /**
     * 标识是否来自暂停场景
     */
    public boolean everPaused;

    /**
     * Millisecond costs filled by recordEglSurfaceCreateTime and recordEglContextCreateTime; each
     * stays -1 until measured with a positive start time.
     */
    public int eglSurfaceCreateCost;
    public int eglContextCreateCost;
    /**
     * One entry per measured frame: addMapRenderCost feeds mapRenderCost, recordEglSwapCost feeds
     * eglSwapCost and addEglSwapErrorCode feeds eglSwapErrorCodes; nothing in this class clears
     * them.
     */
    public List<Integer> mapRenderCost;
    public List<Integer> eglSwapCost;
    public List<Integer> eglSwapErrorCodes;
    /**
     * Raised by incrementInvalidFrameCount; it starts at 0 rather than the -1 used for unmeasured
     * values.
     */
    public int invalidFrameCount;

    /**
     * Written by setToMainThread and printed only when the report is built in engine-reuse mode.
     */
    public int toMainThread;

    /**
     * resume开始的时间
     */
    public long onResumeStartTime;

    /**
     * The -1 defaults mark values not yet measured: buildReportString leaves out toChildThread
     * while either timestamp is not positive, and returns null while totalConsumeTime is still -1.
     * Each record gets its own fresh lists.
     */
    public FirstFrameTimeRecord(boolean everPaused) {
        Object[] objArr = {new Byte(everPaused ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = FirstFrameTimeRecord.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 336722)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 336722);
            return;
        }
        this.onResumeStartTime = -1L;
        this.eglSurfaceCreateCost = -1;
        this.toChildThreadStartTime = -1L;
        this.eglContextCreateCost = -1;
        this.mapRenderCost = new ArrayList();
        this.totalConsumeTime = -1;
        this.eglSwapCost = new ArrayList();
        this.toMainThread = -1;
        this.invalidFrameCount = 0;
        this.everPaused = everPaused;
        this.eglSwapErrorCodes = new ArrayList();
    }

    /**
     * 切换线程前
     */
    public long toChildThreadStartTime;

    /**
     * 第一次绘制完成耗时
     */
    public int totalConsumeTime;

    /**
     * 记录切换线程的时间，添加到message中带过去
     */
    public void attachToMessage(Message message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = FirstFrameTimeRecord.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11713072)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11713072);
            return;
        }

        // A null message is ignored and nothing is attached.
        if (message == null) {
            return;
        }
        // Message.setData replaces any bundle already on the message, so earlier data in it is
        // lost.
        Bundle bundle = new Bundle();
        // Taken when the message is filled, not when it is sent or handled.
        bundle.putLong("switch_threads_start_time", System.currentTimeMillis());
        bundle.putParcelable("first_frame_time_record", this);
        message.setData(bundle);
    }

    /**
     * Returns null while totalConsumeTime is zero or below, which holds until
     * updateTotalConsumeTime runs with a positive resume time. Otherwise it builds one
     * comma-separated key=value line, with the lists printed by List.toString, for example [12,
     * 8].
     */
    public final String buildReportString(int renderType, Platform platform, boolean isReuseEngineMode, int totalRefCount) {
        Object[] objArr = {new Integer(renderType), platform, new Byte(isReuseEngineMode ? (byte) 1 : (byte) 0), new Integer(totalRefCount)};
        ChangeQuickRedirect changeQuickRedirect = FirstFrameTimeRecord.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16278570)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16278570);
        } else if (totalConsumeTime <= 0) {
            return null;
        }
        String reportString = "platform=" + platform + ", renderType=" + renderType + ", totalConsumeTime=" + totalConsumeTime + ", onResumeStartTime=" + onResumeStartTime;
        // toChildThread is the gap from resume to the thread switch: resume at 1000 and switch at
        // 1040 give toChildThread=40. It is omitted unless both times are positive.
        if (toChildThreadStartTime > 0 && onResumeStartTime > 0) {
            reportString += ", toChildThread=" + (toChildThreadStartTime - onResumeStartTime);
        }
        reportString += ", createEglContext=" + eglContextCreateCost
                + ", eglCreateSurface=" + eglSurfaceCreateCost
                + ", mapRenderCost=" + mapRenderCost + ", eglSwapCost=" + eglSwapCost
                + ", invalidFrameCount=" + invalidFrameCount
                + ", eglSwapErrorCodes=" + eglSwapErrorCodes
                + ", isReuseEngineMode=" + isReuseEngineMode
                + ", refCount=" + totalRefCount
                + ", everPaused=" + everPaused;
        // toMainThread is appended only in engine-reuse mode.
        if (isReuseEngineMode) {
            reportString += ", toMainThread=" + toMainThread;
        }
        return reportString;
    }

    /**
     * Measures from onResumeStartTime to now; for example, resume at 5000 and now 5300 set 300. If
     * the resume time was never set it is still -1, and totalConsumeTime keeps its old value.
     */
    public void updateTotalConsumeTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FirstFrameTimeRecord.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9114382)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9114382);
            return;
        }

        if (onResumeStartTime > 0) {
            totalConsumeTime = (int) (System.currentTimeMillis() - onResumeStartTime);
        }
    }

    /**
     * Does nothing when buildReportString returns null. Otherwise it sends the string, a stutter
     * flag, a pre-package flag and the total cost to MapReport.reportFirstFrame.
     */
    public void report(Context context, int renderType, boolean isReuseEngineMode, boolean doRefreshEngine, Platform platform, String from, int totalRefCount) {
        Object[] objArr = {context, new Integer(renderType), new Byte(isReuseEngineMode ? (byte) 1 : (byte) 0), new Byte(doRefreshEngine ? (byte) 1 : (byte) 0), platform, from, new Integer(totalRefCount)};
        ChangeQuickRedirect changeQuickRedirect = FirstFrameTimeRecord.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10052323)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10052323);
            return;
        }
        String reportString = buildReportString(renderType, platform, isReuseEngineMode, totalRefCount);
        if (reportString == null) {
            return;
        }

        int totalCostTime = totalConsumeTime;
        //2S / 16
        boolean isStutter = totalCostTime > 125.0f;
        // 仅在正常的复用引擎下才算
        boolean prePackage = isReuseEngineMode && !doRefreshEngine && !everPaused;
        MapReport.reportFirstFrame(context, platform, from, reportString, isStutter, prePackage, totalCostTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Values are read back by position, so this order must match the Parcel constructor exactly. A
     * new field has to go into both methods at the same place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] objArr = {dest, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect = FirstFrameTimeRecord.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8208859)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8208859);
            return;
        }

        dest.writeByte(this.everPaused ? (byte) 1 : (byte) 0);
        dest.writeInt(this.eglSurfaceCreateCost);
        dest.writeInt(this.eglContextCreateCost);
        // writeList stores each Integer with a type tag, and readList rebuilds the values using
        // the Integer class loader.
        dest.writeList(this.mapRenderCost);
        dest.writeInt(this.totalConsumeTime);
        dest.writeInt(this.toMainThread);
        dest.writeLong(this.toChildThreadStartTime);
        dest.writeList(this.eglSwapCost);
        dest.writeInt(this.invalidFrameCount);
        dest.writeList(this.eglSwapErrorCodes);
        dest.writeLong(this.onResumeStartTime);
    }

    /**
     * Rebuilds a record written by writeToParcel, creating new lists before filling them, so the
     * copy shares no list with the sender.
     */
    public FirstFrameTimeRecord(Parcel in) {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect = FirstFrameTimeRecord.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16621639)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16621639);
            return;
        }

        this.everPaused = in.readByte() != 0;
        this.eglSurfaceCreateCost = in.readInt();
        this.eglContextCreateCost = in.readInt();
        this.mapRenderCost = new ArrayList<Integer>();
        in.readList(this.mapRenderCost, Integer.class.getClassLoader());
        this.totalConsumeTime = in.readInt();
        this.toMainThread = in.readInt();
        this.toChildThreadStartTime = in.readLong();
        this.eglSwapCost = new ArrayList<Integer>();
        in.readList(this.eglSwapCost, Integer.class.getClassLoader());
        this.invalidFrameCount = in.readInt();
        this.eglSwapErrorCodes = new ArrayList<Integer>();
        in.readList(this.eglSwapErrorCodes, Integer.class.getClassLoader());
        this.onResumeStartTime = in.readLong();
    }

    /**
     * Used by the Android framework to rebuild the record from a Parcel, such as the bundle built
     * in attachToMessage.
     */
    public static final Creator<FirstFrameTimeRecord> CREATOR = new Creator<FirstFrameTimeRecord>() {
        @Override
        public FirstFrameTimeRecord createFromParcel(Parcel source) {
            return new FirstFrameTimeRecord(source);
        }

        @Override
        public FirstFrameTimeRecord[] newArray(int size) {
            return new FirstFrameTimeRecord[size];
        }
    };

    /**
     * Stores now minus startTime, narrowed to int milliseconds, so startTime must come from
     * System.currentTimeMillis. A start of zero or below is ignored and the field keeps -1.
     */
    public void recordEglContextCreateTime(long startTime) {
        Object[] objArr = {new Long(startTime)};
        ChangeQuickRedirect changeQuickRedirect = FirstFrameTimeRecord.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6409136)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6409136);
            return;
        }

        if (startTime > 0) {
            this.eglContextCreateCost = (int) (System.currentTimeMillis() - startTime);
        }
    }

    /**
     * Same rule as the context timing: a start time of zero or below leaves -1 in place.
     */
    public void recordEglSurfaceCreateTime(long startTime) {
        Object[] objArr = {new Long(startTime)};
        ChangeQuickRedirect changeQuickRedirect = FirstFrameTimeRecord.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4364667)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4364667);
            return;
        }

        if (startTime > 0) {
            this.eglSurfaceCreateCost = (int) (System.currentTimeMillis() - startTime);
        }
    }

    /**
     * Each call with a positive start appends one entry, so the list follows the order of the
     * measured swaps.
     */
    public void recordEglSwapCost(long startTime) {
        Object[] objArr = {new Long(startTime)};
        ChangeQuickRedirect changeQuickRedirect = FirstFrameTimeRecord.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10057679)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10057679);
            return;
        }

        if (startTime > 0) {
            this.eglSwapCost.add((int) (System.currentTimeMillis() - startTime));
        }
    }

    /**
     * The cost is given directly, unlike the EGL methods, and it is added even when zero or
     * negative.
     */
    public void addMapRenderCost(long cost) {
        Object[] objArr = {new Long(cost)};
        ChangeQuickRedirect changeQuickRedirect = FirstFrameTimeRecord.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5981940)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5981940);
            return;
        }

        this.mapRenderCost.add((int) cost);
    }

    /**
     * Values of zero or below are dropped, keeping either -1 or an earlier time, so a bad value
     * cannot overwrite a good one.
     */
    public void setOnResumeStartTime(long onResumeStartTime) {
        Object[] objArr = {new Long(onResumeStartTime)};
        ChangeQuickRedirect changeQuickRedirect = FirstFrameTimeRecord.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16619451)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16619451);
            return;
        }

        if (onResumeStartTime <= 0) {
            return;
        }
        this.onResumeStartTime = onResumeStartTime;
    }

    /**
     * Stored as given, including zero or negative values, which buildReportString then leaves out
     * of the report.
     */
    public void setToChildThreadStartTime(long toChildThreadStartTime) {
        Object[] objArr = {new Long(toChildThreadStartTime)};
        ChangeQuickRedirect changeQuickRedirect = FirstFrameTimeRecord.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12991287)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12991287);
            return;
        }

        this.toChildThreadStartTime = toChildThreadStartTime;
    }

    /**
     * Has no PatchProxy check, unlike the other mutators.
     */
    public void setToMainThread(int toMainThread) {
        this.toMainThread = toMainThread;
    }

    /**
     * Codes are kept in call order, duplicates included.
     */
    public void addEglSwapErrorCode(int errorCode) {
        Object[] objArr = {new Integer(errorCode)};
        ChangeQuickRedirect changeQuickRedirect = FirstFrameTimeRecord.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14623955)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14623955);
            return;
        }

        this.eglSwapErrorCodes.add(errorCode);
    }

    /**
     * A plain int increment; the record has no locking, so all increments are meant to happen on
     * one thread.
     */
    public void incrementInvalidFrameCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FirstFrameTimeRecord.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4661071)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4661071);
            return;
        }

        this.invalidFrameCount++;
    }
}
