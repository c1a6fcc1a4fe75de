/*
 * Keeps a rolling window of download-speed samples and uses their average to pick one stream from
 * a set of bitrate variants. Samples come from a listener that the constructor registers on
 * FlowRateReporter. They pass through onSpeedSample into speedHistory, and each sample schedules
 * its own removal on the main thread after the configured expiry. The first accepted sample
 * creates the speed calculator and the bitrate chooser, so until then selectBitrate returns -1 and
 * chooseStream returns null. chooseStream turns the streams into a bitrate list, gets the chosen
 * value from selectBitrate and returns the stream with that bitrate.
 */
package com.sankuai.meituan.mtvodbusiness.playcontrol.bitrateselect;

import android.os.Handler;
import android.os.Looper;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtvodbusiness.adaptivestream.StreamSet;
import com.sankuai.meituan.mtvodbusiness.playcontrol.PlayControlConfig;
import com.sankuai.meituan.mtvodbusiness.playcontrol.bitrateselect.bitrateselector.BitrateSelectorFactory;
import com.sankuai.meituan.mtvodbusiness.playcontrol.bitrateselect.downloadspeed.SpeedCalculatorFactory;
import com.sankuai.meituan.mtvodbusiness.utils.LogUtils2;
import com.sankuai.meituan.player.vodlibrary.flowrate.FlowRateReporter;

import java.util.ArrayList;
import java.util.List;

public class BitrateSelectController {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by initCalculators so that later calls return early instead of creating the calculator
     * and chooser again; volatile so a value written on one thread is seen on others.
     */
    public volatile boolean started;
    public SpeedCalculatorFactory.SpeedCalculator speedCalculator;
    public BitrateSelectorFactory.BitrateChooser bitrateChooser;
    // 当前下载速度历史数据
    public List<Float> speedHistory;
    /**
     * Built on the main looper, so the delayed removals posted in onSpeedSample always run on the
     * main thread, whatever thread delivered the sample.
     */
    public Handler handler;
    public static volatile BitrateSelectController instance;

    static {
        PaladinFacade.recordId(239590435278452498L);
    }

