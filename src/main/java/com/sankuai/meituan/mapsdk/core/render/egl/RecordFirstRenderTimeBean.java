/*
 * Collects the timings of the map's first rendered frame, carries them between threads as a
 * Parcelable and turns them into a report. The record methods take a start timestamp in
 * milliseconds and store the time elapsed until now; the list fields gain one entry per call.
 * attachToMessage packs the object into a Message bundle, so writeToParcel and the Parcel
 * constructor must keep the same field order. reportRecord sends nothing unless
 * updateTotalConsumeTime has run after a positive setOnResumeStartTime, because buildLogContent
 * returns null while totalConsumeTime is not positive.
 */
package com.sankuai.meituan.mapsdk.core.render.egl;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;

import com.sankuai.meituan.mapsdk.core.RenderEngine;
import com.sankuai.meituan.mapsdk.mapcore.report.MapReport;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.model.Platform;

import java.util.ArrayList;
import java.util.List;

public final class RecordFirstRenderTimeBean implements Parcelable {
    public static final Parcelable.Creator<RecordFirstRenderTimeBean> CREATOR;
    /**
     * Set once by the constructor; a true value also keeps reportRecord from flagging the report
     * as raptor.
     */
    public boolean isSwitchBackground;


    public int eglCreateSurfaceTime;
    public int createEglContextTime;
    public List<Integer> mapRenderTimes;
    public int totalConsumeTime;
    public List<Integer> eglSwapTimes;
    public int toMainThreadTime;
    public int frameInvalidCount;
    public List<Integer> eglSwapErrorCodes;



