/*
 * Loads the clipper React Native package through the service loader under
 * ClipperMrnPackageBuilder. It checks that the package creates the EdfuVideoToolModule native
 * module and six view managers in a fixed order, and later tests index into that order. View
 * commands go through receiveCommand with the id from getCommandsMap and a JavaOnlyArray that
 * holds the params map. Module calls go through loadElsaCapability with a map of methodName,
 * paramsType and params, and they answer through a Promise. Events sent to JS are captured by a
 * ThemedReactContext whose getJSModule returns a test RCTEventEmitter.
 */
package com.meituan.android.elsa.clipper.mrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Camera;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.android.elsa.clipper.album.AlbumItem;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The clipper RN package found through its IMRNPackageBuilder registration: its module and view managers, view commands through the manager's command map (a filter reaching the editor's effect call), and module calls (compose included) through loadElsaCapability. */
@RunWith(RobolectricTestRunner.class)
public class ClipperMrnPackageBuilderTest {

    /**
     * One ReactApplicationContext over the test application is shared by every test in the class,
     * and the module and managers are built on it.
     */
    private final ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());

    @Test
    public void packageRegistersTheModuleAndViewManagersWhoseCommandsReachTheView() {
        List<IMRNPackageBuilder> builders = ServiceLoaderManager.loadServices(IMRNPackageBuilder.class, "ClipperMrnPackageBuilder");
        // Exactly one builder must carry that name, and its first package is the clipper package.
        assertEquals(1, builders.size());
        ReactPackage clipper = builders.get(0).getPackages().get(0);
        assertEquals("EdfuVideoToolModule", clipper.createNativeModules(context).get(0).getName());
        List<String> names = new ArrayList<>();
        for (ViewManager manager : clipper.createViewManagers(context)) {
            names.add(manager.getName());
        }
        // The order matters because later code takes the record manager at index 0, the edit
        // manager at 1 and the album manager at 2.
        assertEquals(Arrays.asList("EdfuVideoRecordMRNView", "EdfuVideoEditMRNView", "EdfuAlbumMRNView",
                "ElsaClipperSnapshotView", "ElsaClipperSnapshotExcludeView", "EdfuVideoEmptyMRNView"), names);

        EditViewManager manager = (EditViewManager) clipper.createViewManagers(context).get(1);
        EditView view = manager.createViewInstance(new ThemedReactContext(context, context));
        JavaOnlyMap range = new JavaOnlyMap();
        range.putDouble("startTime", 1.5);
        range.putDouble("endTime", 4);
        JavaOnlyArray args = new JavaOnlyArray();
        args.pushMap(range);
        // The command id comes from the manager's own map, so the test follows whatever id
        // setCutRange is given. The values 1.5 and 4 arrive in the view as floats.
        manager.receiveCommand(view, manager.getCommandsMap().get("setCutRange"), args);
        assertEquals(1.5f, view.cutStart, 0f);
        assertEquals(4f, view.cutEnd, 0f);

        // a filter goes to the editor's effect call, which the absent engine answers with its invalid-handle code
        LogFacade.setDebugLogger(true);
        try {
            JavaOnlyMap filter = new JavaOnlyMap();
            filter.putString("shaderId", "lut_warm");
            filter.putString("path", "/data/lut_warm.png");
            JavaOnlyArray filterArgs = new JavaOnlyArray();
            filterArgs.pushMap(filter);
            manager.receiveCommand(view, manager.getCommandsMap().get("setFilter"), filterArgs);
        } finally {
            LogFacade.setDebugLogger(false);
        }
        List<String> warnings = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ElsaClipper_EditView")) {
            warnings.add(item.msg);
        }
        // The tag must hold exactly this one message, so neither command logs any other warning
        // there.
        assertEquals(Arrays.asList("setFilter failed, code=-1"), warnings);
    }

    @Test
    public void recordViewCommandsRunTheProjectRecorderAndReportTheStartToJs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);

        final AtomicReference<WritableMap> started = new AtomicReference<>();
        final CountDownLatch startedEvent = new CountDownLatch(1);
        // The emitter keeps only onRecordStarted and releases the latch there. Touch events are
        // ignored.
        final RCTEventEmitter emitter = new RCTEventEmitter() {
            @Override
            public void receiveEvent(int targetTag, String eventName, WritableMap event) {
                if ("onRecordStarted".equals(eventName)) {
                    started.set(event);
                    startedEvent.countDown();
                }
            }

            @Override
            public void receiveTouches(String eventName, WritableArray touches, WritableArray changedIndices) {
            }
        };
        // getJSModule is overridden so that every JS module request returns the emitter, whatever
        // interface is asked for.
        ThemedReactContext themed = new ThemedReactContext(context, context) {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
                return (T) emitter;
            }
        };
        ReactPackage clipper = ServiceLoaderManager.loadServices(IMRNPackageBuilder.class, "ClipperMrnPackageBuilder")
                .get(0).getPackages().get(0);
        RecordViewManager manager = (RecordViewManager) clipper.createViewManagers(context).get(0);
        // The view is built from the themed context so that its events reach the emitter above.
        RecordMRNView view = manager.createViewInstance(themed);

        JavaOnlyMap config = new JavaOnlyMap();
        config.putString("appId", "10");
        config.putString("cameraPrivacyToken", "waimai");
        config.putString("audioPrivacyToken", "waimai");
        config.putInt("camera", 1);
        // setConfig passes an app id, the privacy tokens and camera 1, the front camera registered
        // above. startPreview must then open that camera.
        command(manager, view, "setConfig", config);
        command(manager, view, "startPreview", null);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        String path = new File(app.getCacheDir(), "record.mp4").getAbsolutePath();
        JavaOnlyMap record = new JavaOnlyMap();
        record.putString("recordPath", path);
        record.putBoolean("needAudio", false);
        record.putDouble("recordSpeed", 1);
        // Audio is off and the speed is 1. The started event must echo the record path back to JS.
        command(manager, view, "startRecord", record);
        assertTrue(startedEvent.await(5, TimeUnit.SECONDS));
        assertEquals(path, started.get().getString("path"));
    }

    /**
     * Wraps params as the only argument of a command. When params is null, as for startPreview, it
     * sends an empty argument array.
     */
    private static void command(RecordViewManager manager, RecordMRNView view, String name, JavaOnlyMap params) {
        JavaOnlyArray args = new JavaOnlyArray();
        if (params != null) {
            args.pushMap(params);
        }
        manager.receiveCommand(view, manager.getCommandsMap().get(name), args);
    }

    @Test
    public void loadElsaCapabilityRunsTheNamedMethodAndDeletesTheFiles() throws Exception {
        // A real temp file lets the test see deleteFile remove it.
        File file = File.createTempFile("clip", ".mp4");
        JavaOnlyMap item = new JavaOnlyMap();
        item.putString("file", file.getAbsolutePath());
        JavaOnlyArray params = new JavaOnlyArray();
        params.pushMap(item);
        JavaOnlyMap call = new JavaOnlyMap();
        call.putString("methodName", "deleteFile");
        call.putString("paramsType", "array");
        // paramsType is array here, with params holding one map that carries the file path. The
        // call helper below uses map instead.
        call.putArray("params", params);

        final AtomicReference<Object> result = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        // The latch waits up to five seconds because resolve may come after loadElsaCapability
        // returns.
        new EdfuVideoToolModule(context).loadElsaCapability(call, value -> {
            result.set(value);
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(true, result.get());
        // Besides the true answer, the file's absence shows that the delete really happened.
        assertFalse(file.exists());
    }

    @Test
    public void composeTaskRunsItsProtocolIntoTheKeysFileAndIsClearedByItsKey() throws Exception {
        EdfuVideoToolModule module = new EdfuVideoToolModule(context);
        JavaOnlyMap protocol = new JavaOnlyMap();
        protocol.putString("protocol", "{\"width\":540,\"height\":960,\"sources\":[]}");
        AtomicReference<Object> created = new AtomicReference<>();
        // initComposeTask answers before the call returns, since its result is read right away
        // without waiting.
        module.loadElsaCapability(call("initComposeTask", protocol), created::set);
        WritableMap task = (WritableMap) created.get();
        assertEquals(1, task.getInt("code"));
        // The returned key is how startCompose and clearComposeTask find this task.
        String key = task.getString("key");

        // The compose thread runs the task; without the engine library the encode fails (code 0).
        JavaOnlyMap start = new JavaOnlyMap();
        start.putString("key", key);
        final AtomicReference<Object> composed = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        module.loadElsaCapability(call("startCompose", start), value -> {
            composed.set(value);
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        WritableMap result = (WritableMap) composed.get();
        assertEquals(key, result.getString("key"));
        assertEquals(0, result.getInt("code"));
        // The video path ends in compose/<key>.mp4 even when encoding fails, so the output
        // location follows from the key alone.
        assertTrue(result.getString("video"), result.getString("video").endsWith("compose" + File.separator + key + ".mp4"));

        JavaOnlyArray keys = new JavaOnlyArray();
        keys.pushString(key);
        JavaOnlyMap clear = new JavaOnlyMap();
        clear.putArray("keys", keys);
        AtomicReference<Object> cleared = new AtomicReference<>();
        // clearComposeTask takes a list of keys and also answers before it returns, with code 1
        // for this key.
        module.loadElsaCapability(call("clearComposeTask", clear), cleared::set);
        assertEquals(1, ((WritableMap) cleared.get()).getInt("code"));
    }

    /**
     * Builds a loadElsaCapability request with paramsType map, the form every call here uses
     * except deleteFile.
     */
    private static JavaOnlyMap call(String method, JavaOnlyMap params) {
        JavaOnlyMap call = new JavaOnlyMap();
        call.putString("methodName", method);
        call.putString("paramsType", "map");
        call.putMap("params", params);
        return call;
    }

    /** A method name the module lacks rejects its promise; a batch call with no items resolves an empty list. */
    @Test
    public void unknownMethodsRejectAndEmptyBatchesResolve() {
        EdfuVideoToolModule module = new EdfuVideoToolModule(context);
        final AtomicReference<String> rejected = new AtomicReference<>();
        module.loadElsaCapability(call("noSuchMethod", new JavaOnlyMap()), new Promise() {
            @Override
            public void resolve(Object value) {
            }

            @Override
            public void reject(String code, Throwable error) {
                rejected.set(code);
            }
        });
        // resolve is empty, so a resolve instead of a rejection would leave rejected null and fail
        // the check.
        assertEquals("NoSuchMethod", rejected.get());

        AtomicReference<Object> listed = new AtomicReference<>();
        // batchQueryFile is called directly, not through loadElsaCapability, with an empty array.
        module.batchQueryFile(new JavaOnlyArray(), listed::set);
        assertEquals(0, ((ReadableArray) listed.get()).size());
    }

    /** The album view takes a config whose strings hold separators, and a clicked item reaches JS with its key. */
    @Test
    public void albumViewTakesItsConfigAndReportsTheClickedItemsKey() {
        final List<WritableMap> clicks = new ArrayList<>();
        final RCTEventEmitter emitter = new RCTEventEmitter() {
            @Override
            public void receiveEvent(int targetTag, String eventName, WritableMap event) {
                if ("onItemClicked".equals(eventName)) {
                    clicks.add(event);
                }
            }

            @Override
            public void receiveTouches(String eventName, WritableArray touches, WritableArray changedIndices) {
            }
        };
        ThemedReactContext themed = new ThemedReactContext(context, context) {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
                return (T) emitter;
            }
        };
        ElsaAlbumViewManager manager = (ElsaAlbumViewManager) ServiceLoaderManager
                .loadServices(IMRNPackageBuilder.class, "ClipperMrnPackageBuilder").get(0).getPackages().get(0)
                .createViewManagers(context).get(2);
        ElsaAlbumViewManager.AlbumMRNView view = manager.createViewInstance(themed);
        JavaOnlyMap config = new JavaOnlyMap();
        // The token holds a space and a comma and must reach the view's config unchanged, not
        // split.
        config.putString("privacyToken", "wm album, v2");
        config.putInt("maxCount", 9);
        JavaOnlyArray args = new JavaOnlyArray();
        args.pushMap(config);
        manager.receiveCommand(view, manager.getCommandsMap().get("initAlbumView"), args);
        assertEquals("wm album, v2", view.albumConfig.privacyToken);
        assertEquals(9, view.albumConfig.maxCount);

        AlbumItem item = new AlbumItem();
        item.id = 7;
        // The click goes through the view's own callback, and the key sent to JS is id 7 as the
        // string 7.
        view.onMediaItemClicked(item);
        assertEquals("7", clicks.get(0).getString("key"));
    }

    @Test
    public void preloadSoResolvesNotLoadedWithoutTheEngineLibrary() throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        // preloadSo is passed null and may answer late, so the wait is ten seconds.
        new EdfuVideoToolModule(context).preloadSo(null, value -> {
            result.set(value);
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Without the engine library, the promise is still resolved, with loadSuccess set to
        // false.
        assertFalse(((WritableMap) result.get()).getBoolean("loadSuccess"));
    }
}
