/*
 * Sends klShare requests in the kl scope through a portal bound to a given host activity, then
 * checks what each channel leaves behind. COPY_LINK puts the link on the clipboard, and SEND_SMS
 * starts an SMS composer whose body joins title and content. A separate test calls the poster
 * manager twice and checks that the second call fails because it has no main image. The poster
 * calls are polled with short sleeps and looper idles until the listener reports.
 */
package com.rentenia.android.extendapi.klshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.BridgeCalls;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.ApiContext;
import com.rentenia.android.share.DownloadPosterManager;
import com.rentenia.android.share.data.DownloadPosterParam;
import com.rentenia.android.share.listener.ShareListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

/** klShare with the COPY_LINK and SEND_SMS channels, asked for by a page through the bridge dispatcher. */
@RunWith(RobolectricTestRunner.class)
public class KlShareImplTest {

    @Test
    public void copyLinkPutsTheLinkOnTheClipboard() throws Exception {
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The answer names the channel used, and the clipboard's first item must hold
        // linkUrlCopyed.
        final AtomicReference<String> answer = new AtomicReference<>(BridgeCalls.call(portal(host),
                "{\"name\":\"klShare\",\"scope\":\"kl\",\"args\":{\"type\":0,\"title\":\"t\","
                + "\"url\":\"https://page.example/s\",\"channelList\":[\"COPY_LINK\"],"
                + "\"linkParamCopyed\":{\"linkUrlCopyed\":\"https://page.example/s\"},"
                + "\"_mt\":{\"sceneToken\":\"share\"}}}"));
        assertTrue(answer.get(), answer.get().contains("\"channel\":\"COPY_LINK\""));
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://page.example/s", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void smsOpensTheComposerWithTheBody() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String answer = BridgeCalls.call(portal(host),
                "{\"name\":\"klShare\",\"scope\":\"kl\",\"args\":{\"type\":0,\"title\":\"新品\","
                + "\"smsContent\":\"本店上新，欢迎选购\",\"channelList\":[\"SEND_SMS\"],"
                + "\"_mt\":{\"sceneToken\":\"share\"}}}");
        assertTrue(answer, answer.contains("\"channel\":\"SEND_SMS\""));
        // The composer is read from the application's started-activity queue.
        Intent composer = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, composer.getAction());
        assertEquals("smsto", composer.getData().getScheme());
        // sms_body is the title, one space, then smsContent.
        assertEquals("新品 本店上新，欢迎选购", composer.getStringExtra("sms_body"));
    }

    @Test
    public void aSecondPosterIsComposedFromItsOwnImages() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The first poster has a 40 by 60 main bitmap, so it has an image to save; its outcome is
        // not checked.
        DownloadPosterParam first = new DownloadPosterParam();
        first.mainBitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        savePoster(host, first);
        // the next poster has no main image, so there is nothing to save, whatever the last one had
        assertEquals("failed 1009", savePoster(host, new DownloadPosterParam()));
    }

    /**
     * Only onSuccess and onError set the outcome, as "saved" or "failed " plus the error code; the
     * start and dismiss events are ignored.
     */
    private static String savePoster(Activity host, DownloadPosterParam param) throws InterruptedException {
        final AtomicReference<String> outcome = new AtomicReference<>();
        DownloadPosterManager.getInstance().composeAndSave(host, "poster", param, new ShareListener() {
            public void onStart(String channel) {
            }

            public void onSuccess(String channel) {
                outcome.set("saved");
            }

            public void onError(String channel, int errorCode, String errorMsg) {
                outcome.set("failed " + errorCode);
            }

            public void onDismiss() {
            }
        });
        // Polls up to 100 times at 20 ms, about two seconds, idling the main looper each time, and
        // returns null if nothing was reported by then.
        for (int i = 0; i < 100 && outcome.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return outcome.get();
    }

    /**
     * The context is bound to the host, is always RESUMED, and forwards result requests to the
     * host without calling the callback.
     */
    private static ApiPortal portal(final Activity host) {
        return new ApiPortal.Builder().setApiContext(new ApiContext() {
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
    }
}
