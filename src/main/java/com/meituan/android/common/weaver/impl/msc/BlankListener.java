/*
 * Connects white-screen results to the blank-page checker. A reported white screen is forwarded
 * as-is. A recovered screen starts a new blank check on its view, and when deduplication is on, a
 * weakly keyed map skips views already checked. Both paths run only while the checker is enabled,
 * and they log any Throwable instead of letting it reach the caller.
 */
package com.meituan.android.common.weaver.impl.msc;

import android.support.annotation.GuardedBy;
import android.view.View;

import com.meituan.android.common.weaver.impl.WeaverLogger;
import com.meituan.android.common.weaver.impl.blank.BlankChecker;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.common.lib.IWhiteScreenCheckReporter;
import com.meituan.msc.common.lib.WhiteScreenCheckResult;

import java.util.WeakHashMap;

public class BlankListener implements IWhiteScreenCheckReporter {
    public static final WeaverLogger logger;

    @GuardedBy("this")
    public final WeakHashMap<View, Boolean> blankViews = new WeakHashMap<>();

    static {
        PaladinFacade.recordId(-8408236029084303809L);
        logger = new WeaverLogger("blank", 2);
    }

    @Override
    public void reportWhiteScreen(WhiteScreenCheckResult whiteScreenCheckResult) {
        if (BlankChecker.enabled) {
            try {
                BlankChecker.getInstance().report(whiteScreenCheckResult.page, whiteScreenCheckResult.detail);
            } catch (Throwable e) {
                logger.logError(e);
            }
        }
    }

    @Override
    public void reportWhiteScreenRecovered(WhiteScreenCheckResult whiteScreenCheckResult) {
        // The check needs both the page and the view, so a result missing either is ignored.
        if (whiteScreenCheckResult.page != null && whiteScreenCheckResult.view != null && BlankChecker.enabled) {
            try {
                // Each view is checked only once when deduplication is enabled
                if (BlankChecker.getInstance().isDedupEnabled()) {
                    // The lookup and the insert share one lock, so two threads cannot both pass
                    // containsKey for the same view and check it twice.
                    synchronized (this) {
                        if (blankViews.containsKey(whiteScreenCheckResult.view)) {
                            return;
                        }

                        blankViews.put(whiteScreenCheckResult.view, true);
                    }
                }

                BlankTask task = BlankTask.from(whiteScreenCheckResult);
                // The callback carries the task together with the route looked up for it, tying
                // the check result to that route.
                BlankCallback callback = new BlankCallback(task, MSCRouteListener.getRoute(task));
                BlankChecker.getInstance().check(whiteScreenCheckResult.page, task.pageName, callback, whiteScreenCheckResult.view);
            } catch (Throwable e) {
                logger.logError(e);
            }
        }
    }
}
