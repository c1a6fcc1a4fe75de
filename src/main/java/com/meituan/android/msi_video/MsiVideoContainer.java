/*
 * Wraps one MsiVideoView2 in a transparent FrameLayout and forwards playback, volume, brightness,
 * seek, full-screen, parameter and listener calls to it, which is how the VideoPlayer and
 * LifecycleComponent contracts are met. The child is created and added in the Context constructor.
 * Each forwarding method still checks it for null and then does nothing, returns 0, or returns a
 * fresh VideoParam. Every method with a numeric key first asks PatchProxy whether a replacement is
 * registered for that key, and if so dispatches there and skips its own body. Page lifecycle
 * events reach the child through mPageLifecycleCallback, which relays back, pause and resume, and
 * releases the child when the page is destroyed.
 */
package com.meituan.android.msi_video;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import com.dianping.networklog.Logan;
import com.meituan.android.msi.video.param.VideoParam;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.bean.PageInfo2;
import com.meituan.msi.context.ApiContext;
import com.meituan.msi.lifecycle.LifecycleComponent;
import com.meituan.msi.lifecycle.PageLifecycleAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MsiVideoContainer extends FrameLayout implements VideoPlayer, LifecycleComponent {
    /**
     * Shared by all instances and passed, together with each method's numeric key, to
     * PatchProxy.isSupport and accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "MsiVideoContainer";

    /**
     * Built in the Context constructor and handed out by getPageLifecycleCallback. It is the only
     * route by which page events here reach the child view.
     */
    public PageLifecycleAdapter mPageLifecycleCallback;

    // 新组件
    public MsiVideoView2 mNewVideoView;

    /**
     * Annotated nullable, but the constructor always sets the child. It can only be null if the
     * public field is reassigned later.
     */
    @Nullable
    public MsiVideoView2 getNewVideo() {
        return mNewVideoView;
    }

    /**
     * Constant true: this container only ever holds an MsiVideoView2.
     */
    public boolean isNewVideo() {
        return true;
    }

    @Override
    public PageLifecycleAdapter getPageLifecycleCallback() {
        return mPageLifecycleCallback;
    }

    /**
     * The delegated constructor runs first, so the child is already built and attached before this
     * PatchProxy check. A redirect here only skips the rest of this body, which is empty.
     */
    public MsiVideoContainer() {
        this(MsiEnvironment.getContext());
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10312263)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10312263);
            return;
        }
    }

    public MsiVideoContainer(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 6477739)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 6477739);
            return;
        }
        // Back, pause and resume are passed to the child's own lifecycle callback. Destroy
        // releases the child directly. Create, start and stop only call the adapter's base
        // implementation, so the child never sees them.
        mPageLifecycleCallback = new PageLifecycleAdapter() {
            @Override
            public boolean onBackPressed(int webId, PageInfo2 pageInfo) {
                // Returns the child's answer, or false when there is no child.
                if (mNewVideoView != null) {
                    return mNewVideoView.getPageLifecycleCallback().onBackPressed(webId, pageInfo);
                }
                return false;
            }

            @Override
            public void onPageDestroy(int webId, PageInfo2 pageInfo) {
                // Calls release2 directly rather than forwarding the destroy event, so this is the
                // same release the public release method performs.
                super.onPageDestroy(webId, pageInfo);
                if (mNewVideoView != null) {
                    mNewVideoView.release2();
                }
            }

            @Override
            public void onPagePaused(int webId, PageInfo2 pageInfo) {
                if (mNewVideoView != null) {
                    mNewVideoView.getPageLifecycleCallback().onPagePaused(webId, pageInfo);
                }
            }

            @Override
            public void onPageResume(int webId, PageInfo2 pageInfo) {
                if (mNewVideoView != null) {
                    mNewVideoView.getPageLifecycleCallback().onPageResume(webId, pageInfo);
                }
            }

            @Override
            public void onPageCreate(int webId, PageInfo2 pageInfo) {
                super.onPageCreate(webId, pageInfo);
            }

            @Override
            public void onPageStart(int webId, PageInfo2 pageInfo) {
                super.onPageStart(webId, pageInfo);
            }


            @Override
            public void onPageStop(int webId, PageInfo2 pageInfo) {
                super.onPageStop(webId, pageInfo);
            }
        };

        //新组件
        setBackgroundColor(Color.TRANSPARENT);
        // The child is created with the same context the container received.
        this.mNewVideoView = new MsiVideoView2(context);
        // addView without layout params gives FrameLayout's default MATCH_PARENT in both
        // directions, so the video fills the container.
        this.addView(mNewVideoView);
    }

    @Override
    public void setBrightness(float brightness) {
        // This is the guard used in every method: arguments are boxed into an array (the float as
        // a Float), and when PatchProxy reports a redirect for this key the call goes there and
        // nothing below runs.
        if (PatchProxy.isSupport(new Object[]{ new Float(brightness) }, this, changeQuickRedirect, 3314057)) {
            PatchProxy.accessDispatch(new Object[]{ new Float(brightness) }, this, changeQuickRedirect, 3314057);
            return;
        }
        // 新组件
        if (mNewVideoView != null) {
            mNewVideoView.setBrightness(brightness);
        }
    }

    @Override
    public void setVolume(float volumeLeft, float volumeRight) {
        if (PatchProxy.isSupport(new Object[]{ new Float(volumeLeft), new Float(volumeRight) }, this, changeQuickRedirect, 6953254)) {
            PatchProxy.accessDispatch(new Object[]{ new Float(volumeLeft), new Float(volumeRight) }, this, changeQuickRedirect, 6953254);
            return;
        }
        // 新组件
        if (mNewVideoView != null) {
            mNewVideoView.setVolume(volumeLeft, volumeRight);
        }
    }

    @Override
    public void setMute(boolean muted) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, before it goes to
        // PatchProxy.
        if (PatchProxy.isSupport(new Object[]{ new Byte(muted ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, 12549684)) {
            PatchProxy.accessDispatch(new Object[]{ new Byte(muted ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, 12549684);
            return;
        }
        // 新组件
        if (mNewVideoView != null) {
            mNewVideoView.setMute(muted);
        }
    }

    @Override
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9623684)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9623684);
            return;
        }
        // 新组件
        if (mNewVideoView != null) {
            mNewVideoView.pause();
        }
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16181064)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16181064);
            return;
        }
        // 新组件
        if (mNewVideoView != null) {
            mNewVideoView.start();
        }
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3842208)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3842208);
            return;
        }
        // 新组件
        if (mNewVideoView != null) {
            // Stop maps to the child's reset2, not to pause or release2. The child stays attached
            // and can be prepared again.
            mNewVideoView.reset2();
        }
    }

    @Override
    public void playbackRate(float rate) {
        if (PatchProxy.isSupport(new Object[]{ new Float(rate) }, this, changeQuickRedirect, 15758377)) {
            PatchProxy.accessDispatch(new Object[]{ new Float(rate) }, this, changeQuickRedirect, 15758377);
            return;
        }
        // 新组件
        if (mNewVideoView != null) {
            // The rate is passed through unchanged. No range check happens at this level.
            mNewVideoView.setPlaySpeed(rate);
        }
    }

    public void displayDebugBoard(boolean display) {
        if (PatchProxy.isSupport(new Object[]{ new Byte(display ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, 11165245)) {
            PatchProxy.accessDispatch(new Object[]{ new Byte(display ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, 11165245);
            return;
        }
        // 新组件
        if (mNewVideoView != null) {
            mNewVideoView.setDebugBoardVisible(display);
        }
    }

    public void requestFullScreen(int state) {
        if (PatchProxy.isSupport(new Object[]{ new Integer(state) }, this, changeQuickRedirect, 2731938)) {
            PatchProxy.accessDispatch(new Object[]{ new Integer(state) }, this, changeQuickRedirect, 2731938);
            return;
        }
        //新组件
        if (mNewVideoView != null) {
            // The requested state is handed to the child as its cover state, with no check on its
            // value here.
            mNewVideoView.setCoverState(state);
        }
    }

    public void exitFullScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15951027)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15951027);
            return;
        }
        // 新组件
        if (mNewVideoView != null) {
            mNewVideoView.exitFullscreen();
        }
    }

    public void setBusinessId(String businessId) {
        if (PatchProxy.isSupport(new Object[]{ businessId }, this, changeQuickRedirect, 10218123)) {
            PatchProxy.accessDispatch(new Object[]{ businessId }, this, changeQuickRedirect, 10218123);
            return;
        }
        // 新组件
        if(mNewVideoView != null) {
            mNewVideoView.setBusinessId(businessId);
        }
    }

    public void setActivityContext(ApiContext context) {
        if (PatchProxy.isSupport(new Object[]{ context }, this, changeQuickRedirect, 956146)) {
            PatchProxy.accessDispatch(new Object[]{ context }, this, changeQuickRedirect, 956146);
            return;
        }
        // 新组件
        if(mNewVideoView != null) {
            mNewVideoView.setActivityContext(context);
        }
    }

    public void saveMTVodPlayer(String mtVodPlayerId) {
        if (PatchProxy.isSupport(new Object[]{ mtVodPlayerId }, this, changeQuickRedirect, 16283220)) {
            PatchProxy.accessDispatch(new Object[]{ mtVodPlayerId }, this, changeQuickRedirect, 16283220);
            return;
        }
        // 新组件
        if (mNewVideoView != null) {
            mNewVideoView.saveVodPlayer(mtVodPlayerId);
        }
    }

    @Override
    public int getDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11062714)) {
            // A dispatched result is cast from Object to int, so the replacement must return an
            // Integer or the cast throws.
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11062714);
        }
        // 新组件
        if (mNewVideoView != null) {
            return mNewVideoView.getDuration();
        }

        // Without a child this reports 0, which callers cannot tell apart from a zero-length
        // video.
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4023701)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4023701);
        }
        // 新组件
        if(mNewVideoView != null) {
            return mNewVideoView.getCurrentPosition();
        }

        return 0;
    }

    @Override
    public void seek(int time) {
        if (PatchProxy.isSupport(new Object[]{ new Integer(time) }, this, changeQuickRedirect, 1631751)) {
            PatchProxy.accessDispatch(new Object[]{ new Integer(time) }, this, changeQuickRedirect, 1631751);
            return;
        }
        // 新组件
        if(mNewVideoView != null) {
            // The int and float overloads both go to the matching seek overload on the child. Any
            // unit conversion is left to the child.
            mNewVideoView.seek(time);
        }
    }

    @Override
    public void seek(float time) {
        if (PatchProxy.isSupport(new Object[]{ new Float(time) }, this, changeQuickRedirect, 10831184)) {
            PatchProxy.accessDispatch(new Object[]{ new Float(time) }, this, changeQuickRedirect, 10831184);
            return;
        }
        // 新组件
        if (mNewVideoView != null) {
            mNewVideoView.seek(time);
        }
    }

    public Object getVideoParam() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7507344)) {
            // A dispatched result is returned as is, with no cast.
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7507344);
        }
        // 新组件
        if (mNewVideoView != null) {
            return mNewVideoView.getVideoParam();
        }

        // Without a child a new default VideoParam is returned, so this fallback is never null.
        return new VideoParam();
    }

    public void updateVideoParam(Object videoParam) {
        if (PatchProxy.isSupport(new Object[]{ videoParam }, this, changeQuickRedirect, 9261082)) {
            PatchProxy.accessDispatch(new Object[]{ videoParam }, this, changeQuickRedirect, 9261082);
            return;
        }
        // The argument must be a VideoParam. Any other type throws ClassCastException, which is
        // caught and logged through Logan at level 3. A null still passes the cast and reaches the
        // child. The catch also swallows any exception thrown inside updateVideoParam itself.
        try {
            if (mNewVideoView != null) {
                mNewVideoView.updateVideoParam((VideoParam) videoParam);
            }
        } catch (Exception e) {
            Logan.w("[MSI-Video] new-old video param cast failed", 3);
        }
    }

    public void addPlayStateListener(Object listener) {
        if (PatchProxy.isSupport(new Object[]{ listener }, this, changeQuickRedirect, 356431)) {
            PatchProxy.accessDispatch(new Object[]{ listener }, this, changeQuickRedirect, 356431);
            return;
        }
        try {
            if (mNewVideoView != null) {
                // The listener must implement PlayStateListener, or the cast fails and the failure
                // is only logged. The child receives it through setPlayStateListener.
                mNewVideoView.setPlayStateListener((PlayStateListener) listener);
            }
        } catch (Exception e) {
            Logan.w("[MSI-Video] new-old video listener cast failed", 3);
        }
    }

    public void prepare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15074065)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15074065);
            return;
        }
        if(mNewVideoView != null) {
            // Maps to the child's prepare2.
            mNewVideoView.prepare2();
        }
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2656670)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2656670);
            return;
        }

        if(mNewVideoView != null) {
            // Uses the same release2 as page destroy. The child stays attached and the field stays
            // set, so later calls on this container still reach the released child.
            mNewVideoView.release2();
        }
        //todo 这里是否需要释放一下videoview
    }
}
