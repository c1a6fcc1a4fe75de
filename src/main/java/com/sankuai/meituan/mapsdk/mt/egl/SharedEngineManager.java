/*
 * Keeps one process-wide registry of map controllers so that they share a single GLThread.
 * createGlThread reuses the render thread of the first live registered controller, or creates and
 * starts a new thread when none exists. A reused thread's render request count is raised, and
 * onDestroy lowers it and asks the thread to exit once the count reaches zero. The lifecycle calls
 * forward to the shared thread. onPause and onStop act only for the controller the thread is
 * currently bound to, and updateMapInGlThread changes that binding. onResume unloads the other
 * maps' engines before it loads the resumed one.
 */
package com.sankuai.meituan.mapsdk.mt.egl;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mt.MTMapController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SharedEngineManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Weak references let a controller that is collected without onDestroy drop out of the list.
     * Cleared entries are pruned lazily by getGlThread, onDestroy and getNativePtr2.
     */
    public List<WeakReference<MTMapController>> controllers;

    static {
        PaladinFacade.recordId(-8602693957169106999L);
    }

    public SharedEngineManager(){
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SharedEngineManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 8507762)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 8507762);
            return;
        }
        controllers = new ArrayList<>();
    }

    //单例模式，保证单一实例
    public static class InstanceHolder{
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when getInstance first touches the holder class, so the list exists before any
         * caller uses it.
         */
        public static SharedEngineManager instance = new SharedEngineManager();
    }

    public static SharedEngineManager getInstance(){
        return SharedEngineManager.InstanceHolder.instance;
    }

    public GLThread createGlThread(MTMapController mapController, boolean isOffline, boolean init) {
        // The booleans are boxed as bytes only for the patch dispatch arguments.
        Object[] os = {mapController, new Byte(isOffline ? (byte) 1 : (byte) 0), new Byte(init ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = SharedEngineManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 14055256)) {
            return (GLThread) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 14055256);
        }
        LogUtil.i("[SharedEngineManager] createGlThread: mapControllerHashCode=" + mapController.hashCode());

        // A live registered controller means a thread already exists to share; a new thread is
        // built only when none is found.
        GLThread glThread = getGlThread();
        if (glThread == null) {
            LogUtil.i("[SharedEngineManager] createGlThread: create new GLThread, mapControllerHashCode="
                    + mapController.hashCode());
            glThread = new GLThread(mapController, mapController.getRenderSurface());

            // Render mode 0 is set and the thread started before the infinity-render and
            // background-surface options are applied.
            glThread.setRenderMode(0);
            glThread.start();
            // Offline maps and maps created at init render continuously; only init also triggers
            // backgroundSurfaceCreated.
            if (isOffline || init) {
                glThread.setInfinityRender(true);
            }
            if (init) {
                glThread.backgroundSurfaceCreated();
            }
        } else {
            LogUtil.i("[SharedEngineManager] createGlThread: glThread.incRefCount, mapControllerHashCode="
                    + mapController.hashCode());
            // A reused thread gains one more user, and onDestroy takes it back; the thread is
            // asked to exit only when the count reaches 0.
            glThread.incrementRenderRequestCount();
        }

        // The controller is registered on both paths, so the next createGlThread call finds it and
        // shares its thread.
        controllers.add(new WeakReference(mapController));

        return glThread;
    }

    public final GLThread getGlThread() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SharedEngineManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 7136435)) {
            return (GLThread) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 7136435);
        }
        LogUtil.i("[SharedEngineManager] getGLThread: mapControllerPoolSize=" + controllers.size());
        // Returns null when the list is empty or when every reference has been cleared.
        if (controllers.isEmpty()) return null;

        // Scans from the front, removing cleared references until it reaches the first live
        // controller, whose render thread is returned. Later entries are not checked; for example,
        // [cleared, A, cleared] removes the first entry and returns A's thread.
        Iterator<WeakReference<MTMapController>> it = controllers.iterator();
        while (it.hasNext()) {
            WeakReference<MTMapController> reference = it.next();
            MTMapController controller = reference == null ? null : reference.get();
            if (controller != null) {
                return controller.getRenderThread();
            } else {
                // 移除已被回收的地图引用
                it.remove();
            }
        }
        return null;
    }

    public void onDestroy(MTMapController mapController) {
        Object[] os = {mapController};
        ChangeQuickRedirect changeQuickRedirect = SharedEngineManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 8667904)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 8667904);
            return;
        }
        // The thread is looked up before this controller is removed, so it is still found when
        // this is the last live map.
        GLThread glThread = getGlThread();
        LogUtil.i("[SharedEngineManager] onDestroy: glThreadHashCode= "
                + (glThread != null ? glThread.hashCode() : 0)
                + ", mapControllerHashCode= "
                + mapController.hashCode());

        if (glThread == null) return;
        // Each destroy lowers the count once; when it reaches 0, the shared thread is asked to
        // exit through requestExitAndWait.
        glThread.decrementRenderRequestCount();
        if (glThread.getRenderRequestCount() == 0) {
            LogUtil.i("[SharedEngineManager] onDestroy: glThread.requestExitAndWait(), mapControllerHashCode= "
                    + mapController.hashCode());
            glThread.requestExitAndWait();
        }

        //remove
        Iterator<WeakReference<MTMapController>> it = controllers.iterator();
        while (it.hasNext()) {
            WeakReference<MTMapController> curHeld = it.next();
            MTMapController controller = curHeld.get();
            if (controller == null || controller == mapController) {
                it.remove();
            }
        }
    }

    public void onPause(MTMapController mapController) {
        Object[] os = {mapController};
        ChangeQuickRedirect changeQuickRedirect = SharedEngineManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 9612236)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 9612236);
            return;
        }
        // Returns early without a native engine, because pausing needs that engine to stop
        // rendering.
        if (mapController.getNativeEngine() == null) return;
        GLThread glThread = getGlThread();
        String msg = "onPause: glThreadHashCode= "
                + (glThread != null ? glThread.hashCode() : 0)
                + ", mapControllerHashCode= "
                + mapController.hashCode();

        if (glThread != null) {
            // Only the controller bound to the shared thread stops native rendering and pauses the
            // thread. Pausing any other map only adds a comma to the log message.
            if (mapController == glThread.getMapController()) {
                msg += "onPause: glThread.onPause(), mapControllerHashCode= "
                        + mapController.hashCode();
                mapController.getNativeEngine().stopRender();
                glThread.onPause();
            } else {
                msg += ",";
            }
        }
        LogUtil.i("[SharedEngineManager] " + msg);
    }

    public void onResume(MTMapController mapController) {
        Object[] os = {mapController};
        ChangeQuickRedirect changeQuickRedirect = SharedEngineManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 7618452)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 7618452);
            return;
        }
        StringBuilder unloadHashCodes = new StringBuilder();
        // Every other live registered controller's engine is unloaded before this controller's
        // engine is loaded, started and updated. Their hash codes are collected for the log.
        if (!controllers.isEmpty()) {
            for (WeakReference<MTMapController> item : controllers) {
                MTMapController other = item == null ? null : item.get();
                if (other == null || other == mapController) continue;
                unloadHashCodes.append(other.hashCode());
                unloadHashCodes.append(",");
                other.getNativeEngine().unload();
            }
            if (unloadHashCodes.length() != 0) {
                // Drops the trailing comma; for example, unloaded maps with hash codes 11 and 22
                // give "11,22".
                unloadHashCodes.deleteCharAt(unloadHashCodes.length() - 1);
            }
        }
        mapController.getNativeEngine().load();
        mapController.getNativeEngine().startRender();
        mapController.getNativeEngine().update();

        // The thread is resumed with this map view's render type and black-screen setting only
        // after the engine is ready. onResume does not rebind the thread; updateMapInGlThread does
        // that.
        GLThread glThread = getGlThread();
        if (glThread != null) {
            glThread.onResume(mapController.getMapView().getRenderType(), mapController.isBlackScreenFixOn());
        }
        LogUtil.i("[SharedEngineManager] onResume: loadHashCode= "
                + mapController.hashCode()
                + ", unloadHashCodes= "
                + unloadHashCodes
                + ", mapControllerHashCode= "
                + mapController.hashCode()
                + ", glThreadHashCode= "
                + (glThread != null ? glThread.hashCode() : 0)
                + ", mapControllerHashCode= "
                + mapController.hashCode());
    }

    public void onStart(MTMapController mapController) {
        Object[] os = {mapController};
        ChangeQuickRedirect changeQuickRedirect = SharedEngineManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 16193776)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 16193776);
            return;
        }
        GLThread glThread = getGlThread();
        LogUtil.i("[SharedEngineManager] onStart: glThreadHashCode= "
                + (glThread != null ? glThread.hashCode() : 0)
                + ", mapControllerHashCode= "
                + mapController.hashCode());

        // Unlike onStop, start is forwarded no matter which registered controller calls it.
        if (glThread != null) {
            glThread.onStart();
        }
    }

    public void onStop(MTMapController mapController) {
        Object[] os = {mapController};
        ChangeQuickRedirect changeQuickRedirect = SharedEngineManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 3439179)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 3439179);
            return;
        }
        GLThread glThread = getGlThread();
        LogUtil.i("[SharedEngineManager] onStop: glThreadHashCode= "
                + (glThread != null ? glThread.hashCode() : 0)
                + ", mapControllerHashCode= "
                + mapController.hashCode());

        // Only the controller bound to the thread can stop it, so stopping a background map leaves
        // rendering running.
        if (glThread != null && mapController == glThread.getMapController()) {
            glThread.onStop();
        }
    }

    public void updateMapInGlThread(MTMapController mapController) {
        Object[] os = {mapController};
        ChangeQuickRedirect changeQuickRedirect = SharedEngineManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 15108232)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 15108232);
            return;
        }
        GLThread glThread = getGlThread();
        LogUtil.i("[SharedEngineManager] updateMapInGLThread: glThreadHashCode= "
                + (glThread != null ? glThread.hashCode() : 0)
                + ", mapControllerHashCode= "
                + mapController.hashCode());
        if (glThread != null) {
            // Rebinds the shared thread to this controller, which decides who may pause or stop it
            // in onPause and onStop.
            glThread.setMapController(mapController);
        }
    }

    public long getNativePtr2() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SharedEngineManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 13005609)) {
            return (Long) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 13005609);
        }
        // Returns the native engine pointer of the first live controller and removes cleared
        // references found before it. Returns 0 when no live controller remains.
        Iterator<WeakReference<MTMapController>> it = controllers.iterator();
        while (it.hasNext()) {
            WeakReference<MTMapController> item = it.next();
            if (item != null && item.get() != null) {
                return item.get().getNativeEngine().getNativePtr();
            }
            it.remove();
        }
        return 0;
    }
}
