/*
 * Builds a poster image from up to three bitmaps (a main image, an appended image and a QR code),
 * saves it to the device's pictures and reports the outcome by toast and through an optional
 * listener. savePoster asks for storage permission and then calls composeAndSave, which creates
 * fresh relays, subscribes a zip over them and only then starts three background loads that each
 * emit into one relay. Once every relay has emitted, the zip draws the QR code onto the appended
 * image (or onto the main image when there is none), stacks the main and appended images
 * vertically, writes the file and reports the path on the main thread. The relay fields are shared
 * state between composeAndSave and the prepare methods, so the prepare methods must run after the
 * fields are replaced.
 */
package com.rentenia.android.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.rentenia.android.logger.KLLogger;
import com.rentenia.android.privacy.klpermission.PermissionRequestManager;
import com.rentenia.android.rxsupport.architecture.RelayStream;
import com.rentenia.android.rxsupport.subscriber.SubscriberFactory;
import com.rentenia.android.sellermp.R;
import com.rentenia.android.share.data.DownloadPosterParam;
import com.rentenia.android.share.listener.ShareListener;
import com.rentenia.android.toast.KLToast;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public class DownloadPosterManager {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-7041845750296480929L);
    }
    /**
     * Each relay carries one input bitmap of a save; the prepare methods emit into whichever relay
     * the field holds at the moment they are called.
     */
    public RelayStream<Bitmap> mainBitmapSubject;
    public RelayStream<Bitmap> appandBitmapSubject;
    public RelayStream<Bitmap> qrcodeBitmapSubject;

    public DownloadPosterManager() {
        mainBitmapSubject = RelayStream.create();
        appandBitmapSubject = RelayStream.create();
        qrcodeBitmapSubject = RelayStream.create();
    }

    /**
     * The single instance is created once, when this holder class is first used, and getInstance
     * always returns that same object.
     */
    public static class SingletonHolder {
        public static final DownloadPosterManager INSTANCE = new DownloadPosterManager();

        public static DownloadPosterManager get() {
            return INSTANCE;
        }
    }

    public static DownloadPosterManager getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Only an Activity can host the permission request; on any other context the method returns at
     * once, with no toast and no listener call.
     */
    public void savePoster(@NonNull Context context, @NonNull String
            fileName, @NonNull final DownloadPosterParam downloadPosterParam, final ShareListener
            shareListener) {
        if (!(context instanceof Activity)) {
            return;
        }
        PermissionRequestManager.getInstance().requestPermissions((Activity) context,
                fileName, new PermissionRequestManager.PermissionCallback() {
                    @Override
                    public void onFinished(boolean granted) {
                        // A refusal ends the save with error code 1008; nothing is loaded or
                        // written.
                        if (!granted) {
                            KLToast.show(context, context.getString(R
                                    .string.kl_download_poster_no_permission));
                            if (shareListener != null) {
                                shareListener.onError("DOWNLOAD_POSTER", 1008,
                                        "download poster no permission");
                            }
                        } else {
                            composeAndSave(context, fileName, downloadPosterParam, shareListener);
                        }
                    }
                }, "Storage.write");
    }

    /**
     * Because the zip is subscribed before the three loads start, no emission can come before the
     * subscription. Zip combines on the thread of whichever load finishes last, so drawing and
     * file writing run on a background thread and only the resulting path moves to the main
     * thread; first() takes a single combined result and ends the subscription.
     */
    public final void composeAndSave(@NonNull final Context context, @NonNull String
            fileName, @NonNull final DownloadPosterParam downloadPosterParam, final ShareListener
            shareListener) {
        // Each save gets streams of its own: the relays replay their last bitmap to a new
        // subscriber, and the loads of an earlier save still emit into the streams it started with.
        mainBitmapSubject = RelayStream.create();
        appandBitmapSubject = RelayStream.create();
        qrcodeBitmapSubject = RelayStream.create();
        // Composes and saves the poster once all three bitmaps have been emitted
        Observable.zip(mainBitmapSubject.asObservable(), appandBitmapSubject.asObservable(),
                qrcodeBitmapSubject.asObservable(), (Func3<Bitmap, Bitmap, Bitmap, String>)
                (mainBitmap, appandBitmap, qrcodeBitmap) -> saveComposedPoster(
                        downloadPosterParam, context,
                        fileName, mainBitmap, appandBitmap, qrcodeBitmap))
                .observeOn(AndroidSchedulers.mainThread()).first()
                .subscribe(SubscriberFactory.create(path -> {
                    notifySaveResult(context, shareListener, path);
                }));

        // The three loads run concurrently on the io scheduler, in no fixed order of completion.
        prepareMainBitmap(context, downloadPosterParam);
        prepareAppandBitmap(context, downloadPosterParam);
        prepareQrcodeBitmap(context, downloadPosterParam);
    }

    public final void prepareMainBitmap(@NonNull Context context, @NonNull
    final DownloadPosterParam downloadPosterParam) {
        // The callable runs on an io thread, so a blocking download inside loadMainBitmap does not
        // hold up the caller.
        Observable.fromCallable(() -> loadMainBitmap(downloadPosterParam, context))
                .subscribeOn(Schedulers.io()).subscribe(SubscriberFactory.create(mainBitmapSubject::emit));
    }

    public final void prepareAppandBitmap(@NonNull Context context, @NonNull
    final DownloadPosterParam downloadPosterParam) {
        Observable.fromCallable(() -> loadAppandBitmap(downloadPosterParam, context))
                .subscribeOn(Schedulers.io()).subscribe(SubscriberFactory.create(appandBitmapSubject::emit));
    }

    public final void prepareQrcodeBitmap(@NonNull Context context, @NonNull
    final DownloadPosterParam downloadPosterParam) {
        Observable.fromCallable(() -> createQrcodeBitmap(downloadPosterParam))
                .subscribeOn(Schedulers.io()).subscribe(SubscriberFactory.create(qrcodeBitmapSubject::emit));
    }


    public static Bitmap loadMainBitmap(DownloadPosterParam downloadPosterParam, Context context)
            throws Exception {
        // A bitmap already supplied in the parameter wins over the URL, so no download happens in
        // that case.
        if (downloadPosterParam.mainBitmap != null) {
            return downloadPosterParam.mainBitmap;
        }
        if (TextUtils.isEmpty(downloadPosterParam.mainImgUrl)) {
            return null;
        }
        // Picasso's get() downloads and decodes synchronously, which is why this must only be
        // called off the main thread.
        return com.squareup.picasso.Picasso.with(context).load(downloadPosterParam.mainImgUrl).get();
    }

    public static Bitmap loadAppandBitmap(DownloadPosterParam downloadPosterParam, Context context)
            throws Exception {
        if (TextUtils.isEmpty(downloadPosterParam.appandImgUrl)) {
            return null;
        }
        return com.squareup.picasso.Picasso.with(context).load(downloadPosterParam.appandImgUrl).get();
    }

    public static Bitmap createQrcodeBitmap(DownloadPosterParam downloadPosterParam)
            throws Exception {
        // No QR URL means no QR bitmap; drawOverlay then returns its background unchanged.
        if (TextUtils.isEmpty(downloadPosterParam.qrcodeUrl)) {
            return null;
        }
        // The QR code is generated at the requested width and height, and drawOverlay later draws
        // it at exactly that pixel size.
        return QRCodeManager
                .generateQRCodeBitmap(downloadPosterParam.qrcodeUrl,
                        downloadPosterParam.qrcodeWidth, downloadPosterParam.qrcodeHeight);
    }


    private void onMainLoaded(Bitmap bitmap) {
        mainBitmapSubject.emit(bitmap);
    }

    private void onAppandLoaded(Bitmap bitmap) {
        appandBitmapSubject.emit(bitmap);
    }

    private void onQrcodeLoaded(Bitmap bitmap) {
        qrcodeBitmapSubject.emit(bitmap);
    }

    private String saveComposedPoster(DownloadPosterParam downloadPosterParam, Context context,
                                      String fileName, Bitmap mainBitmap, Bitmap appandBitmap,
                                      Bitmap qrcodeBitmap) {
        Bitmap composedBitmap = null;
        // Without a main image there is nothing to save; the null path is reported as a failure
        // with code 1009.
        if (mainBitmap == null) {
            return null;
        }
        // With no appended image the QR code goes onto the main image, and its margins are taken
        // as fractions of the main image's size.
        if (appandBitmap == null) {
            //拼装图片空，主图单独合成
            composedBitmap = drawOverlay(mainBitmap, qrcodeBitmap, scaleByRatio(mainBitmap.getWidth(),
                            downloadPosterParam.qrcodeLeftMarginRatio),
                    scaleByRatio(mainBitmap.getHeight(), downloadPosterParam.qrcodeTopMarginRatio));
        } else {
            //合成二维码和拼装部分图片，合成最终部分
            Bitmap bottomBitmap = drawOverlay(appandBitmap, qrcodeBitmap,
                    scaleByRatio(appandBitmap.getWidth(), downloadPosterParam.qrcodeLeftMarginRatio),
                    scaleByRatio(appandBitmap.getHeight(), downloadPosterParam.qrcodeTopMarginRatio));
            // Here the QR code sits on the appended image and that combined bitmap is stacked with
            // the main image; mergeBitmaps may return the main image alone if stacking fails.
            composedBitmap = mergeBitmaps(context, mainBitmap, bottomBitmap,
                    downloadPosterParam.appandType);
        }
        if (composedBitmap == null) {
            return null;
        }

        return KLFileUtil.saveImageToPictures(context, fileName, composedBitmap);
    }

    /**
     * Converts a fractional margin to pixels, rounding to the nearest whole pixel: a width of 750
     * and a ratio of 0.1 give 75.
     */
    public final int scaleByRatio(int value, double ratio) {
        return (int) Math.round(value * ratio);
    }

    public final Bitmap drawOverlay(@NonNull Bitmap bgBitmap, Bitmap overlayBitmap, int left, int top) {
        if (overlayBitmap == null) {
            return bgBitmap;
        }
        try {
            // The copy is mutable so the canvas can draw on it; the background itself is left
            // untouched.
            Bitmap tempCanvasBitmap = bgBitmap.copy(Bitmap.Config.ARGB_8888, true);
            //创建画布
            Canvas canvas = new Canvas(tempCanvasBitmap);
            //将前景叠加到背景上
            canvas.drawBitmap(overlayBitmap, null,
                    new Rect(left, top, left + overlayBitmap.getWidth(), top + overlayBitmap.getHeight()),
                    null);
            return tempCanvasBitmap;
        } catch (OutOfMemoryError | Exception e) {
            // On any failure, including running out of memory, the background is returned without
            // the overlay, so the save goes on without the QR code.
            return bgBitmap;
        }
    }


    /**
     * Stacks two bitmaps vertically at the wider of the two widths, scaling the narrower one up
     * while keeping its aspect ratio. Returns null for a recycled or empty input, and the
     * background on failure.
     */
    public final Bitmap mergeBitmaps(Context context, @NonNull Bitmap bgBitmap,
                                @NonNull Bitmap overlayBitmap, String appandType) {
        Bitmap firstBitmap = null;
        Bitmap secondBitmap = null;
        Bitmap fallbackBitmap = null;
        try {
            if (bgBitmap.isRecycled() || overlayBitmap.isRecycled()) {
                return null;
            }
            // "bottom" puts the appended image below the main image; any other value, null
            // included, puts it above.
            if ("bottom".equals(appandType)) {
                firstBitmap = bgBitmap;
                secondBitmap = overlayBitmap;
            } else {
                firstBitmap = overlayBitmap;
                secondBitmap = bgBitmap;
            }
            if (firstBitmap.getWidth() <= 0 || firstBitmap.getHeight() <= 0 || secondBitmap
                    .getWidth() <= 0 || secondBitmap.getHeight() <= 0) {
                return null;
            }

            // Only one bitmap can be narrower than the maximum, hence the else-if. Example: a
            // 600x400 first bitmap and a 750x300 second give width 750, the first is resized to
            // 750x500 and the total height is 800.
            int width = Math.max(firstBitmap.getWidth(), secondBitmap.getWidth());
            if (firstBitmap.getWidth() != width) {
                firstBitmap = com.squareup.picasso.Picasso.with(context).load(KLFileUtil.saveTempPoster(context, firstBitmap))
                        .resize(width, (int) (firstBitmap.getHeight() * 1.0f / firstBitmap.getWidth() * width))
                        .centerCrop().get();
            } else if (secondBitmap.getWidth() != width) {
                secondBitmap = com.squareup.picasso.Picasso.with(context).load(KLFileUtil.saveTempPoster(context, secondBitmap))
                        .resize(width, (int) (secondBitmap.getHeight() * 1.0f / secondBitmap.getWidth() * width))
                        .centerCrop().get();
            }

            int height = firstBitmap.getHeight() + secondBitmap.getHeight();
            Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(resultBitmap);

            Rect firstRect = new Rect(0, 0, firstBitmap.getWidth(), firstBitmap.getHeight());
            Rect secondRect = new Rect(0, 0, secondBitmap.getWidth(), secondBitmap.getHeight());
            // The second bitmap's destination spans the full width directly below the first, so
            // its rows start at the first bitmap's height.
            Rect secondDestRect = new Rect(0, firstBitmap.getHeight(), width, height);

            // White fills any area the two bitmaps do not cover, such as rows lost when the scaled
            // height is truncated to an int.
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(firstBitmap, firstRect, firstRect, null);
            canvas.drawBitmap(secondBitmap, secondRect, secondDestRect, null);

            return resultBitmap;
        } catch (OutOfMemoryError e) {
            KLLogger.getInstance().debug("DownloadPosterManager appandBitmap OOM - error:%s",
                    e.getMessage());
            // The background survives as the fallback result only if it is still usable; the
            // finally block skips recycling it.
            fallbackBitmap = bgBitmap.isRecycled() ? null : bgBitmap;
            return fallbackBitmap;
        } catch (Exception e) {
            KLLogger.getInstance().debug("DownloadPosterManager appandBitmap failed - error:%s",
                    e.getMessage());
            fallbackBitmap = bgBitmap.isRecycled() ? null : bgBitmap;
            return fallbackBitmap;
        } finally {
            // Every input and every intermediate bitmap is recycled here, on success and on
            // failure alike, except a background bitmap returned as the fallback result.
            if (firstBitmap != null && firstBitmap != fallbackBitmap && !firstBitmap.isRecycled()) {
                firstBitmap.recycle();
            }
            if (secondBitmap != null && secondBitmap != fallbackBitmap && !secondBitmap.isRecycled()) {
                secondBitmap.recycle();
            }
            if (bgBitmap != fallbackBitmap && !bgBitmap.isRecycled()) {
                bgBitmap.recycle();
            }
            if (!overlayBitmap.isRecycled()) {
                overlayBitmap.recycle();
            }
            KLFileUtil.clearPosterCache(context);
        }
    }

    public static void notifySaveResult(Context context, ShareListener shareListener, String outputFilePath) {
        // A null or empty path covers every failure above (no main image, a failed merge, a failed
        // write) and is reported as code 1009.
        if (TextUtils.isEmpty(outputFilePath)) {
            KLToast.show(context, context.getString(R.string.kl_download_poster_failed));
            if (shareListener != null) {
                shareListener.onError("DOWNLOAD_POSTER", 1009,
                        "download poster save file failed");
            }
        } else {
            KLToast.show(context, context.getString(R.string.kl_download_poster_success));
            if (shareListener != null) {
                shareListener.onSuccess("DOWNLOAD_POSTER");
            }
        }
    }
}
