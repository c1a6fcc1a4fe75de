package com.rentenia.android.extendapi.klshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.BridgeCalls;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.ApiContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** klShare with the COPY_LINK channel, asked for by a page through the bridge dispatcher. */
@RunWith(RobolectricTestRunner.class)
public class KlShareImplTest {

    @Test
    public void copyLinkPutsTheLinkOnTheClipboard() throws Exception {
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ApiPortal portal = new ApiPortal.Builder().setApiContext(new ApiContext() {
            public Activity getActivity() {
                return host;
            }

            public android.arch.lifecycle.Lifecycle.State getLifecycleState() {
                return android.arch.lifecycle.Lifecycle.State.RESUMED;
            }

            public Context getContext() {
                return host;
            }

            public void startActivityForResult(int requestCode, Intent intent, ActivityResultCallback callback) {
                host.startActivityForResult(intent, requestCode);
            }
        }).build();
        final AtomicReference<String> answer = new AtomicReference<>(BridgeCalls.call(portal,
                "{\"name\":\"klShare\",\"scope\":\"kl\",\"args\":{\"type\":0,\"title\":\"t\","
                + "\"url\":\"https://page.example/s\",\"channelList\":[\"COPY_LINK\"],"
                + "\"linkParamCopyed\":{\"linkUrlCopyed\":\"https://page.example/s\"},"
                + "\"_mt\":{\"sceneToken\":\"share\"}}}"));
        assertTrue(answer.get(), answer.get().contains("\"channel\":\"COPY_LINK\""));
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://page.example/s", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
