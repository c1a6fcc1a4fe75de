/*
 * Covers the "wm-video" Mach tag from creation to release. The component is registered as a
 * lifecycle observer of its Mach, and its player is dropped once the activity is paused, stopped
 * and destroyed. The container view shows a cover built from a file url that does not exist. A
 * second test releases a VideoHolder directly. The third watches VideoPlayEvents on the global
 * EventBus subject while sending videoInRect and videoOutRect calls for two player groups to the
 * MachMultiVideo native module.
 */
package com.sankuai.waimai.platform.mach.videoextend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.meituan.android.bus.EventBus;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.TemplateNode;
import com.sankuai.waimai.mach.component.base.BaseComponent;
import com.sankuai.waimai.media.components.mach.video.MultiVideoManager;
import com.sankuai.waimai.media.components.mach.video.VideoPlayEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

/** The "wm-video" Mach tag: its component follows the page's activity and frees the player when the page ends. */
@RunWith(RobolectricTestRunner.class)
public class MachVideoTagTest {

    @Test
    public void videoTagShowsItsCoverAndReleasesThePlayerWithTheActivity() {
        // Privacy is accepted before initAppCreate runs, the same setup the player tests use.
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) RuntimeEnvironment.getApplication()).initAppCreate(true);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        Mach mach = new Mach(activity);
        BaseComponent<?> component = mach.createComponent(new TemplateNode("wm-video"));
        assertTrue(component instanceof VideoComponent);
        VideoComponent video = (VideoComponent) component;
        // Being a lifecycle observer of its Mach is how the component hears the activity teardown
        // later.
        assertTrue(mach.getLifecycleObservers().contains(video));

        VideoContainerView view = new VideoContainerView(activity);
        VideoConfig config = new VideoConfig();
        config.url = "https://video.example/clip.mp4";
        // The cover path points at no file, so the image view can only hold its placeholder.
        config.coverUrl = "file:///no/such/cover.jpg";
        config.showMute = true;
        view.setVideoInfoData(config);
        // The checks run after idling the main looper, so anything setVideoInfoData posted has
        // already run.
        ShadowLooper.idleMainLooper();
        assertNotNull(view.controlPanel);
        assertEquals(View.VISIBLE, view.controlPanel.bottomImage.getVisibility());
        // the cover loads through the image loader: its placeholder shows until the image comes
        assertNotNull(view.controlPanel.bottomImage.getDrawable());
        // The view is handed to the component as its player so that the teardown has a player to
        // release.
        video.player = view;

        // The lifecycle runs in order, pause, stop and destroy, after which both the component's
        // and the view's player references must be null.
        controller.pause().stop().destroy();
        assertNull(video.player);
        assertNull(view.player);
    }

    @Test
    public void releasingTheHolderMarksItReleased() {
        VideoHolder holder = new VideoHolder();
        holder.videoView = new VideoContainerView(Robolectric.buildActivity(Activity.class).setup().get());
        // Release clears the view reference and sets the released flag.
        holder.releaseVideo();
        assertNull(holder.videoView);
        assertTrue(holder.released);
    }

    @Test
    public void groupLeavingTheScreenStopsOnlyItsOwnVideos() {
        Mach mach = new Mach(Robolectric.buildActivity(Activity.class).setup().get());
        final List<VideoPlayEvent> events = new ArrayList<>();
        // Only VideoPlayEvents are kept from the bus subject; the subscription is dropped once the
        // out-rect call is made.
        Subscription subscription = EventBus.getInstance().subject.subscribe(event -> {
            if (event instanceof VideoPlayEvent) {
                events.add((VideoPlayEvent) event);
            }
        });
        // Both calls use index 0 but different groups, "feed@1" and "banner@1".
        mach.invokeNativeModule("MachMultiVideo", "videoInRect", "{\"index\":0,\"playerId\":\"feed@1\"}", null, null);
        mach.invokeNativeModule("MachMultiVideo", "videoInRect", "{\"index\":0,\"playerId\":\"banner@1\"}", null, null);
        // One second of main looper time lets both in-rect events arrive, and exactly two are
        // counted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, events.size());
        mach.invokeNativeModule("MachMultiVideo", "videoOutRect", "{\"index\":0,\"playerId\":\"feed@1\"}", null, null);
        subscription.unsubscribe();
        // No looper idle runs between the out-rect call and this read, so the stop event must have
        // arrived synchronously as the third entry.
        VideoPlayEvent stop = events.get(2);
        // The stop carries index -1.
        assertEquals(-1, stop.index);
        // the stop names the group that left, so the banner group keeps its playing video
        assertEquals("feed", MultiVideoManager.getInstance().extractKey(stop.playerId));
    }
}
