/*
 * Holds the host-provided pieces one container's API calls need: activity and context access,
 * container info, the event dispatcher, pages, files, the permission guard, config, a stage
 * reporter and a view map. Fields are public and set directly; the getters mostly return them,
 * with null checks where they reach through apiContext or msiContext. copy makes a shallow
 * duplicate so one field can be swapped without touching the original.
 */
package com.meituan.msi.container;

import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.context.ActivityContext;
import com.meituan.msi.context.ApiContext;
import com.meituan.msi.context.MsiContext;
import com.meituan.msi.context.PageProvider;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.privacy.permission.PermissionGuard;
import com.meituan.msi.provider.FileProvider2;

/** What the host gave the portal: activity access, container info, event dispatcher, pages and files. */
public class ContainerContext {
    /**
     * Also returned by getActivityContext and read by getActivity, so one object serves both
     * roles.
     */
    public ApiContext apiContext;
    public MsiContext msiContext;
    public EventDispatcher eventDispatcher;
    public PageProvider pageProvider;
    public FileProvider2 fileProvider;
    public PermissionGuard permissionGuard;
    public com.meituan.msi.context.ContainerConfig containerConfig;
    /** Takes the execute-stage reports of the container's API calls (ApiPortal's statistics). */
    public com.meituan.msi.metrics.StageReporter stageReporter;
    /** Component views of the container by view id (shared by copies). */
    public java.util.Map<String, android.view.View> views = new java.util.concurrent.ConcurrentHashMap<>();

    /** The container's own config, else the app config set at start. */
    public com.meituan.msi.context.ContainerConfig getContainerConfig() {
        return containerConfig != null ? containerConfig : com.meituan.msi.MsiEnvironment.getConfig();
    }

    public ActivityContext getActivityContext() {
        return apiContext;
    }

    /** A copy sharing everything, so one part (e.g. the event dispatcher) can be replaced. */
    public ContainerContext copy() {
        // Field-by-field copy: a field added to this class must be copied here too, or copies lose
        // it. Replacing a field on the copy leaves the original unchanged.
        ContainerContext c = new ContainerContext();
        c.apiContext = apiContext;
        c.msiContext = msiContext;
        c.eventDispatcher = eventDispatcher;
        c.pageProvider = pageProvider;
        c.fileProvider = fileProvider;
        c.permissionGuard = permissionGuard;
        c.containerConfig = containerConfig;
        c.views = views;
        c.stageReporter = stageReporter;
        return c;
    }

    public android.app.Activity getActivity() {
        // Null when no apiContext was set, instead of throwing.
        return apiContext == null ? null : apiContext.getActivity();
    }

    public ApiContext getApiContext() {
        return apiContext;
    }

    public ContainerInfo getContainerInfo() {
        // Null without an msiContext; otherwise whatever the host's getContainerInfo returns.
        return msiContext == null ? null : msiContext.getContainerInfo();
    }

    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    public PageProvider getPageProvider() {
        return pageProvider;
    }

    public FileProvider2 getFileProvider() {
        return fileProvider;
    }

    public PermissionGuard getPermissionGuard() {
        return permissionGuard;
    }
}
