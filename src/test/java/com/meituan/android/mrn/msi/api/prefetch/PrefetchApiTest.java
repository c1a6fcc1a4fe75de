/*
 * The first test opens a page from a route carrying shopId and a closed port. It prefetches
 * through dataPrefetch with a config templated on both, then reads the same URL through
 * getBackgroundFetchDataSync. The second test writes a successful update-mode model to disk, drops
 * it from memory, and clears PrefetchManager's statics to stand in for a new run. It then checks
 * that binding a page reloads the model, so the sync fetch returns the saved result.
 */
package com.meituan.android.mrn.msi.api.prefetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.meituan.android.mrn.prefetch.PrefetchCacheMode;
import com.meituan.android.mrn.prefetch.PrefetchManager;
import com.meituan.android.mrn.prefetch.PrefetchModel;
import com.meituan.android.mrn.prefetch.PrefetchModelCache;
import com.meituan.android.mrn.prefetch.PrefetchStatus;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.BridgeCalls;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.Collections;

/**
 * dataPrefetch through the MSI dispatcher: the config's URL is filled from the page's route, the request
 * goes to a closed port and fails; the page's own fetch of the same request then gets that failure from
 * the prefetched model instead of going out again.
 */
@RunWith(RobolectricTestRunner.class)
public class PrefetchApiTest {

    @Test
    public void templatedPrefetchFailsAndTheFetchGetsItsFailure() throws Exception {
        BridgeCalls.startApp();
        // The port comes from a socket that is closed again, so connecting to it fails.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        Uri route = Uri.parse("imeituan://www.meituan.com/mrn?mrn_biz=demo&mrn_entry=shop&mrn_component=ShopPage"
                + "&shopId=42&port=" + port);
        // The route is the launching intent's data, and the URL templates are filled from its
        // query.
        Activity page = Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_VIEW, route)).setup().get();
        ApiPortal portal = BridgeCalls.pagePortal(page);

        String answer = BridgeCalls.call(portal, "{\"name\":\"dataPrefetch\",\"scope\":\"mrn\",\"args\":{\"config\":"
                + "{\"type\":\"request\",\"params\":{\"url\":\"http://127.0.0.1:${URL=>port}/shop/${URL=>shopId}\"}}}}", 5000);
        assertTrue(answer, answer != null && answer.contains("\"code\":-1"));
        String url = "http://127.0.0.1:" + port + "/shop/42";
        PrefetchModel model = PrefetchModelCache.getInstance().getModel(url);
        // The failed model stays cached under the filled URL with FAIL status.
        assertEquals(PrefetchStatus.FAIL, model.prefetchStatus);

        String fetched = BridgeCalls.call(portal, "{\"name\":\"getBackgroundFetchDataSync\",\"scope\":\"mrn\",\"args\":{\"config\":"
                + "{\"type\":\"request\",\"params\":{\"url\":\"" + url + "\"}}}}");
        // The sync fetch answers from the cached failed model, with errCode -1 and a message
        // starting with isValidCache, instead of sending the request again.
        assertTrue(fetched, fetched != null && fetched.contains("\"errCode\":-1,\"errMsg\":\"isValidCache"));
    }

    @Test
    public void modelKeptOnDiskIsFetchedInTheNextRunBeforeAnyPrefetch() throws Exception {
        BridgeCalls.startApp();
        ServerSocket socket = new ServerSocket(0);
        String url = "http://127.0.0.1:" + socket.getLocalPort() + "/kept";
        socket.close();
        // an update-mode model with its result, saved to disk by an earlier run
        PrefetchModel kept = new PrefetchModel();
        kept.fullUrl = url;
        kept.requestType = "request";
        kept.cacheMode = PrefetchCacheMode.UPDATE;
        kept.prefetchStatus = PrefetchStatus.SUCCESS;
        kept.cacheTime = 600000;
        // The saved model carries the same account the manager reports.
        kept.accountId = PrefetchManager.getInstance().getAccountId();
        kept.requestMap = Collections.singletonMap("url", (Object) url);
        kept.result = new JSONObject("{\"data\":{\"shop\":42}}");
        // The model goes into the cache before saveModelToDisk and is removed right after, so the
        // only copy left is the one on disk.
        PrefetchModelCache.getInstance().putModel(url, kept);
        PrefetchManager.getInstance().saveModelToDisk(kept);
        PrefetchModelCache.getInstance().removeModel(url);

        // the next run: a page binds the manager, which loads the disk models; no prefetch has started yet
        PrefetchManager.instance = null;
        PrefetchManager.appContext = null;
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Binding the page is the step that has to load the disk models, before any dataPrefetch
        // call.
        PrefetchManager.getInstance().bindActivity(page);
        String fetched = BridgeCalls.call(BridgeCalls.pagePortal(page), "{\"name\":\"getBackgroundFetchDataSync\",\"scope\":\"mrn\","
                + "\"args\":{\"config\":{\"type\":\"request\",\"params\":{\"url\":\"" + url + "\"}}}}");
        // errCode 200 and the saved shop value 42 show the answer came from the disk copy.
        assertTrue(fetched, fetched != null && fetched.contains("\"errCode\":200") && fetched.contains("\"shop\":42"));
    }
}
