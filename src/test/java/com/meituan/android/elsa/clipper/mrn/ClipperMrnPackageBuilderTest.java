package com.meituan.android.elsa.clipper.mrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The clipper RN package: its module and view managers, a view command through the manager's command map, and module calls through loadElsaCapability. */
@RunWith(RobolectricTestRunner.class)
public class ClipperMrnPackageBuilderTest {

    private final ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());

    @Test
    public void packageRegistersTheModuleAndViewManagersWhoseCommandsReachTheView() {
        ReactPackage clipper = new ClipperMrnPackageBuilder().getPackages().get(0);
        assertEquals("EdfuVideoToolModule", clipper.createNativeModules(context).get(0).getName());
        List<String> names = new ArrayList<>();
        for (ViewManager manager : clipper.createViewManagers(context)) {
            names.add(manager.getName());
        }
        assertEquals(Arrays.asList("EdfuVideoRecordMRNView", "EdfuVideoEditMRNView", "EdfuAlbumMRNView",
                "ElsaClipperSnapshotView", "ElsaClipperSnapshotExcludeView", "EdfuVideoEmptyMRNView"), names);

        EditViewManager manager = (EditViewManager) clipper.createViewManagers(context).get(1);
        EditView view = manager.createViewInstance(new ThemedReactContext(context, context));
        JavaOnlyMap range = new JavaOnlyMap();
        range.putDouble("startTime", 1.5);
        range.putDouble("endTime", 4);
        JavaOnlyArray args = new JavaOnlyArray();
        args.pushMap(range);
        manager.receiveCommand(view, manager.getCommandsMap().get("setCutRange"), args);
        assertEquals(1.5f, view.cutStart, 0f);
        assertEquals(4f, view.cutEnd, 0f);
    }

    @Test
    public void loadElsaCapabilityRunsTheNamedMethodAndDeletesTheFiles() throws Exception {
        File file = File.createTempFile("clip", ".mp4");
        JavaOnlyMap item = new JavaOnlyMap();
        item.putString("file", file.getAbsolutePath());
        JavaOnlyArray params = new JavaOnlyArray();
        params.pushMap(item);
        JavaOnlyMap call = new JavaOnlyMap();
        call.putString("methodName", "deleteFile");
        call.putString("paramsType", "array");
        call.putArray("params", params);

        final AtomicReference<Object> result = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        new EdfuVideoToolModule(context).loadElsaCapability(call, value -> {
            result.set(value);
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(true, result.get());
        assertFalse(file.exists());
    }

    @Test
    public void composeTaskIsCreatedForAProtocolAndClearedByItsKey() {
        EdfuVideoToolModule module = new EdfuVideoToolModule(context);
        JavaOnlyMap protocol = new JavaOnlyMap();
        protocol.putString("protocol", "{\"sources\":[]}");
        AtomicReference<Object> created = new AtomicReference<>();
        module.loadElsaCapability(call("initComposeTask", protocol), created::set);
        WritableMap task = (WritableMap) created.get();
        assertEquals(1, task.getInt("code"));

        JavaOnlyArray keys = new JavaOnlyArray();
        keys.pushString(task.getString("key"));
        JavaOnlyMap clear = new JavaOnlyMap();
        clear.putArray("keys", keys);
        AtomicReference<Object> cleared = new AtomicReference<>();
        module.loadElsaCapability(call("clearComposeTask", clear), cleared::set);
        assertEquals(1, ((WritableMap) cleared.get()).getInt("code"));
    }

    private static JavaOnlyMap call(String method, JavaOnlyMap params) {
        JavaOnlyMap call = new JavaOnlyMap();
        call.putString("methodName", method);
        call.putString("paramsType", "map");
        call.putMap("params", params);
        return call;
    }

    @Test
    public void preloadSoResolvesNotLoadedWithoutTheEngineLibrary() throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        new EdfuVideoToolModule(context).preloadSo(null, value -> {
            result.set(value);
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertFalse(((WritableMap) result.get()).getBoolean("loadSuccess"));
    }
}
