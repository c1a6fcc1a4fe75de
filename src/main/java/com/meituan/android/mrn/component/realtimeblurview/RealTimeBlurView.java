/*
 * Draws a live blurred copy of the content behind it onto a translucent surface. A single-thread
 * scheduled executor runs blurFrame, which finds a TextureView under the blur target, grabs its
 * frame and crops it to this view's area. blurFrame then shrinks the frame, blurs it with
 * RenderScript, scales it back up and draws it under an overlay color. Surface callbacks gate
 * drawing through surfaceReady and start or stop the repeating task, while props set the frame
 * interval, radius, downsample factor and overlay color. After the first drawing attempt on a
 * ready surface, one blur ready event goes to JavaScript.
 */
package com.meituan.android.mrn.component.realtimeblurview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class RealTimeBlurView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "RealTimeBlurView";

    /**
     * Delay in milliseconds between repeated frames; zero or less means no repeating task, so
     * frames come only from the one-shot runs in scheduleBlur and surfaceCreated.
     */
    public int frameTime;
    /**
     * Divisor for the size of the bitmap that gets blurred; setDownsampleFactor only accepts
     * values above zero.
     */
    public int downsampleFactor;
    public int overlayColor;

    public View blurTarget;
    public TextureView blurTexture;//TextureView 对象，blurTarget 下的 TextureView
    public Canvas canvas;
    public Bitmap blurBitmap;

    public RenderScript renderScript;
    public ScriptIntrinsicBlur blurScript;
    public SurfaceHolder surfaceHolder;

    public ReactContext reactContext;
    public ScheduledFuture<?> scheduledTask;
    public ScheduledExecutorService executor;
    /**
     * Written by the surface callbacks and read by blurFrame on the executor thread.
     */
    public AtomicBoolean surfaceReady = new AtomicBoolean(false);
    /**
     * Never reset, so BLUR_READY is emitted at most once for each view instance.
     */
    public boolean readyEmitted = false;

    /**
     * One task body serves both the repeating schedule and the one-shot runs.
     */
    public Runnable drawRunnable = new Runnable() {
        @Override public void run() {
            blurFrame();
        }
    };

    public RealTimeBlurView(ThemedReactContext context) {
        this(context, null);
    }

    public RealTimeBlurView(ThemedReactContext context, AttributeSet attrs) {
        super(context, attrs);
        // All blurFrame runs share this single thread, so two frames never run at the same time.
        executor = Jarvis.newSingleThreadScheduledExecutor("BlurViewThread");
        reactContext = context;
        initRenderScript(context);
        setBackgroundColor(Color.TRANSPARENT);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
    }

    @SuppressLint("NewApi")
    public final void initRenderScript(Context context) {
        // Repeated calls keep the first RenderScript context; the blur uses the 8-bit RGBA element
        // that matches ARGB_8888 bitmaps.
        if (renderScript != null) {
            return;
        }
        renderScript = RenderScript.create(context);
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
    }

    public void destroy() {
        FLog.i(TAG, "destroy");
        // Removing the callback first stops surfaceCreated from scheduling new frames, and
        // cancelling with false lets a frame already running finish.
        surfaceHolder.removeCallback(this);
        cancelTask(false);
        executor.shutdown();
        // Once renderScript is null, any blurFrame still queued returns at its first check.
        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
    }

    /**
     * 生成模糊帧
     */
    public final void blurFrame() {
        // Runs on the executor thread and draws nothing until a renderer and a target exist and
        // the view has a positive laid-out size.
        if (renderScript == null || blurTarget == null) {
            return;
        }

        final int width = getWidth();
        final int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }

        // The TextureView is looked up lazily because the target may not contain one when the id
        // is set, and it is cached once found. The visibility change is posted because it must
        // happen on the UI thread.
        if (blurTexture == null) {
            blurTexture = findTextureView(blurTarget);
            if (blurTexture == null) {
                    return;
            }
            // 找到 TextureView 后重新显示本视图
            post(new Runnable() {
                @Override
                public void run() {
                    if (getVisibility() == View.INVISIBLE) {
                        setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // Returning here, before the try block, means no frame is drawn and no ready event is sent
        // until the surface exists.
        if(!surfaceReady.get()){
            FLog.e(TAG, "surface not created");
            return;
        }

        try {

            FLog.e(TAG, "lockCanvas");
            // lockCanvas returns null when the surface is not valid; the finally block still runs
            // in that case and skips the unlock.
            canvas = surfaceHolder.lockCanvas();
            if(canvas == null){
                return;
            }

            // For example, a 1080x1920 view with a factor of 4 gives 271x481; the +1 keeps each
            // side at least 1 when the view is narrower than the factor.
            final int scaledWidth = width / downsampleFactor + 1;
            final int scaledHeight = height / downsampleFactor + 1;

            // 计算本视图 View 在 blurTarget 坐标系中的 Rect
            Rect oRect = new Rect();
            // oRect starts empty at 0,0, so offsetting it leaves left and top at this view's
            // position inside blurTarget. If this view is not a descendant, the call throws, the
            // catch logs it, and the crop falls back to the target's top-left corner.
            if (blurTarget instanceof ViewGroup) {
                try {
                    ((ViewGroup) blurTarget).offsetDescendantRectToMyCoords(this, oRect);
                } catch (IllegalArgumentException e) {
                    //兜底避免crash
                    FLog.e(TAG, e.getMessage());
                }
            }

            // getBitmap copies the TextureView's current frame into a new bitmap at the
            // TextureView's own size.
            blurBitmap = blurTexture.getBitmap();

            if (blurBitmap == null) {
                FLog.e(TAG, "getBitmap from TextureView fail");
                return;
            }

            //1、缩小到设定的倍数
            //2、根据计算出来的rect，裁剪到当前View所对应blurTarget中的Bitmap
            Matrix matrix = new Matrix();
            // createBitmap cuts the width-by-height region at oRect's corner and applies this
            // scale in the same step, so the result is about scaledWidth by scaledHeight.
            matrix.setScale(scaledWidth / (float) width, scaledHeight / (float) height);
            //blurBitmap 是经过缩放和剪裁后的
            blurBitmap = Bitmap.createBitmap(blurBitmap, oRect.left, oRect.top, width, height, matrix, false);

            // The output allocation has the input's type, and the blurred pixels are copied back
            // into blurBitmap. If the blur fails, the failure is only logged and the scaled but
            // unblurred bitmap is still drawn.
            Allocation input = Allocation.createFromBitmap(renderScript, blurBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            Allocation output = Allocation.createTyped(renderScript, input.getType());
            try {
                input.copyFrom(blurBitmap);
                blurScript.setInput(input);
                blurScript.forEach(output);
                output.copyTo(blurBitmap);
            } catch(Exception e) {
                FLog.e(TAG, "ScriptIntrinsicBlur fail: " + e.getMessage());
            }

            //4、缩放到View高斯模糊前原本的尺寸，然后drawBitmap
            canvas.scale(width / (float) scaledWidth, height / (float) scaledHeight);
            // The canvas scale undoes the downscale, for example 1080/271 ≈ 3.99, so the small
            // bitmap drawn at 0,0 fills the whole view before the overlay color is painted over
            // it.
            canvas.drawBitmap(blurBitmap, 0, 0, null);

            //5、添加颜色蒙版
            canvas.drawColor(overlayColor);
        }
        catch (Exception e) {
            // Any failure in the frame is logged and the frame is skipped; the next scheduled run
            // tries again.
            FLog.e(TAG, e.getMessage());
        }
        finally {
            FLog.e(TAG, "unlockCanvasAndPost");
            // unlockCanvasAndPost both shows the frame and releases the surface, so it is needed
            // after every successful lockCanvas, including early returns such as a failed
            // getBitmap.
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
            // Fires after the first attempt past the surface check even if it returned early,
            // such as when getBitmap fails.
            if (!readyEmitted){

                WritableMap data = Arguments.createMap();
                data.putBoolean("ready", true);
                emitEvent(BlurEventType.BLUR_READY, data);
                readyEmitted = true;
            }
            // The canvas reference is cleared and the bitmap recycled on every run, so no stale
            // canvas or pixel memory carries over to the next frame.
            canvas = null;
            if (blurBitmap != null) {
                blurBitmap.recycle();
                blurBitmap = null;
            }
        }
    }

    /**
     * Depth-first search in child order that returns the view itself if it is a TextureView, else
     * the first TextureView in its subtree, else null.
     */
    public final TextureView findTextureView(View view) {
        if (view == null){
            return null;
        }
        if (view instanceof TextureView) {
            return (TextureView) view;
        } else if (view instanceof ViewGroup) {
            //递归从ViewGroup树中找到TextureView
            ViewGroup group = (ViewGroup) view;
            final int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                final TextureView v = findTextureView(group.getChildAt(i));
                if (v != null) return v;
            }
        }
        return null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        FLog.i(TAG, "onAttachedToWindow");
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 设置被模糊的 View 的 id
     */
    public void setBlurredViewId(int viewId) {
        // -1 leaves the current target unchanged. The lookup starts from getRootView, which is
        // this view itself while it is detached. blurTexture is reset from the new target, and if
        // that target holds no TextureView, it becomes null and blurFrame searches again.
        if (viewId != -1) {
            // 根据 id 获取不到 view 时，使用 content view 作为 blurTarget
            View rootView = getRootView();
            if (rootView != null) {
                blurTarget = rootView.findViewById(viewId);
                if (blurTarget == null) {
                    blurTarget = rootView.findViewById(android.R.id.content);
                }
            }

            blurTexture = findTextureView(blurTarget);
        }
    }

    /*****************
     *prop
     *****************/

    /**
     * 设置动态模糊的帧间隔（毫秒）
     */
    public void setFrameTime(int frameTime) {
        // Only a changed value reschedules: the old task is cancelled and the new one first runs
        // after one full interval, then waits that interval between the end of one frame and the
        // start of the next.
        if (this.frameTime != frameTime) {
            this.frameTime = frameTime;
            cancelTask(false);
            if (frameTime > 0) {
                // 新的 scheduledTask 保存在成员变量中，以便之后取消
                scheduledTask = executor.scheduleWithFixedDelay(drawRunnable, frameTime, frameTime, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * 设置模糊程度.
     *
     * @param radius 0<radius<=25
     */
    @SuppressLint("NewApi")
    public void setBlurRadius(int radius) {
        // Passed straight to the RenderScript intrinsic, which accepts radii above 0 up to 25 and
        // throws outside that range.
        blurScript.setRadius(radius);
    }

    /**
     * 设置降采样因子.
     *
     * @param downsampleFactor 降低采样倍率，越高越模糊
     */
    public void setDownsampleFactor(int downsampleFactor) {
        // The new factor is read by the next blurFrame; no redraw is queued here.
        if (downsampleFactor <= 0) {
            throw new IllegalArgumentException("Downsample factor must be greater than 0.");
        }

        if (this.downsampleFactor != downsampleFactor) {
            this.downsampleFactor = downsampleFactor;
        }
    }

    /**
     * 设置覆盖的颜色
     *
     * @param color 覆盖颜色
     */
    public void setOverlayColor(int color) {
        // Like the downsample factor, the new color is used from the next frame on.
        if (this.overlayColor != color) {
            this.overlayColor = color;
        }
    }

    /**
     * 取消目前任务
     * @param mayInterruptIfRunning 是否允许中断现有线程
     */
    public final void cancelTask(boolean mayInterruptIfRunning) {
        // Clearing the field lets surfaceCreated see that no task is active.
        if (scheduledTask != null) {
            scheduledTask.cancel(mayInterruptIfRunning);
            scheduledTask = null;
        }
    }

    /**
     * Restarts the repeating task when frameTime is positive and always queues one immediate
     * frame, so a blur is drawn once even when frameTime is zero.
     */
    public void scheduleBlur() {
        cancelTask(false);
        if (frameTime > 0) {
            // 新的 scheduledTask 保存在成员变量中，以便之后取消
            scheduledTask = executor.scheduleWithFixedDelay(drawRunnable, frameTime, frameTime, TimeUnit.MILLISECONDS);
        }
        executor.execute(drawRunnable);
    }

    /**
     * Stops the repeating frames but keeps the executor alive, so scheduleBlur can restart them.
     */
    public void stopScheduled() {
        cancelTask(false);
    }

    /**
     * 通知前端更新高斯模糊状态
     */
    public void emitEvent(BlurEventType type, WritableMap data){
        // The event is sent through the UI manager's event dispatcher under this view's id; if
        // that fails, the failure is only logged.
        try {
            reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(BlurReadyEvent.create(getId(), type, data));
        }
        catch (Exception e) {
            FLog.e(TAG, e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Hiding the view until a TextureView is found keeps an empty surface from covering the
        // content, and blurFrame shows it again. A repeating task starts only if none is active,
        // and one immediate frame is queued either way.
        surfaceReady.set(true);
        if(blurTexture == null){
            setVisibility(INVISIBLE);//无法查找到 TextureView 时先隐藏
        }
        FLog.i(TAG, "surfaceCreated");
        if (scheduledTask == null) {
            if (frameTime > 0) {
                scheduledTask = executor.scheduleWithFixedDelay(drawRunnable, frameTime, frameTime, TimeUnit.MILLISECONDS);
            }
        }
        executor.execute(drawRunnable);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        FLog.i(TAG, "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // With the flag cleared first, a frame that runs after this point returns before
        // lockCanvas, while the executor stays alive for the next surfaceCreated.
        surfaceReady.set(false);
        cancelTask(false);
        FLog.i(TAG, "surfaceDestroyed");
    }
}
