/*
 * Carries the data recorded for an FFP start event: the activity, tech stack, page name, start
 * time, root view and render type. All of these are set once in the constructor and exposed as
 * public mutable fields. It is the argument of FFPCallback.onStartEventCreated and is wrapped by
 * FFPLogEvent. Because the event holds the Activity and View, it keeps them strongly reachable for
 * as long as the event itself is reachable.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FFPStartEvent {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-2012416309250417052L);
    }

    public FFPStartEvent(Activity activity, String techStack, String pageName, long startTime, View rootView, String renderType) {
        // Robust hotfix dispatch
        Object[] args = {activity, techStack, pageName, new Long(startTime), rootView, renderType};
        ChangeQuickRedirect redirect = FFPStartEvent.changeQuickRedirect;
        // When a patch handles this constructor id, the fields below stay unassigned.
        if (PatchProxy.isSupport(args, this, redirect, 5045282)) {
            PatchProxy.accessDispatch(args, this, redirect, 5045282);
            return;
        }
        this.activity = activity;
        this.techStack = techStack;
        this.pageName = pageName;
        this.startTime = startTime;
        this.rootView = rootView;
        this.renderType = renderType;
    }

    public Activity activity;
    public String techStack;
    public String pageName;
    public long startTime;
    public View rootView;
    public String renderType;


    @NonNull
    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = FFPStartEvent.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2010750)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 2010750);
        }
        // The activity goes through FFPUtils.describeObject instead of the Activity's own
        // toString, which gives the class name plus identity hash, or an empty string when null.
        // rootView prints through its own toString.
        return "FFPStartEvent{" +
                "activity=" + FFPUtils.describeObject(activity) +
                ", techStack=" + techStack +
                ", pageName=" + pageName +
                ", startTime=" + startTime +
                ", rootView=" + rootView +
                ", renderType=" + renderType +
                '}';
    }
}
