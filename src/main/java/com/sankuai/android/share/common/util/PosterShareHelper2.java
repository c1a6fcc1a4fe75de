/*
 * Prepares a share bean's poster data before sharing: it shortens the QR code jump URL, loads the
 * poster and logo bitmaps into the bean's PosterConfig, and then runs a callback on the main
 * thread. prepareAndComplete starts three tasks that share one CountDownLatch of three; the short
 * URL request runs on the background pool, while both image loads are posted to the main looper.
 * Each task counts the latch down once on its skip, success or failure path, and the caller waits
 * up to four seconds before posting the callback. prepareInBackground moves that blocking wait
 * onto the pool.
 */
package com.sankuai.android.share.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.keymodule.shortURL.request.ShareShortUrlBean;
import com.sankuai.android.share.keymodule.shortURL.request.ShortUrlClientProvider;
import com.sankuai.android.share.util.RoundedCornerTransformation;
import com.sankuai.android.share.util.ShareBeanUtils;
import com.sankuai.android.share.util.ShareLogger;
import com.sankuai.meituan.retrofit2.Response;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.BitmapTarget;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class PosterShareHelper2 {

    /**
     * Shared pool that runs the blocking short URL request and the whole prepare step started by
     * prepareInBackground.
     */
    public static final ExecutorService executor = Jarvis.newCachedThreadPool("share-poster");
    public static final MainThreadExecutor mainExecutor = new MainThreadExecutor();

    /**
     * Posts each runnable to a Handler on the main looper, so tasks run on the main thread in the
     * order posted, after the caller has returned.
     */
    public static final class MainThreadExecutor implements Executor {

        public Handler handler;

        public MainThreadExecutor() {
            handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public final void execute(Runnable runnable) {
            handler.post(runnable);
        }
    }


    public interface ShareCompleteCallback {
        void complete();
    }

    /**
     * Blocks the calling thread on the latch, so it must be called off the main thread: the poster
     * and logo tasks are posted to the main looper and cannot count down while that thread waits.
     * If the QR code is hidden, the short URL and logo tasks count down at once, leaving the count
     * at one until the poster loads or four seconds pass.
     */
    public static void prepareAndComplete(final Context context, final ShareBaseBean bean, final ShareCompleteCallback callback) {
        // Short URL, poster and logo tasks; waits at most four seconds for them
        CountDownLatch latch = new CountDownLatch(3);
        try {
            long t = System.currentTimeMillis();
            executor.execute(new ShortUrlTask(context, bean, latch));
            mainExecutor.execute(new PosterLoadTask(context, bean, latch));
            mainExecutor.execute(new LogoLoadTask(context, bean, latch));
            // The boolean result is ignored, so a timeout is treated like completion; any
            // exception, including interruption, is swallowed, and the finally block still posts
            // the callback once.
            latch.await(4, TimeUnit.SECONDS);
            ShareLogger.log("总执行耗时：" + (System.currentTimeMillis() - t));
        } catch (Exception e) {
        } finally {
            mainExecutor.execute(callback::complete);
        }
    }


    public static class ShortUrlTask implements Runnable {
        public ShareBaseBean bean;
        public Context context;
        public CountDownLatch latch;

        public ShortUrlTask(Context context, ShareBaseBean bean, CountDownLatch latch) {
            this.context = context;
            this.bean = bean;
            this.latch = latch;
        }

        @Override
        public void run() {
            long t = System.currentTimeMillis();
            // Same skip rule as the logo task: with no bean, config, shown QR code or jump URL
            // there is nothing to shorten, but the latch must still be counted down.
            if (bean == null || bean.getPosterConfig() == null || !bean.isShowQrCode() || TextUtils.isEmpty(bean.getPosterConfig().getQrCodeJumpUrl())) {
                latch.countDown();
                return;
            }

            try {
                final PosterConfig config = bean.getPosterConfig();
                ShareBeanUtils.preparePosterConfig(context, bean, config);
                // execute() makes a synchronous request, which is why this task runs on the pool
                // and not on the main thread.
                Response<ShareShortUrlBean> execute = ShortUrlClientProvider.getInstance(context.getApplicationContext())
                        .requestShortUrl(config.getQrCodeJumpUrl())
                        .execute();
                if (execute != null && execute.body() != null) {
                    ShareShortUrlBean shareShortUrlBean = execute.body();
                    String shortUrl = shareShortUrlBean.shortUrl;
                    // An empty short URL or a missing body leaves the original jump URL in place,
                    // so the QR code still has a target.
                    if (!TextUtils.isEmpty(shortUrl)) {
                        config.setQrCodeJumpUrl(shortUrl);
                    }
                }
            } catch (Throwable ignored) {
            } finally {
                // Counting down in finally covers both success and any Throwable from the
                // preparation or the request.
                latch.countDown();
                ShareLogger.log("RequestShort 执行耗时：" + (System.currentTimeMillis() - t));
            }
        }
    }


    public static class LogoLoadTask implements Runnable {
        public Context context;
        public CountDownLatch latch;
        public ShareBaseBean bean;

        public LogoLoadTask(Context context, ShareBaseBean bean, CountDownLatch latch) {
            this.context = context;
            this.bean = bean;
            this.latch = latch;
        }

        @Override
        public void run() {
            final long startTime = System.currentTimeMillis();
            // Skipped when the QR code is hidden, because the logo is only loaded alongside it.
            if (bean == null || bean.getPosterConfig() == null || !bean.isShowQrCode() || TextUtils.isEmpty(bean.getPosterConfig().getLogoImageUrl())) {
                latch.countDown();
                return;
            }
            final PosterConfig config = bean.getPosterConfig();
            // Rounds the logo's corners with a 10 dp radius, converted to pixels for this
            // context's density.
            Picasso.with(context)
                    .load(config.getLogoImageUrl())
                    .transform(new RoundedCornerTransformation(context, DensityUtil.dp2px(context, 10f), 0))
                    .into(new BitmapTarget() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            config.setLogoBitmap(bitmap);
                            latch.countDown();
                            ShareLogger.log("RequestLogo success 执行耗时：" + (System.currentTimeMillis() - startTime));
                        }

                        @Override
                        public void onBitmapFailed(Drawable drawable) {
                            // A failed load sets the logo bitmap to null and still counts down, so
                            // the wait does not run on to its timeout.
                            config.setLogoBitmap(null);
                            latch.countDown();
                            ShareLogger.log("RequestLogo fail 执行耗时：" + (System.currentTimeMillis() - startTime));
                        }

                        @Override
                        public void onPrepareLoad(Drawable drawable) {
                        }
                    });
        }
    }

    public static class PosterLoadTask implements Runnable {
        public Context context;
        public CountDownLatch latch;
        public ShareBaseBean bean;

        public PosterLoadTask(Context context, ShareBaseBean bean, CountDownLatch latch) {
            this.context = context;
            this.bean = bean;
            this.latch = latch;
        }

        @Override
        public void run() {
            final long startTime = System.currentTimeMillis();
            // Unlike the other two tasks, this one ignores isShowQrCode; only a missing bean,
            // config or poster URL skips it.
            if (bean == null || bean.getPosterConfig() == null || TextUtils.isEmpty(bean.getPosterConfig().getPosterImageUrl())) {
                latch.countDown();
                return;
            }
            final PosterConfig config = bean.getPosterConfig();
            Picasso.with(context)
                    .load(config.getPosterImageUrl())
                    .into(new BitmapTarget() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            config.setPosterBitmap(bitmap);
                            latch.countDown();
                            ShareLogger.log("RequestPoster success 执行耗时：" + (System.currentTimeMillis() - startTime));
                        }

                        @Override
                        public void onBitmapFailed(Drawable drawable) {
                            // Failure sets the poster bitmap to null and counts down like success,
                            // keeping the one-count-per-task rule.
                            config.setPosterBitmap(null);
                            latch.countDown();
                            ShareLogger.log("RequestPoster fail 执行耗时：" + (System.currentTimeMillis() - startTime));
                        }

                        @Override
                        public void onPrepareLoad(Drawable drawable) {
                        }
                    });
        }
    }

    public static void prepareInBackground(final Context context, final ShareBaseBean bean, @NonNull final ShareCompleteCallback callback) {
        // Runs the whole prepare step, including the wait of up to four seconds, on the pool so
        // the caller is never blocked; the callback is still delivered on the main thread.
        executor.execute(() -> prepareAndComplete(context, bean, callback));
    }

}
