/*
 * Downloads font files on demand, stores each under a font directory as <family>.ttf, and records
 * a family-to-path mapping in CIP storage so later lookups can find the file. downloadFont builds
 * an RxJava pipeline: the Retrofit service fetches the body, the map step writes it to a temp file
 * through saveToTempFile, checks the target with isInsideFontDir, moves it into fontDir and saves
 * the mapping, and a main-thread subscriber reports to the JS callback. downloadQueue holds URLs
 * in flight so repeat requests are dropped, and lastError carries failure text from the map step
 * to the subscriber.
 */
package com.sankuai.waimai.machpro.module.font;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.singleton.AppContextHolder;
import com.meituan.android.singleton.RawCallFactorySingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.waimai.mach.manager_new.common.FileUtils;
import com.sankuai.waimai.machpro.util.MPLog;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FontManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-1458365456130403668L);
    }

    public FontDownloadService downloadService;
    /**
     * Built eagerly at class load, so the constructor's directory and storage setup runs once, the
     * first time FontManager is touched.
     */
    public static volatile FontManager instance = new FontManager();
    /**
     * URLs whose download has started but not yet reached onNext or onError; only contains, add
     * and remove are used, so its priority ordering plays no part.
     */
    public PriorityBlockingQueue<String> downloadQueue;
    public CIPStorageCenter storage;
    /**
     * Written by the map step when a save fails and read in onNext when the result is false;
     * starts as an empty string.
     */
    public String lastError;
    /**
     * Absolute path of the font directory obtained from CIPStorageCenter and created in the
     * constructor; every saved font must resolve inside it.
     */
    public String fontDir;
    public static FontManager getInstance() {
        return instance;
    }

    public FontManager() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = FontManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4743782)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4743782);
            return;
        }
        this.downloadQueue = new PriorityBlockingQueue<>();
        lastError = "";
        this.downloadService = createRetrofit().create(FontDownloadService.class);
        fontDir = CIPStorageCenter.requestFilePath(AppContextHolder.getContext(), "waimai", "machpro_fonts", CIPStorageConfig.DEFAULT).getAbsolutePath();
        FileUtils.mkdirs(fontDir);
        storage = CIPStorageCenter.instance(AppContextHolder.getContext(), "waimai_takeout", 1);
    }
    public final Retrofit createRetrofit() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = FontManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2006436)) {
            return (Retrofit) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2006436);
        }
        Retrofit.Builder builder = new Retrofit.Builder();
        // Calls go through the shared raw call factory and come back as RxJava Observables, which
        // downloadFont needs for subscribeOn, timeout and map.
        return builder.baseUrl("http://fonts.example/").callFactory(RawCallFactorySingleton.getInstance("defaultokhttp")).addCallAdapterFactory(com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create()).build();
    }

    /**
     * timeout is in seconds; with a null callback the download still runs but nothing is reported,
     * otherwise the callback receives {success, errorMsg} on the main thread.
     */
    public void downloadFont(String fontUrl, String fontFamily, MPJSCallBack callback, long timeout) {
        Object[] objArr = {fontUrl, fontFamily, callback, timeout};
        ChangeQuickRedirect changeQuickRedirect = FontManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12652991)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12652991);
            return;
        }
        Observable<ResponseBody> observable = downloadService.downloadFont(fontUrl);
        // A URL already in the queue is being downloaded; skip it.
        if (!downloadQueue.contains(fontUrl)) {
            downloadQueue.add(fontUrl);
            // The network read and the file work in map run off the main thread; only the
            // subscriber runs on the main thread, after observeOn.
            observable.subscribeOn(Schedulers.from(Jarvis.obtainExecutor()))
                    .timeout(timeout, TimeUnit.SECONDS)
                    .map(new Func1<ResponseBody, Boolean>() {
                        @Override
                        public Boolean call(ResponseBody body) {
                            try {
                                // createTempFile creates the file on disk, which saveToTempFile
                                // requires because it rejects a temp file that does not exist.
                                File tempFile = File.createTempFile("mach-", ".ttf", FileUtils.getTempDir(AppContextHolder.getContext()));
                                if (!saveToTempFile(body, tempFile)) {
                                    lastError = "MachPro字体临时文件创建失败";
                                    return false;
                                }

                                // For example family "Bold" gives fontDir/Bold.ttf, the same path
                                // that isFontCached and getFontPath later read back from storage.
                                String fontPath = fontDir + File.separator + fontFamily + ".ttf";
                                // Refuses a family name that leaves the directory: "../x" makes
                                // fontDir/../x.ttf, which canonicalizes outside fontDir.
                                if (!isInsideFontDir(fontPath)) {
                                    tempFile.delete();
                                    lastError = "MachPro字体路径无效";
                                    return false;
                                }
                                if (!FileUtils.move(tempFile.getAbsolutePath(), fontPath)) {
                                    lastError = "MachPro字体文件移动失败";
                                    return false;
                                }

                                // The mapping is written last, after the move succeeded, so a
                                // failure at any earlier step leaves the stored path for this
                                // family unchanged.
                                if (!storage.setString(fontFamily, fontPath)) {
                                    lastError = "MachPro字体SP存储失败";
                                    return false;
                                }

                                return true;
                            } catch (IOException e) {
                                lastError = "MachPro字体下载失败" + e.getMessage();
                                return false;
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onError(Throwable e) {
                            // Errors, including the timeout, free the URL for a later retry and
                            // report the failure to the callback.
                            downloadQueue.remove(fontUrl);
                            if (callback != null) {
                                MachMap data = new MachMap();
                                data.put("success", false);
                                data.put("errorMsg", "MachPro字体下载失败" + e.getMessage());
                                callback.invoke(data);
                            }
                        }

                        @Override
                        public void onCompleted() {
                            
                        }

                        @Override
                        public void onNext(Boolean result) {
                            downloadQueue.remove(fontUrl);
                            if (callback != null) {
                                MachMap data = new MachMap();
                                data.put("success", result);
                                data.put("errorMsg", result ? "字体下载成功" : lastError);
                                callback.invoke(data);
                            }
                        }
                    });
        }
    }

    /**
     * Canonicalizes both paths so ".." segments and symbolic links are resolved, then requires the
     * target to start with the base plus a separator; the separator keeps a sibling such as
     * "/data/fonts2" from passing as inside "/data/fonts".
     */
    private boolean isInsideFontDir(String path) throws IOException {
        String base = new File(fontDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * True only when a path is stored for the family and a file still exists there; a deleted file
     * counts as not cached even though its mapping remains.
     */
    public boolean isFontCached(String fontFamily) {
        Object[] objArr = {fontFamily};
        ChangeQuickRedirect changeQuickRedirect = FontManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11186983)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11186983);
        }
        String filePath = storage.getString(fontFamily, "");
        if (!TextUtils.isEmpty(filePath)) {
            return new File(filePath).exists();
        }
        return false;
    }

    /**
     * Returns the stored path without checking the file, or the empty string when no path was ever
     * saved for the family.
     */
    public String getFontPath(String fontFamily) {
        Object[] objArr = {fontFamily};
        ChangeQuickRedirect changeQuickRedirect = FontManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6834918)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6834918);
        }
        return storage.getString(fontFamily, "");
    }

    /**
     * Copies the response body into an existing temp file and returns false on any exception or
     * length mismatch, logging the cause; both streams are closed in finally whatever the outcome.
     */
    public final boolean saveToTempFile(ResponseBody body, File tempFile) {
        Object[] objArr = {body, tempFile};
        ChangeQuickRedirect changeQuickRedirect = FontManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9344727)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9344727);
        }
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            if (tempFile == null || !tempFile.exists()) {
                MPLog.error("临时文件不存在");
                return false;
            }
            is = body.source();
            fos = new FileOutputStream(tempFile);
            long total = FileUtils.copy(is, fos);
            // sync forces the written bytes to storage before the file is moved into fontDir.
            fos.getFD().sync();
            // A short copy means the download was incomplete.
            if (total != body.contentLength()) {
                MPLog.error("网络流保存到文件，长度不相等");
                return false;
            }
        } catch (Exception e) {
            MPLog.error("save2TempFile" + e.getMessage());
            return false;
        } finally {
            FileUtils.closeQuietly(is);
            FileUtils.closeQuietly(fos);
        }
        return true;
    }
}
