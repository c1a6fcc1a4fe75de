/*
 * Base class for creator abilities. On attach it caches the shared config from CreatorManager. On
 * create it passes the host activity's intent once to an overridable hook. On destroy it dismisses
 * its progress dialog. It also maps coded events to overridable boolean hooks. Toasts are shown
 * only while the host activity is valid.
 */
package com.sankuai.waimai.ugc.creator.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import com.sankuai.waimai.foundation.utils.ToastUtils;
import com.sankuai.waimai.foundation.utils.log.LogUtils2;
import com.sankuai.waimai.ugc.creator.framework.Ability;
import com.sankuai.waimai.ugc.creator.framework.CreatorFrameworkActivity;
import com.sankuai.waimai.ugc.creator.framework.CreatorStage;
import com.sankuai.waimai.ugc.creator.framework.event.ActivityResultEvent;
import com.sankuai.waimai.ugc.creator.framework.event.CodedEvent;
import com.sankuai.waimai.ugc.creator.manager.CreatorConfig;
import com.sankuai.waimai.ugc.creator.manager.CreatorManager;
import com.sankuai.waimai.ugc.creator.utils.ActivityUtils;
import com.sankuai.waimai.ugc.creator.utils.DialogUtils;
import com.sankuai.waimai.ugc.creator.utils.StringUtils;

public abstract class CreatorBaseComponent extends Ability {

    /**
     * Null until onAttachComponent runs. It holds what CreatorManager.getConfig returned at that
     * moment, so later setConfig calls are not seen until initSession runs again.
     */
    @Nullable public CreatorConfig session;

    @Nullable public Dialog dialog;

    public CreatorBaseComponent() {
        super();
    }

    public CreatorBaseComponent(Fragment hostFragment) {
        super(hostFragment);
    }

    /*================================ 生命周期 ======================*/
    @Override
    public void onAttachComponent(CreatorStage stage) {
        super.onAttachComponent(stage);
        initSession();
    }

    public final void initSession() {
        session = CreatorManager.getConfig();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Exceptions thrown by a subclass's intent handling are logged and not rethrown, so
        // component creation still finishes. The intent is null when there is no host activity.
        try {
            onIntentReceived(getActivityIntent());
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    public void onIntentReceived(@Nullable Intent intent) {
    }

    @Override
    public void onDestroy() {
        // Subclasses that override releaseResources should call super, or the progress dialog is
        // not dismissed on destroy.
        releaseResources();
        super.onDestroy();
    }

    public void releaseResources() {
        dismissDialog();
    }

    @Override
    public void destroyView() {
        onDestroyView();
        super.destroyView();
    }

    public void onDestroyView() {
    }

    /*================================ 事件机制 ======================*/
    @Override
    public boolean handleEvent(CodedEvent codedEvent) {
        // Returning true means the component handled the event. Code 1000 goes to onCustomEventA,
        // code 1001 (the code dispatchBackEvent sends) goes to onCustomEventB, and code 1002 is an
        // activity result. Any other code returns false.
        switch (codedEvent.getCode()) {
            case 1000:
                return onCustomEventA();
            case 1001:
                return onCustomEventB();
            case 1002:
                // Assumes every event with code 1002 is an ActivityResultEvent. Any other type
                // with that code throws ClassCastException here.
                ActivityResultEvent event = (ActivityResultEvent) codedEvent;
                return handleActivityResult(event.requestCode, event.resultCode, event.data);
        }
        return false;
    }

    public boolean onCustomEventA() {
        return false;
    }

    public boolean onCustomEventB() {
        return false;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispatchBackEvent(){
        Activity activity=getHostActivity();
        // The back event is sent only through a CreatorFrameworkActivity host. With any other
        // host, or none, nothing is dispatched.
        if(activity instanceof CreatorFrameworkActivity){
            ((CreatorFrameworkActivity) activity).dispatchEvent(new CodedEvent(1001));
        }
    }

    /*================================ UI相关 ======================*/
    public void showToastResource(@StringRes int strId) {
        // When the host activity is invalid, the toast is dropped without any error.
        if (ActivityUtils.isActivityValid(getHostActivity())) {
            ToastUtils.showToastResId(getHostActivity(), strId);
        }
    }

    public void showToast(@NonNull String content) {
        if (ActivityUtils.isActivityValid(getHostActivity())) {
            ToastUtils.showToast(getHostActivity(), content);
        }
    }

    public void showFormattedToast(@NonNull String formatContent,
                                      Object... args) {
        // The message is formatted before showToast, so the same host validity check applies.
        showToast(StringUtils.format(formatContent, args));
    }

    public final void showDialog() {
        // If no dialog exists, one is built with DialogUtils and stored. Otherwise the stored
        // dialog is shown again.
        if (dialog == null) {
            dialog = DialogUtils.createProgressDialog(getHostActivity());
        } else {
            dialog.show();
        }
    }

    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes the next showDialog build a new dialog instead of reusing
            // the dismissed one.
            dialog = null;
        }
    }

    /*================================ Util相关 ======================*/
    @Nullable
    public final Intent getActivityIntent() {
        Activity activity = getHostActivity();
        // Returns null when the component has no host activity.
        return activity != null ? activity.getIntent() : null;
    }
}