    /**
     * Lazy singleton with a double check. The volatile field lets the unlocked first check see a
     * fully built object, and the second check inside the lock stops two threads from each
     * constructing an instance and so each registering a flow-rate listener.
     */
    public static BitrateSelectController getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 1986949)) {
            return (BitrateSelectController) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 1986949);
        }
        if (null == instance) {
            synchronized (BitrateSelectController.class) {
                if (null == instance) {
                    instance = new BitrateSelectController();
                }
            }
        }
        return instance;
    }

    public final synchronized void recordSpeed(float speed) {
        if (PatchProxy.isSupport(new Object[]{new Float(speed)}, this, changeQuickRedirect, 12591849)) {
            PatchProxy.accessDispatch(new Object[]{new Float(speed)}, this, changeQuickRedirect, 12591849);
            return;
        }
        speedHistory.add(speed);
    }

    /**
     * Returns a copy taken under the lock, so selectBitrate can hand it to the calculator while
     * samples keep being added or expired on other threads.
     */
    public final synchronized List<Float> getSpeedHistory() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 13600840)) {
            return (List<Float>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 13600840);
        }
        if (speedHistory.isEmpty()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(speedHistory);
    }

    public long selectBitrate(List<Long> bitrates) {
        if (PatchProxy.isSupport(new Object[]{bitrates}, this, changeQuickRedirect, 215182)) {
            return (long) PatchProxy.accessDispatch(new Object[]{bitrates}, this, changeQuickRedirect, 215182);
        }
        if (bitrates == null || bitrates.isEmpty()) {
            return -1;
        }

        if (bitrateChooser == null || speedCalculator == null) {
            return -1;
        }

        // On an empty history computeSpeed returns -1, and the chooser rejects negative speeds
        // with -1, so -1 from this method covers every case where no choice can be made.
        long speed = speedCalculator.computeSpeed(getSpeedHistory());
        return bitrateChooser.chooseBitrate(bitrates, speed);
    }

    /**
     * 主动调用此方法获取当前最佳码率
     */
    public StreamSet.StreamUrl chooseStream(List<StreamSet.StreamUrl> streamUrls) {
        if (PatchProxy.isSupport(new Object[]{streamUrls}, this, changeQuickRedirect, 13694970)) {
            return (StreamSet.StreamUrl) PatchProxy.accessDispatch(new Object[]{streamUrls}, this, changeQuickRedirect, 13694970);
        }
        // Returns null on missing input or before the first recorded sample has created the
        // calculator and chooser.
        if (streamUrls == null || streamUrls.isEmpty()
                || bitrateChooser == null || speedCalculator == null) {
            return null;
        }

        List<Long> bitrates = new ArrayList<>(streamUrls.size());
        for (StreamSet.StreamUrl streamUrl : streamUrls) {
            bitrates.add((long) streamUrl.bitrate);
            // A single non-positive bitrate makes the whole list unusable and ends the method with
            // null.
            if (streamUrl.bitrate <= 0) {
                return null;
            }
        }

        long bitrate = selectBitrate(bitrates);
        if (bitrate <= 0) {
            return null;
        }

        // The selected value is taken from the list itself, so a match normally exists; if two
        // streams share a bitrate, the earlier one is returned.
        for (StreamSet.StreamUrl streamUrl : streamUrls) {
            if (streamUrl.bitrate == bitrate) {
                LogUtils2.log("VOD_BUSINESS_SELECT_URL", "url : " + streamUrl.urls + " bitrate: "+streamUrl.bitrate);
                return streamUrl;
            }
        }
        return null;
    }

    public final void initCalculators() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 10450355)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 10450355);
            return;
        }
        if (started) {
            return;
        }
        started = true;
        speedCalculator = new SpeedCalculatorFactory().createCalculator();
        bitrateChooser = new BitrateSelectorFactory().createChooser();
    }

    public BitrateSelectController() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 222376)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 222376);
            return;
        }
        speedHistory = new ArrayList<>();
        handler = new Handler(Looper.getMainLooper());
        // 监听流量上报获取网络速度
        FlowRateReporter.getInstance().addListener(new FlowRateReporter.FlowRateListener() {
            @Override
            public void onFlowRateEvent(FlowRateReporter.FlowRateEvent event) {
                // Events with zero or negative bytes or duration are ignored, which avoids
                // dividing by zero. Example: 500000 bytes over a duration of 2000 gives 500000 * 8
                // / 2000 = 2000 bits per unit of duration.
                if (event.bytes > 0 && event.duration > 0) {
                    float speed = event.bytes * 8f / event.duration;
                    onSpeedSample(speed);
                }
            }
        });
    }

    //收到下载速度后的回调
    public void onSpeedSample(float speed) {
        if (PatchProxy.isSupport(new Object[]{new Float(speed)}, this, changeQuickRedirect, 9555621)) {
            PatchProxy.accessDispatch(new Object[]{new Float(speed)}, this, changeQuickRedirect, 9555621);
            return;
        }
        // The expiry is read again for every sample, so a config change affects new samples only.
        // A negative value turns sampling off: the sample is not stored and the calculators are
        // not created.
        long expired = PlayControlConfig.getInstance().getSpeedExpired();
        if (expired < 0) {
            return;
        }

        recordSpeed(speed);
        // Each stored sample posts one removal after expired milliseconds. While the expiry stays
        // constant, removals fire in the order samples were added, so the list holds only samples
        // from the last expired ms. With 0, the sample is dropped on the next main-loop pass.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeOldestSample();
            }
        }, expired);

        // Called only after a sample has been recorded, so the calculators exist once there is
        // data to work with.
        initCalculators();
    }

    public final synchronized void removeOldestSample() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 10281003)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 10281003);
            return;
        }
        // Keeps remove(0) from throwing when the list is already empty.
        if (speedHistory.isEmpty()) {
            return;
        }
        speedHistory.remove(0);
    }

}
