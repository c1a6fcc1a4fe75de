/*
 * Registers the camera as a web-view native component. createCoverView builds a CameraView with
 * dependencies from the MsiContext and replaces its event dispatcher with one built from the
 * context's dispatcher and the page element. updateCoverView applies new properties to that view.
 * The "camera" API method needs the Camera permission, runs on the UI thread and hands requests to
 * handleViewOperation.
 */
package com.meituan.msi.api.component.camera;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiApiPermission;
import com.meituan.msi.annotations.MsiComponent;
import com.meituan.msi.bean.ComponentType;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.ViewEventDispatcher;
import com.meituan.msi.view.MsiNativeViewApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.android.paladin.PaladinFacade;

/**
 * 组件接口暴露类
 */
@MsiComponent(
        docName = "camera",
        name = "camera",
        property = CameraParam.class,
        type = ComponentType.WEB_VIEW
)
public class WebRenderCameraView extends MsiNativeViewApi<CameraView, CameraParam> {
    /**
     * Patch hook: when PatchProxy.isSupport accepts a method's arguments, that method returns
     * PatchProxy.accessDispatch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(1571513880818880822L);
    }

    @Override
    public CameraView createCoverView(MsiContext context, JsonObject element, CameraParam param) {
        Object[] objArr = {context, element, param};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14827741)) {
            return (CameraView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14827741);
        }
        // The activity, not another context, becomes the view's context.
        CameraView cameraView = new CameraView(context.getActivity());
        // The raw view id is stored on param before initChild passes param to the child.
        param.originViewId = getViewIdRaw(element);
        cameraView.initMsiContext(context);
        // Must follow initMsiContext, which sets the plain context dispatcher, and must come
        // before initChild, which passes the dispatcher to the child. The replacement wraps that
        // dispatcher together with element.
        cameraView.eventDispatcher = new ViewEventDispatcher(context.getEventDispatcher(), element);
        cameraView.initChild(param);
        return cameraView;
    }

    @Override
    public boolean updateCoverView(MsiContext context, CameraView cameraView, int viewId, int pageId, JsonObject element, CameraParam param) {
        Object[] objArr = {context, cameraView, Integer.valueOf(viewId), Integer.valueOf(pageId), element, param};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 457574)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 457574)).booleanValue();
        }
        // Returns false when the view has no child camera yet, because CameraView.updateCamera
        // does.
        return cameraView.updateCamera(param);
    }

    @MsiApiMethod(name = "camera", request = CameraParam.class, onUiThread = true)
    @MsiApiPermission(apiPermissions = {"Camera"})
    public void beforeOperation(CameraParam param, MsiContext metContext) {
        Object[] objArr = {param, metContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11301917)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11301917);
        } else {
            handleViewOperation(metContext, param);
        }
    }
}
