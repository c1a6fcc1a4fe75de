/*
 * Forwards CDN callback statistics to one registered reporter and logs the raw stat JSON first. A
 * process-wide singleton holds the reporter, so setCdnStatLog must run before events arrive; until
 * then each event is only logged.
 */
package com.kwai.video.hodor.logEvent;

import android.util.Log;

import com.kwai.video.cache.AcCallBackInfo;

public class LogStatEvent {
    private CdnLogReporter mCdnLog = null;
    private static LogStatEvent instance;

    public static synchronized LogStatEvent getInstance(){
        if(instance == null){
            instance = new LogStatEvent();
        }
        return instance;
    }
    public static void logEvent(AcCallBackInfo acCallBackInfo){
        logEvent(acCallBackInfo, null);
    }
    public static void logEvent(AcCallBackInfo acCallBackInfo, CdnStatEvent cdnStatEvent){
        Log.i("CDNLOG", acCallBackInfo.cdnStatJson);
        // When no reporter is registered, the log line is the only effect.
        if(getInstance().mCdnLog == null){
            return;
        }
        if(cdnStatEvent != null){
            // The order matters: the reporter fills the event, then the event's own callback sees
            // the info, and only then is the filled event reported.
            getInstance().mCdnLog.fillStatEvent(acCallBackInfo, cdnStatEvent);
            cdnStatEvent.onCdnStatEvent(acCallBackInfo);
            getInstance().mCdnLog.logReport(acCallBackInfo, cdnStatEvent);
        }else{
            getInstance().mCdnLog.logReport(acCallBackInfo, null);
        }
    }

    /**
     * The first registration wins and later calls are ignored, so the reporter cannot be replaced
     * once set.
     */
    public void setCdnStatLog(CdnLogReporter mCdnLog) {
        if(this.mCdnLog != null)
            return;
        this.mCdnLog = mCdnLog;
    }
}
