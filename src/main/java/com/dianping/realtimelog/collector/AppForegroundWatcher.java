/*
 * Counts activities that are between start and stop to tell whether the app is in the foreground,
 * and notifies registered listeners when that count leaves or returns to zero. The counter and
 * flag are static and shared by every instance, while the listener list belongs to the singleton.
 * Listeners run on the thread delivering the lifecycle callback, from a copy of the list taken
 * under the instance lock.
 */
package com.dianping.realtimelog.collector;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.android.paladin.PaladinFacade;

import java.util.LinkedList;
import java.util.List;

public class AppForegroundWatcher implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities currently started and not yet stopped; 0 means background.
     */
    public volatile static int activityCount = 0;
    public volatile static boolean inForeground = false;

    static {
        PaladinFacade.recordId(4797488910661575970L);
    }

    public AppForegroundWatcher() {
        listeners = new LinkedList<>();
    }

    /**
     * Holder class, so the single instance is created when getInstance is first used.
     */
    public static class SingletonHolder{
        public final static AppForegroundWatcher INSTANCE = new AppForegroundWatcher();
        public static AppForegroundWatcher getInstance(){
            return INSTANCE;
        }
    }
    public static AppForegroundWatcher getInstance(){
        return SingletonHolder.getInstance();
    }

    public interface ForegroundListener{
        void onForeground();
        void onBackground();
    }

    public List<ForegroundListener> listeners;

    public void addListener(ForegroundListener listener){
        synchronized (this){
            listeners.add(listener);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the 0 to 1 step notifies; starting a second activity raises the count to 2 before
        // the first one stops, so moving between screens sends nothing.
        boolean needNotify = activityCount == 0;
        activityCount++;
        if (activityCount> 0){
            inForeground = true;
            if (needNotify){
                notifyListeners();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Only the 1 to 0 step notifies, with onBackground; e.g. going from 2 to 1 leaves
        // inForeground true and stays silent.
        boolean needNotify = activityCount == 1;
        activityCount--;
        if (activityCount == 0){
            inForeground = false;
            if (needNotify){
                notifyListeners();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public final void notifyListeners(){
        // Iterates a copy so listeners run outside the lock and may register others meanwhile;
        // inForeground is read for each listener at call time.
        ForegroundListener[] tempListenrs = snapshotListeners();
        if (tempListenrs != null && tempListenrs.length > 0){
            for (ForegroundListener l: tempListenrs) {
                if (l != null){
                    if (inForeground){
                        l.onForeground();
                    }else {
                        l.onBackground();
                    }
                }
            }
        }
    }

    public final ForegroundListener[] snapshotListeners(){
        synchronized (this){
            // Returns null rather than an empty array when no listener is registered, which
            // notifyListeners checks for.
            if (listeners.isEmpty()){
                return null;
            }
            return listeners.toArray(new ForegroundListener[listeners.size()]);
        }
    }
}
