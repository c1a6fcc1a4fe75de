/*
 * Represents state 2, a timed wait. On entry it posts the machine's main-looper timer for the
 * remaining delay. When move() runs, it picks the next state: cancellation first, then a pending
 * pause, otherwise a screenshot state.
 */
package com.sankuai.titans.adapter.base.white.state;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.adapter.base.white.CheckerContext;

public class TimedWaitingState extends AbsState {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-2963846982873969202L);
    }

    public TimedWaitingState(StateMachine machine) {
        super(machine);
        if (PatchProxy.isSupport(new Object[]{machine}, this, changeQuickRedirect, 2648084)) {
            PatchProxy.accessDispatch(new Object[]{machine}, this, changeQuickRedirect, 2648084);
            return;
        }

    }

    @Override
    public int getState() {
        return 2;
    }

    @Override
    public void onState(@NonNull CheckerContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 15107612)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 15107612);
            return;
        }

        super.onState(context);
        // When re-entered with the pause flag still set, the flag is cleared and the start
        // timestamp reset so elapsed time is measured from now; a fresh entry keeps the existing
        // timestamp.
        if (machine.needPause()) {
            machine.proceed();
            machine.updateStartTimestamp();
        }
        machine.startTimedWaiting();
    }

    @NonNull
    @Override
    public State getNextState(@NonNull CheckerContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 16388997)) {
            return (State) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 16388997);
        }

        // Cancel is checked before pause, so a pause requested after a cancel took effect still
        // ends in CancelState.
        if (machine.isCanceled()) {
            return new CancelState(machine);
        }

        if (machine.needPause()) {
            return new PauseState(machine);
        }

        return new ScreenshotState(machine);
    }
}
