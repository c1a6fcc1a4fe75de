/*
 * Robolectric tests for the Elsa React package, found through the service loader under the
 * ElsaMRNPackageBuilder key. They take the bridge module and the view manager from that package.
 * They check that library loading settles its promises when the engine library is absent. They
 * also check that the effect view rebuilds its renderer with its config after the surface is
 * recreated. Results come back later, so the tests poll with short sleeps and run the main looper
 * where answers are posted.
 */
package com.meituan.elsa.mrn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.meituan.elsa.effect.render.LockedEffectRenderer;
import com.meituan.elsa.mrn.view.ElsaReactView;
import com.meituan.elsa.mrn.view.ElsaViewManager;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The Elsa effect package, found through its IMRNPackageBuilder registration: ElsaBridge.loadSo answers 1 when the engine library cannot load. */
@RunWith(RobolectricTestRunner.class)
public class ElsaReactPackageTest {

    @Test
    public void bridgeOfTheRegisteredPackageResolvesOneWithoutTheEngineLibrary() throws Exception {
        // Exactly one builder must be registered under this key.
        List<IMRNPackageBuilder> builders = ServiceLoaderManager.loadServices(IMRNPackageBuilder.class, "ElsaMRNPackageBuilder");
        assertEquals(1, builders.size());
        ReactPackage elsa = builders.get(0).getPackages().get(0);
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // The bridge is taken as the package's first native module, so the cast depends on that
        // order.
        ElsaMRNBridge bridge = (ElsaMRNBridge) elsa.createNativeModules(context).get(0);
        assertEquals("ElsaBridge", bridge.getName());
        assertEquals("ElsaMRNRenderEffectView", elsa.createViewManagers(context).get(0).getName());

        AtomicReference<Object> result = new AtomicReference<>();
        bridge.loadSo(result::set);
        // Up to 500 rounds of 10 ms, idling the main looper each time, until the answer lands in
        // the reference.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, result.get());
    }

    /** A second load asked for while the first still runs settles its own promise (rejected) instead of hanging. */
    @Test
    public void aLoadAskedForDuringLoadingIsRejected() throws Exception {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        ElsaMRNBridge bridge = (ElsaMRNBridge) ServiceLoaderManager.loadServices(IMRNPackageBuilder.class, "ElsaMRNPackageBuilder")
                .get(0).getPackages().get(0).createNativeModules(context).get(0);
        AtomicReference<Object> first = new AtomicReference<>();
        AtomicReference<String> second = new AtomicReference<>();
        // The second load is asked for right after the first, while the first is still running.
        bridge.loadSo(first::set);
        bridge.loadSo(new Promise() {
            @Override
            public void resolve(Object value) {
                second.set("resolved " + value);
            }

            @Override
            public void reject(String code, String message) {
                second.set("rejected " + code);
            }
        });
        for (int i = 0; i < 500 && first.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, first.get());
        // The second promise is rejected with the module name as its code, while the first still
        // resolves to 1.
        assertEquals("rejected ElsaBridge", second.get());
    }

    /** A surface destroyed and created again gives the effect view a new renderer that has the config set on the view. */
    @Test
    public void aRecreatedSurfaceGetsARendererInitializedWithTheConfigOfTheView() throws Exception {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        ElsaViewManager manager = (ElsaViewManager) ServiceLoaderManager.loadServices(IMRNPackageBuilder.class, "ElsaMRNPackageBuilder")
                .get(0).getPackages().get(0).createViewManagers(context).get(0);
        ElsaReactView view = manager.createViewInstance(new ThemedReactContext(context, context));
        JavaOnlyMap config = new JavaOnlyMap();
        config.putString("id", "waimai");
        // The config is set before the surface goes away, so the new renderer can only get it from
        // the view.
        manager.elsaConfig(view, config);

        view.surfaceDestroyed(view.getHolder());
        // Waits up to 200 rounds of 10 ms for the destroy to clear the renderer.
        for (int i = 0; i < 200 && view.effectRender != null; i++) {
            Thread.sleep(10);
        }
        // The holder is passed as null; only the new size is given.
        view.onSurfaceChanged(null, 720, 1280);
        // The recreated renderer's state must be 1, the value this test checks for a renderer that
        // received the view's config.
        assertEquals(1, ((LockedEffectRenderer) view.effectRender).state);
    }
}