    /**
     * -1 marks "not yet recorded"; updateTotalConsumeTime and the toChildThread entry only use it
     * once it is positive.
     */
    public long onResumeStartTime = -1L;
    public long childThreadStartTime;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-8342204810464587636L);
        CREATOR = new Parcelable.Creator<RecordFirstRenderTimeBean>() {
            public RecordFirstRenderTimeBean createFromParcel(Parcel in) {
                return new RecordFirstRenderTimeBean(in);
            }

            public RecordFirstRenderTimeBean[] newArray(int size) {
                return new RecordFirstRenderTimeBean[size];
            }
        };
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, since a Parcel has no field
     * names; changing one side without the other shifts every later value.
     */
    public RecordFirstRenderTimeBean(Parcel in) {
        this.isSwitchBackground = in.readByte() != 0;
        this.eglCreateSurfaceTime = in.readInt();
        this.createEglContextTime = in.readInt();
        this.mapRenderTimes = new ArrayList<>();
        in.readList(mapRenderTimes, Integer.class.getClassLoader());
        this.totalConsumeTime = in.readInt();
        this.toMainThreadTime = in.readInt();
        this.childThreadStartTime = in.readLong();

        this.eglSwapTimes = new ArrayList<>();
        in.readList(eglSwapTimes, Integer.class.getClassLoader());

        this.frameInvalidCount = in.readInt();

        this.eglSwapErrorCodes = new ArrayList<>();
        in.readList(eglSwapErrorCodes, Integer.class.getClassLoader());

        this.onResumeStartTime = in.readLong();
    }

    /**
     * Scalar timings start at -1 so a report shows which stages were never measured, while the
     * lists start empty and grow as frames are timed.
     */
    public RecordFirstRenderTimeBean(boolean isSwitchBackground) {
        this.eglCreateSurfaceTime = -1;
        this.childThreadStartTime = -1L;
        this.createEglContextTime = -1;
        this.mapRenderTimes = new ArrayList<>();
        this.totalConsumeTime = -1;
        this.eglSwapTimes = new ArrayList<>();
        this.toMainThreadTime = -1;
        this.frameInvalidCount = 0;

        this.isSwitchBackground = isSwitchBackground;
        this.eglSwapErrorCodes = new ArrayList<>();
    }

    /**
     * The bundle carries a timestamp taken now next to this object, so the receiving thread can
     * measure how long the hop took; setData replaces any data already on the message, and a null
     * message is ignored.
     */
    public void attachToMessage(Message message) {
        if (message == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("switch_threads_start_time_tag", System.currentTimeMillis());
        bundle.putParcelable("record_first_frame_time_tag", this);
        message.setData(bundle);
    }

    /**
     * Elapsed time is cast to int, e.g. onResume at 1000 and now 1180 gives 180; without a
     * positive onResume time the value stays -1.
     */
    public void updateTotalConsumeTime() {
        if (this.onResumeStartTime > 0L) {
            this.totalConsumeTime = (int) (System.currentTimeMillis() - this.onResumeStartTime);
        }
    }

    /**
     * Returns null when there is no engine or no positive total time, which reportRecord treats as
     * "nothing to report".
     */
    public final String buildLogContent(RenderEngine renderEngine, Platform platform, boolean isReuseEngineMode, int reuseCount) {
        if (renderEngine == null) {
            return null;
        }
        if (totalConsumeTime <= 0) {
            return null;
        }
        StringBuilder content = new StringBuilder();
        content.append("platform").append('=').append(platform);
        content.append(", renderType").append('=').append(renderEngine.getRenderType());
        content.append(", onResumeStartTime").append('=').append(onResumeStartTime);
        content.append(", totalConsumeTime").append('=').append(totalConsumeTime);
        // Only emitted when both timestamps are set, e.g. onResume 1000 and child thread start
        // 1030 give toChildThread=30.
        if (childThreadStartTime > 0L && onResumeStartTime > 0L) {
            content.append(", toChildThread").append('=').append(childThreadStartTime - onResumeStartTime);
        }
        content.append(", eglCreateSurface").append('=').append(eglCreateSurfaceTime);
        content.append(", createEglContext").append('=').append(createEglContextTime);
        content.append(", mapRender").append('=').append(mapRenderTimes);
        content.append(", eglSwap").append('=').append(eglSwapTimes);
        // toMainThread is only included in reuse-engine mode.
        if (isReuseEngineMode) {
            content.append(", toMainThread").append('=').append(toMainThreadTime);
        }
        content.append(", frameInvalidCount").append('=').append(frameInvalidCount);
        content.append(", eglSwapErrorCodes").append('=').append(eglSwapErrorCodes);

        content.append(", isReuseEngineMode").append('=').append(isReuseEngineMode);
        content.append(", reuseCount").append('=').append(reuseCount);

        content.append(", isSwitchBackground").append('=').append(isSwitchBackground);
        return content.toString();
    }

    /**
     * 埋点上报首帧耗时
     *
     * @param isReuseEngineMode 是否复用引擎模式
     */
    public void reportRecord(RenderEngine renderEngine, boolean isReuseEngineMode, boolean raptorEnabled, Platform platform,
                             String mapCodeCache, int reuseCount) {
        if (renderEngine == null) {
            return;
        }
        // The engine's first-frame callback runs only after the content has been built, so a
        // record without a total time triggers neither the callback nor the report.
        String content = buildLogContent(renderEngine, platform, isReuseEngineMode, reuseCount);
        if (content == null) {
            return;
        }
        renderEngine.onFirstFrameReport();
        // The int total is compared as a float: 126 ms sets the flag, 125 ms does not.
        boolean cacheResources = totalConsumeTime > 125.0f;
        Context context = renderEngine.getContext();
        // Raptor reporting needs reuse mode, raptorEnabled and a record that did not come from a
        // background switch.
        boolean isRaptor = isReuseEngineMode && raptorEnabled && !this.isSwitchBackground;
        LogUtil.log("RecordFirstFrame -> isRaptor:" + isRaptor + " , isCodeLog:" + cacheResources + ", content:" + content);
        MapReport.reportFirstRenderTime(context, platform, mapCodeCache, content, cacheResources, isRaptor, totalConsumeTime);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as one byte, 1 or 0, which the Parcel constructor reads back as
        // "not zero".
        dest.writeByte((byte) (this.isSwitchBackground ? 1 : 0));
        dest.writeInt(this.eglCreateSurfaceTime);
        dest.writeInt(this.createEglContextTime);
        dest.writeList(this.mapRenderTimes);

        dest.writeInt(this.totalConsumeTime);
        dest.writeInt(this.toMainThreadTime);
        dest.writeLong(this.childThreadStartTime);

        dest.writeList(this.eglSwapTimes);
        dest.writeInt(this.frameInvalidCount);

        dest.writeList(this.eglSwapErrorCodes);

        dest.writeLong(this.onResumeStartTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Codes accumulate one per failed swap and are all printed in the log content.
     */
    public void addEglSwapErrorCode(int errorCode) {
        this.eglSwapErrorCodes.add(errorCode);
    }

    public void incrementFrameInvalidCount() {
        this.frameInvalidCount++;
    }

    /**
     * 创建Egl上下文耗时
     * @param consumeTime 开始时刻，非正值时忽略
     */
    public void recordCreateEglContextTime(long consumeTime) {
        // Expects the start moment, not a duration; a non-positive value leaves the previous
        // value, -1 by default, in place.
        if (consumeTime > 0L) {
            this.createEglContextTime = (int) (System.currentTimeMillis() - consumeTime);
        }
    }

    /**
     * 创建Egl渲染环境Surface耗时
     *
     * @param consumeTime 开始时刻，非正值时忽略
     */
    public void recordEglCreateSurfaceTime(long consumeTime) {
        if (consumeTime > 0L) {
            this.eglCreateSurfaceTime = (int) (System.currentTimeMillis() - consumeTime);
        }
    }

    /**
     * Stored as given with no check; buildLogContent skips the toChildThread entry while it is not
     * positive.
     */
    public void setChildThreadStartTime(long childThreadStartTime) {
        this.childThreadStartTime = childThreadStartTime;
    }

    /**
     * 渲染地图耗时
     * @param consumeTime 渲染开始时刻，非正值时忽略
     */
    public void recordMapRenderTime(long consumeTime) {
        // Adds one entry per rendered frame, so the list reads in frame order, e.g. starts 100 ms
        // and 40 ms ago give [100, 40].
        if (consumeTime > 0L) {
            this.mapRenderTimes.add((int) (System.currentTimeMillis() - consumeTime));
        }
    }

    /**
     * eglSwapBuffers耗时
     * @param consumeTime 开始时刻，非正值时忽略
     */
    public void recordEglSwapTime(long consumeTime) {
        // Same pattern as map render times: one entry per swap, ignored when the start is not
        // positive.
        if (consumeTime > 0L) {
            eglSwapTimes.add((int) (System.currentTimeMillis() - consumeTime));
        }
    }




    /**
     * 记录onResume起始时刻
     *
     * @param onResumeTime onResume时刻，非正值时忽略
     */
    public void setOnResumeStartTime(long onResumeTime) {
        // Ignoring non-positive values keeps the -1 default, so updateTotalConsumeTime and
        // buildLogContent leave the total and toChildThread out.
        if (onResumeTime <= 0L) {
            return;
        }
        this.onResumeStartTime = onResumeTime;
    }

    /**
     * 回到主线程的耗时
     *
     * @param mainHandlerMessageTime 耗时
     */
    public void setToMainThreadTime(int mainHandlerMessageTime) {
        // Unlike the record methods, this stores the given duration directly rather than computing
        // it from a start time.
        this.toMainThreadTime = mainHandlerMessageTime;
    }
}
