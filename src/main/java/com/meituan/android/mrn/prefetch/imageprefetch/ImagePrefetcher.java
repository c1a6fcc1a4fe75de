/*
 * Preloads the images that an MRN bundle's page is about to show, starting from a network
 * response. prefetch checks the config and params, then queues the work on one background thread.
 * prefetchBundleImages reads the bundle's `<key>.js` script, runs it in PrefetchJsEngine against
 * the response and the screen metrics, and parses the returned JSON into a list of image
 * url/width/height entries. prefetchImage then hands each image URL to Picasso for a preload at
 * the pixel size, and FrequencyControl stops a URL and size that has already loaded from being
 * fetched again. Results and failure reasons go to ImagePrefetchReporter.
 */
package com.meituan.android.mrn.prefetch.imageprefetch;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.facebook.react.uimanager.PixelUtil;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.common.AppContextHolder;
import com.meituan.android.mrn.config.horn.MRNDataPrefetchConfig;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.prefetch.PrefetchJsEngine;
import com.meituan.android.mrn.utils.BundleUtils;
import com.meituan.android.mrn.utils.JsonConverter;
import com.meituan.dio.easy.DioRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.ExecutorMonitor;
import com.sankuai.android.jarvis.Jarvis;
import com.squareup.picasso.DiskCacheStrategy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.ResultCallback;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ImagePrefetcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Pattern URL_PATTERN = Pattern.compile("^http[s]?://.*?\\.(gif|jpeg|png|jpg|bmp|webp).*?");
    /**
     * Single-thread executor, so queued prefetch jobs run one at a time in the order they were
     * submitted.
     */
    public ExecutorService executor;

    /**
     * Null or empty URLs are rejected before the pattern is tried.
     */
    public static boolean isImageUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, 15427605)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, 15427605);
        }
        if (TextUtils.isEmpty(url)){
            return false;
        }
        return URL_PATTERN.matcher(url).matches();
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Built the first time getInstance runs. The constructor therefore creates the executor
         * and starts PrefetchJsEngine warm-up at that moment.
         */
        public static final ImagePrefetcher instance = new ImagePrefetcher();
    }

    public static synchronized ImagePrefetcher getInstance() {
        return InstanceHolder.instance;
    }

    public ImagePrefetcher() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1973725)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1973725);
            return;
        }
        executor = Jarvis.newSingleThreadExecutor("mrn_image_prefetch", ExecutorMonitor.PRIORITY_HIGH);
        PrefetchJsEngine.getInstance().warmUp();
    }

    /**
     *
     * @param response 组件的请求response
     * @param params params.imagePrefetchKey
     *               params.bundleName
     *               params.requestType
     */
    public void prefetch(JSONObject response, JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{response, params}, this, changeQuickRedirect, 10670643)) {
            PatchProxy.accessDispatch(new Object[]{response, params}, this, changeQuickRedirect, 10670643);
            return;
        }
        // A null response ends the call silently, with nothing reported.
        if (response == null) {
            return;
        }
        // Taken on the caller's thread before queueing, so the total cost reported later includes
        // time spent waiting in the executor.
        final long startTime = System.currentTimeMillis();
        String bundleName = "";
        if (params != null) {
            bundleName = params.optString("bundleName");
        }
        // The enable check runs before validation, so a disabled bundle produces no report.
        // bundleName is "" here when params is null.
        if (!MRNDataPrefetchConfig.INSTANCE.isImagePrefetchEnabled(bundleName)){
            return;
        }
        String key = "";
        if (params != null) {
            key = params.optString("imagePrefetchKey");
        }
        String requestType = "";
        if (params != null) {
            requestType = params.optString("requestType");
        }
        // optString gives "" for missing keys. A call is valid only if bundleName and
        // imagePrefetchKey are non-empty and requestType is exactly "mapi" or "request"; anything
        // else is reported as CONFIG_INVALID and not queued.
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(key) ||
                !("mapi".equals(requestType) || "request".equals(requestType))) {
            ImagePrefetchReporter.report(false, bundleName, null,
                    key, null, ImagePrefetchReporter.ReportReason.CONFIG_INVALID);
            return;
        }
        final String capturedType = requestType;
        final String capturedBundleName = bundleName;
        final String capturedKey = key;
        // The returned Future is not kept, so failures must be caught inside run or they would go
        // unseen.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // "mapi" passes the whole response to the script as props. "request" unwraps
                    // response.data.data, which may be an object or a JSON string. For example,
                    // {"data":{"data":"{\"a\":1}"}} becomes {"a":1}. If data is missing or is some
                    // other type, nothing runs and nothing is reported.
                    switch (capturedType) {
                        case "mapi": {
                            prefetchBundleImages(response, capturedBundleName, capturedKey, startTime);
                            break;
                        }
                        case "request": {
                            JSONObject data = response.optJSONObject("data");
                            if (data != null) {
                                Object object = data.opt("data");
                                if (object instanceof JSONObject) {
                                    prefetchBundleImages((JSONObject) object, capturedBundleName, capturedKey, startTime);
                                } else if (object instanceof String) {
                                    JSONObject originalJSON = new JSONObject((String) object);
                                    prefetchBundleImages(originalJSON, capturedBundleName, capturedKey, startTime);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the job, such as unparsable string data or a script engine
                    // error, is reported as CONFIG_PROCESS_ERROR and logged.
                    ImagePrefetchReporter.report(false, capturedBundleName, null,
                            capturedKey, null, ImagePrefetchReporter.ReportReason.CONFIG_PROCESS_ERROR);
                    com.facebook.common.logging.FLog.e("MRNImagePrefetch", "\u56fe\u7247\u9884\u8bf7\u6c42\u51fa\u9519", e); //出错
                }
            }
        });
    }

    /**
     * 读取 bundle 中的 js 代码并执行，解析执行结果并预请求其中的图片
     */
    public final void prefetchBundleImages(JSONObject props, String capturedBundleName, String capturedKey, long startTime) {
        if (PatchProxy.isSupport(new Object[]{props, capturedBundleName, capturedKey, new Long(startTime)}, this, changeQuickRedirect, 7717454)) {
            PatchProxy.accessDispatch(new Object[]{props, capturedBundleName, capturedKey, new Long(startTime)}, this, changeQuickRedirect, 7717454);
            return;
        }
        boolean success = false;
        long executeCost = 0;
        String jsExecuteResult = null;
        // Stays FILE_EMPTY when the bundle, its path or the script file is missing, or when the
        // script is empty. Only a fully successful parse-and-preload pass clears it to null.
        ImagePrefetchReporter.ReportReason reason = ImagePrefetchReporter.ReportReason.FILE_EMPTY;
        MRNBundleManager bundleManager = MRNBundleManager.createInstance(AppContextHolder.getContext());
        MRNBundle bundle = bundleManager.getBundle(capturedBundleName);
        if (bundle != null && bundle.getBundlePath() != null) {
            // The script is looked up inside the bundle directory as the key plus ".js"; for
            // example, key "home" reads "home.js".
            String jsname = String.format("%s.js", capturedKey);
            DioRequest file = new DioRequest(bundle.getBundlePath(), jsname);
            if (file.exists()) {
                String jsCode = BundleUtils.readText(file);
                if (!TextUtils.isEmpty(jsCode)) {
                    long jsStartTime = System.currentTimeMillis();
                    // Screen size and density are handed to the script so it can compute the size
                    // each image will be shown at.
                    DisplayMetrics displayMetrics = AppContextHolder.getContext().getResources().getDisplayMetrics();
                    int screenWidth = displayMetrics.widthPixels;
                    int screenHeight = displayMetrics.heightPixels;
                    float density = displayMetrics.density;
                    jsExecuteResult = PrefetchJsEngine.getInstance().executeImagePrefetch(props, jsCode, screenWidth, screenHeight, density);
                    // Measures only the script run, not the file read or the queue wait.
                    executeCost = System.currentTimeMillis() - jsStartTime;
                    try {
                        Type type = new TypeToken<List<ImagePrefetchData>>() {
                        }.getType();
                        // Gson turns the script's string result into ImagePrefetchData entries. A
                        // null or empty list means nothing is preloaded, but the run still counts
                        // as a success.
                        List<ImagePrefetchData> jsImages = JsonConverter.getGson().fromJson(jsExecuteResult, type);
                        if (jsImages != null && jsImages.size() > 0) {
                            for (ImagePrefetchData one : jsImages) {
                                // Entries that are null or whose URL fails URL_PATTERN are skipped
                                // one by one; the rest of the list is still processed.
                                if (one != null && isImageUrl(one.url)) {
                                    prefetchImage(one.url, one.width, one.height);
                                }
                            }
                        }
                        // Measured from the startTime taken in prefetch, so it covers queueing,
                        // file reading, script execution and issuing the preloads.
                        long totalCost = System.currentTimeMillis() - startTime;
                        ImagePrefetchReporter.reportTotalCost(totalCost, capturedBundleName, bundle.version, capturedKey, jsExecuteResult);
                        ImagePrefetchReporter.reportExecuteCost(executeCost, capturedBundleName, bundle.version, capturedKey, jsExecuteResult);
                        success = true;
                        reason = null;
                    } catch (Exception e) {
                        reason = ImagePrefetchReporter.ReportReason.CONFIG_PROCESS_ERROR;
                        com.facebook.common.logging.FLog.e("MRNImagePrefetch", "\u56fe\u7247\u9884\u8bf7\u6c42\u89e3\u6790js\u6267\u884c\u7ed3\u679c\u51fa\u9519", e);
                    }
                }
            }
        }
        String version = bundle != null ? bundle.version : null;
        // Exactly one result report is sent for each call that gets here, with a null version when
        // the bundle was not found. An exception thrown by executeImagePrefetch skips this report
        // and is reported by prefetch's catch instead.
        ImagePrefetchReporter.report(success, capturedBundleName, version, capturedKey, jsExecuteResult, reason);
    }

    /**
     * 使用picasso预请求图片，
     *
     * @param imageUrl 图片链接
     */
    public void prefetchImage(final String imageUrl, float width, float height) {
        if (PatchProxy.isSupport(new Object[]{imageUrl, new Float(width), new Float(height)}, this, changeQuickRedirect, 14274084)) {
            PatchProxy.accessDispatch(new Object[]{imageUrl, new Float(width), new Float(height)}, this, changeQuickRedirect, 14274084);
            return;
        }
        int widthCast = 0, heightCast = 0;
        if (width > 0 && height > 0) {
            // Each size is passed through PixelUtil.toPixelFromDIP and rounded up, so any positive fraction gives at
            // least 1.
            widthCast = (int) Math.ceil(PixelUtil.toPixelFromDIP(width));
            heightCast = (int) Math.ceil(PixelUtil.toPixelFromDIP(height));
        }
        // Zero here only comes from the branch above being skipped. Any non-positive or NaN size
        // on either axis therefore ends the call without a preload.
        if (widthCast == 0 || heightCast == 0) {
            return;
        }
        final String key = String.format("%s_w%d_h%d", imageUrl, widthCast, heightCast);
        // A key already recorded by an earlier successful preload is skipped, until LRU eviction
        // drops it.
        if (FrequencyControl.getInstance().isLimited(key)) {
            Log.i("MRNImagePrefetch", key + " has target Frequency Control");
            com.facebook.common.logging.FLog.i("MRNImagePrefetch", "%s has target Frequency Control", key);
            return;
        }
        Uri uri = Uri.parse(imageUrl);
        com.facebook.common.logging.FLog.i("MRNImagePrefetch", String.format("\u89e6\u53d1\u9884\u4e0b\u8f7d\u7684\u56fe\u7247\u94fe\u63a5\u4e3a:%s,\u7ec4\u4ef6\u5bbd\u5ea6\u4e3a:%d,\u7ec4\u4ef6\u9ad8\u5ea6\u4e3a:%d", uri.toString(), widthCast, heightCast));
        // The image is fetched at the computed pixel size, skipping the memory cache and asking
        // for the source to be kept on disk.
        Picasso.with(AppContextHolder.getContext())
                .load(uri)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new ResultCallback<Uri, Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Uri model, boolean isFirstResource, boolean isFromMemoryCache) {
                        com.facebook.common.logging.FLog.i("MRNImagePrefetch", "prefetch image success " + model.toString());
                        // The key is recorded only on success.
                        FrequencyControl.getInstance().recordPrefetch(key);
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, Uri model, boolean isFirstResource) {
                        // Failures are only logged and not recorded, so a later call for the same
                        // key tries again.
                        com.facebook.common.logging.FLog.e("MRNImagePrefetch", "prefetch image Exception " + model.toString(), e);
                        return false;
                    }
                }).preload(widthCast, heightCast);
    }
}
