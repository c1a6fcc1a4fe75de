/*
 * Represents one offline package file for a business id and version, kept as a .dio file in a
 * per-business directory and paired with an expected MD5 and a compatibility info record that
 * StorageUtils persists. Factories build an instance from a path or a version, prepare copies a
 * source file into place, checkAvailable and isUsable decide whether the file may be read, and
 * verifyAsync forces a fresh check. Availability needs both a compatibility test on the info
 * record and an MD5 comparison, HornConfigManager can switch either one off, and the outcome is
 * cached in available. copyFile, canReadAndUpdate and deleteFile lock the same instance, and once
 * a read is granted readingFlag stays set, so the file is neither replaced nor deleted afterwards.
 * Slow work runs in AsyncTasks on a Jarvis executor, and results reach the main thread through
 * mainHandler when the caller asks for it.
 */
package com.meituan.android.recce.offline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.AppEnvProvider;
import com.meituan.android.recce.RecceManager;
import com.meituan.android.recce.abtest.HornConfigManager;
import com.meituan.android.recce.utils.DebugUtils;
import com.meituan.android.recce.utils.GsonProvider;
import com.meituan.android.recce.utils.HornConfigHelper;
import com.meituan.android.recce.utils.StorageUtils;
import com.meituan.dio.easy.DioRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * recce 离线包文件
 */
public class RecceOfflineFile2 implements RecceOfflineFile {

    private static final String TAG = "RecceOfflineFileHorn";

    static {
        PaladinFacade.recordId(-836105295948712413L);
    }
    /**
     * Shared by every method that starts with a PatchProxy.isSupport check: when that check
     * passes, the call goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 业务方 ID
     */
    public String businessId;

    /**
     * 离线包版本
     */
    public String version;

    /**
     * 当前离线包是否有线程正在读取
     */
    public volatile boolean readingFlag;


    /**
     * 当前离线包是否可用
     */
    public volatile boolean available;

    /**
     * 当前离线包文件 Hash
     */
    public String md5;

    /**
     * Defaults come from the constructor, and setRecceOfflineInfo replaces them only with
     * non-negative values from the info record.
     */
    public int propMajorVersion;
    public int propMinorVersion;

    /**
     * 当前离线包的附加信息
     */
    public RecceOfflineInfo recceOfflineInfo;

    /**
     * 缓存本地文件路径
     */
    public String filePath;

    /**
     * Set by checkAvailable and read by canReadCallBack and notifyCanReadCallback, so a later
     * checkAvailable call replaces the listener those paths notify.
     */
    public OfflineListener canReadCallback;

    /**
     * Every instance creates its own Handler on the main looper, which is how results from
     * background threads reach the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public RecceOfflineFile2() {
        propMajorVersion = 1;
        propMinorVersion = 7;
    }

    /**
     * A missing path is reported as a download error together with the free internal and external
     * space, and no instance is created. Otherwise the version comes from the file name, so
     * "/dir/2_0_1.dio" yields version "2.0.1", and the stored MD5 is loaded under the key
     * "biz2.0.1" for business "biz".
     */
    public static RecceOfflineFile2 fromFilePath(Context context, String businessId, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            long availableSizeInternal = FileUtils.getInternalAvailableSize();
            long availableSizeExternal = FileUtils.getExternalAvailableSize();
            Log.e(TAG, "newRecceOfflineFileWithFilePath: availableSize is " + availableSizeInternal);
            HashMap<String, Object> map = new HashMap<>();
            map.put("wasm_name", businessId);
            map.put("internal_available_size", availableSizeInternal);
            map.put("external_available_size", availableSizeExternal);
            OfflineReporter2.reportEvent(context, "recce_offline_file_download_error", map);
            return null;
        }

        // The file is not required to exist here, and availability is left false until a check
        // runs.
        RecceOfflineFile2 recceOfflineFile = new RecceOfflineFile2();

        File file = new File(filePath);
        recceOfflineFile.businessId = businessId;
        recceOfflineFile.version = versionFromFile(file);
        recceOfflineFile.filePath = filePath;
        String key = concatBusinessVersion(businessId, recceOfflineFile.version);
        recceOfflineFile.md5 = StorageUtils.getString(context, key);

        return recceOfflineFile;

    }

    /**
     * buildFilePath returns null when the business directory cannot be obtained or created, and
     * that case is reported with the version added and yields null.
     */
    public static RecceOfflineFile2 fromVersion(Context context, String businessId, String version) {
        RecceOfflineFile2 recceOfflineFile = new RecceOfflineFile2();
        recceOfflineFile.businessId = businessId;
        recceOfflineFile.version = version;
        recceOfflineFile.filePath = buildFilePath(context, recceOfflineFile.businessId, recceOfflineFile.version);
        if (TextUtils.isEmpty(recceOfflineFile.filePath)) {
            long availableSizeInternal = FileUtils.getInternalAvailableSize();
            long availableSizeExternal = FileUtils.getExternalAvailableSize();
            Log.e(TAG, "newRecceOfflineFileWithVersion: availableSize is " + availableSizeInternal);
            HashMap<String, Object> map = new HashMap<>();
            map.put("wasm_version", version);
            map.put("wasm_name", businessId);
            map.put("internal_available_size", availableSizeInternal);
            map.put("external_available_size", availableSizeExternal);
            OfflineReporter2.reportEvent(context, "recce_offline_file_download_error", map);
            return null;
        }
        String key = concatBusinessVersion(businessId, version);
        recceOfflineFile.md5 = StorageUtils.getString(context, key);

        return recceOfflineFile;
    }

    /**
     * A plain substring test, so any path that contains the business directory string matches,
     * including files inside nested folders. getBusinessDir may create the directory as a side
     * effect.
     */
    public static boolean matchesBusinessDir(Context context, String businessId, String filePath) {
        if (filePath == null) {
            return false;
        }
        String businessDir = getBusinessDir(context, businessId);
        if (TextUtils.isEmpty(businessDir)) {
            return false;
        }
        return filePath.contains(businessDir);
    }

    /**
     * Any exception from CIPStorageCenter, or a null directory that then throws on exists(), is
     * swallowed and gives null. A directory that exists or can be created gives its absolute path.
     */
    public static String getBusinessDir(Context context, String businessId) {
        try {
            File targetDir = CIPStorageCenter.requestFilePath(
                    context,
                    "jinrong_wasai",
                    "offline_" + businessId, CIPStorageConfig.DEFAULT);
            if (targetDir.exists() || targetDir.mkdirs()) {
                return targetDir.getAbsolutePath();
            } else {
                return null;
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Dots in the version become underscores: version "1.2.3" maps to businessDir + "/1_2_3.dio",
     * which versionFromFile turns back into "1.2.3".
     */
    public static String buildFilePath(Context context, String businessId, String version) {
        String businessDir = getBusinessDir(context, businessId);
        if (TextUtils.isEmpty(businessDir)) {
            return null;
        }
        return businessDir + File.separator + version.replace(".", "_") + ".dio";
    }

    /**
     * Loads lazily and caches in the field. Later calls return the cached object even if the
     * stored JSON changes, and an empty stored string returns null without caching anything.
     */
    public RecceOfflineInfo getRecceOfflineInfo(Context context) {
        if (recceOfflineInfo != null) {
            return recceOfflineInfo;
        }
        String key = getInfoKey();
        String infoJsonString = StorageUtils.getString(context, key);
        if (TextUtils.isEmpty(infoJsonString)) {
            return null;
        }
        recceOfflineInfo = HornConfigHelper.parseConfig(context, infoJsonString, new TypeToken<RecceOfflineInfo>() {
        });
        return recceOfflineInfo;
    }

    @Override
    public String getBusinessId() {
        return businessId;
    }

    /**
     * Returns the in-memory MD5 only; context is not used, and the value may be null until
     * fromFilePath, fromVersion, hashCheck or setMd5 fills it.
     */
    @Override
    public String getHash(Context context) {
        return md5;
    }

    @Override
    public boolean isAvailable() {
        return available;
    }

    @Override
    public void verifyAsync(Context context, AvailabilityCallback callback) {
        Log.d(TAG, "asyncForceCheckAvailable： recceOfflineFile is " + this);
       new ForceCheckTask(context, this, callback).executeOnExecutor(Jarvis.obtainExecutor());
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getPath(Context context) {
        return getFilePath();
    }

    public boolean fileExists() {
        return new File(filePath).exists();
    }

    /**
     * 检查当前资源的hash和记录的hash是否匹配
     * @param context
     * @return true: 匹配； false: 不匹配
     */
    public final boolean hashCheck(Context context) {
        //如果没有文件肯定校验失败
        Log.d(TAG, "hashCheck: recceOfflineFile is " + this);
        // A missing file fails the check even when no expected hash is known.
        if (!new DioRequest(filePath).exists()) {
            Log.d(TAG, "hashCheck result: recceOfflineFile is " + this + " result is false");
            return false;
        }
        //检查是否有从 horn 拿到 hash
        if (TextUtils.isEmpty(md5)) {
            //获取拿不到同步一次 hash 再拿
            if (!TextUtils.isEmpty(HashHornManager.getConfigValue(this.businessId, this.version))) {
                // md5 is assigned before setMd5 runs, so setMd5 sees a non-null value and leaves
                // available as it was; setMd5 also persists the value for later instances.
                md5 = HashHornManager.getConfigValue(this.businessId, this.version);
                setMd5(context, md5);
            }
        }
        //如果还是没有，默认不卡
        if (TextUtils.isEmpty(md5)) {
            // With no expected hash anywhere, the file passes without being read.
            Log.d(TAG, "hashCheck result: recceOfflineFile is " + this + " result is true");
            return true;
        }
        //如果有，取md5值校验
        try {
            // Reads the whole file to compute its MD5, which is why callers are told to stay off
            // the UI thread. The comparison is an exact string match, so letter case must agree
            // with the stored value.
            InputStream inputStream = new FileInputStream(filePath);
            String fileHash = RecceOfflineFileUtil.computeMd5(inputStream);
            Log.d(TAG, "hashCheck：" + "businessId is " + businessId +
                    " version is " + version + " fileHash is " + fileHash);
            boolean result = TextUtils.equals(md5, fileHash);
            Log.d(TAG, "hashCheck result: recceOfflineFile is " + this + " result is " + result);
            return result;
        } catch (Exception e) {
            // Any read or hashing failure counts as a mismatch.
            Log.d(TAG, e.getMessage(), e);
            return false;
        }
    }

    /**
     * Does nothing when context is null or the key would be incomplete; the in-memory md5 field
     * keeps its value.
     */
    public final void removeMd5(Context context) {
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(businessId) && !TextUtils.isEmpty(version)) {
            String key = getMd5Key();
            StorageUtils.remove(context, key);
        }
    }

    /**
     * Same guards as removeMd5; the cached recceOfflineInfo field is not cleared.
     */
    public final void removeInfo(Context context) {
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(businessId) && !TextUtils.isEmpty(version)) {
            String key = getInfoKey();
            StorageUtils.remove(context, key);
        }
    }

    /**
     * A null info removes the stored record. Serialization or storage errors are logged and
     * swallowed, so the caller cannot tell that the save failed.
     */
    public final void saveInfo(Context context, RecceOfflineInfo info) {
        if (info == null) {
            removeInfo(context);
        } else {
            try {
                StorageUtils.putString(context, getInfoKey(), GsonProvider.getGson().toJson(info));
            } catch (Exception e) {
                Log.d(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Picks the expected MD5 for this app out of the info record. Without an AppEnvProvider, debug
     * builds throw so the missing Recce setup shows at once, while release builds log and leave
     * md5 untouched.
     */
    public final void applyMd5FromInfo(Context context, RecceOfflineInfo info) {
        if (info == null) {
            return;
        }
        AppEnvProvider recceAppEnvProvider = RecceManager.getAppEnvProvider();
        if (recceAppEnvProvider == null) {
            if (DebugUtils.isDebug(context)) {
                throw new RuntimeException("recceAppEnvProvider 为空，请检查是否已经初始化 Recce");
            } else {
                Log.e(TAG, "recceAppEnvProvider 为空，请检查是否已经初始化 Recce");
            }
            return;
        }

        // The map is keyed by platform. Each value is a list of maps from app name to MD5, and
        // only the "android" entry is consulted here.
        HashMap<String, List<HashMap<String, String>>> md5Data = info.getMd5();
        if (md5Data == null) {
            Log.w(TAG, "下发的 Horn 配置没有携带 MD5");
            return;
        }

        List<HashMap<String, String>> md5List = md5Data.get("android");
        if (md5List == null || md5List.size() == 0) {
            Log.w(TAG, "下发的 Horn 配置没有携带 MD5");
            return;
        }

        // The first list entry with a non-empty MD5 for this app name wins, and later entries are
        // ignored. If no entry matches, md5 keeps its current value.
        for (HashMap<String, String> item : md5List) {
            String newMd5 = item.get(recceAppEnvProvider.getAppName());
            if (!TextUtils.isEmpty(newMd5)) {
                setMd5(context, newMd5);
                return;
            }
        }
    }

    /**
     * Going from no hash to a hash clears available, so the next non-forced isAvailable re-runs
     * hashCheck instead of trusting an earlier pass that had nothing to compare. A null value is
     * stored as well and does not touch available.
     */
    public void setMd5(Context context, String value) {
        if (this.md5 == null && value != null) {
            available = false;
        }
        this.md5 = value;
        String key = getMd5Key();
        StorageUtils.putString(context, key, value);
        Log.d(TAG, "setMd5：recceOfflineFile is " + this);
    }

    public void setRecceOfflineInfo(Context context, RecceOfflineInfo recceOfflineInfo) {
        // Compares by reference, so an equal but distinct info object is still saved and applied
        // again.
        if (this.recceOfflineInfo == recceOfflineInfo) {
            return;
        }
        this.recceOfflineInfo = recceOfflineInfo;
        saveInfo(context, recceOfflineInfo);
        // A null info is persisted as a removal, but md5 and the prop versions keep their current
        // values.
        if (recceOfflineInfo == null) {
            return;
        }
        applyMd5FromInfo(context, recceOfflineInfo);
        // A negative value keeps the current version, which starts as 1 and 7 from the
        // constructor.
        if (recceOfflineInfo.getPropMajorVersion() >= 0) {
            this.propMajorVersion =  recceOfflineInfo.getPropMajorVersion();
        }
        if (recceOfflineInfo.getPropMinorVersion()>= 0) {
            this.propMinorVersion = recceOfflineInfo.getPropMinorVersion();
        }
    }


    /**
     * On the main thread the check moves to a CanReadTask. On any other thread it runs right away
     * under the instance lock, and dispatchCanRead sends the result to the main thread, whatever
     * callBackOnMainThread says.
     */
    @Override
    public void checkAvailable(Context context, boolean callBackOnMainThread, OfflineListener callback) {
        Log.d(TAG, "asyncCanRead： recceOfflineFile is " + this);
        long startTime = System.currentTimeMillis();
        // Stored for canReadCallBack; the callbacks in this method go through dispatchCanRead,
        // which takes the listener as an argument.
        this.canReadCallback = callback;
        boolean result = false;
        if (isMainThread()) {
            CanReadTask task = new CanReadTask(context, this, callBackOnMainThread, startTime);
            task.callback = callback;
            task.executeOnExecutor(Jarvis.obtainExecutor());
        } else {
            result = canReadAndUpdate(context);
            if (callBackOnMainThread) {
                dispatchCanRead(callback, result, startTime);
            } else {
                dispatchCanRead(callback, result, startTime);
            }
        }
    }


    /**
     * Blocking and may hash the whole file; a true result also sets readingFlag through
     * canReadAndUpdate.
     */
    @Override
    public boolean isUsable(Context context) {
        Log.d(TAG, "syncCanRead： recceOfflineFile is " + this);
        long startTime = System.currentTimeMillis();
        boolean result = canReadAndUpdate(context);
        Log.d(TAG, "syncCanRead： recceOfflineFile is " + this + " result is " + result + " duration is " + (System.currentTimeMillis() - startTime) + " " + this);
        return result;
    }

    /**
     * Mirrors checkAvailable: a main-thread caller gets a PrepareTask, and any other caller runs
     * copyFile on the current thread.
     */
    @Override
    public void prepare(Context context, String filePath, boolean callBackOnMainThread, PackageResultListener callback) {
        Log.d(TAG, "asyncPrepare： recceOfflineFile is " + this);
        if (isMainThread()) {
            PrepareTask task = new PrepareTask(context, this, filePath, callback, callBackOnMainThread);
            task.executeOnExecutor(Jarvis.obtainExecutor());
        } else {
            boolean result = copyFile(context, filePath);
            if (callback == null) {
                return;
            }
            // In this branch the current thread is never the main thread, so a main-thread
            // callback is always posted through mainHandler and any other callback runs here.
            if (callBackOnMainThread && !isMainThread()) {
                mainHandler.post(ResourceActionTask.create(this, callback, result));
            } else {
                callback.onPackageResult(this, result);
            }

        }
    }

    /**
     * 是否可用，该过程会进行 Hash 校验，应该在子线程调用
     *
     * @return 是否可用
     */
    public final boolean isAvailable(Context context, boolean force) {
        // Only a warning; the check still runs on the main thread if called there.
        if (isMainThread()) {
            Log.w(TAG, "available: 该方法比较耗时，最好是在非 UI 线程执行");
        }
        Log.d(TAG, "available: recceOfflineFile is " + this + " forceCheck is " + force);
        if (force) {
            // A forced check skips the cache and does not write available, so it never marks the
            // file good or bad for later calls.
            return isCompatible(context) && hashCheck(context);
        }
        // Once set, available short-circuits both compatibility and hash checks until setMd5 or
        // deleteFile clears it.
        if (available) {
            return true;
        }

        if (!isCompatible(context)) {
            return false;
        }

        //不采取 hash 校验策略直接返回可用
        if (!HornConfigManager.checkRecceOfflineHash(context)) {
            return true;
        }

        // Caches the hash result. A failure stores false, so the next call repeats the hash.
        available = hashCheck(context);
        return available;
    }

    /**
     * Holds the same lock as copyFile and deleteFile, so a file being copied or deleted is not
     * checked halfway. After the first success readingFlag latches true; nothing in this class
     * resets it, and later calls return true without touching the disk.
     */
    public final synchronized boolean canReadAndUpdate(Context context) {
        Log.d(TAG, "canReadAndUpdate： recceOfflineFile is " + this);
        if (readingFlag) {
            Log.d(TAG, "canReadAndUpdate result： recceOfflineFile is " + this + " result is true");
            return true;
        }
        File file = new File(filePath);
        if (file.exists()) {
            // The non-forced check: a previously cached pass, or a fresh compatibility and hash
            // test.
            if (isAvailable(context, false)) {
                this.readingFlag = true;
                Log.d(TAG, "canReadAndUpdate result： recceOfflineFile is " + this + " result is true");
                return true;
            } else {
                // A file that fails is deleted, which also drops its stored MD5 and info; the
                // result stays false even if deletion fails.
                deleteFile(context);
            }
        }
        Log.d(TAG, "canReadAndUpdate result： recceOfflineFile is " + this + " result is false");
        return false;
    }

    /**
     * Notifies the listener saved in canReadCallback, on the current thread when that is the main
     * thread and otherwise by posting a CacheUpdateTask to mainHandler. The elapsed time in the
     * log is measured from startTime.
     */
    public final void canReadCallBack(boolean result, long startTime) {
        Log.d(TAG, "canReadCallBack： recceOfflineFile is " + this + " success is " + result + " duration is " + (System.currentTimeMillis() - startTime));
        if (canReadCallback == null) {
            return;
        }
        if (isMainThread()) {
            canReadCallback.onResult(result, this);
        } else {
            mainHandler.post(CacheUpdateTask.create(this, result));
        }
    }

    /**
     * Like canReadCallBack, but uses the listener passed in, so a later checkAvailable replacing
     * canReadCallback cannot redirect a pending result. Off the main thread the result is always
     * posted to mainHandler.
     */
    private void dispatchCanRead(final OfflineListener listener, final boolean result, long startTime) {
        Log.d(TAG, "canReadCallBack： recceOfflineFile is " + this + " success is " + result + " duration is " + (System.currentTimeMillis() - startTime));
        if (listener == null) {
            return;
        }
        if (isMainThread()) {
            listener.onResult(result, this);
        } else {
            final RecceOfflineFile2 file = this;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(result, file);
                }
            });
        }
    }


    /**
     * 版本兼容性检测
     * 如果当前没有兼容信息，默认通过
     *
     * @return 兼容结果
     */
    public final boolean isCompatible(Context context) {
        if (!HornConfigManager.checkRecceOfflineCompatible(context)) {
            return true;
        }
        RecceOfflineInfo recceOfflineInfo = getRecceOfflineInfo(context);
        if (recceOfflineInfo == null) {
            return true;
        }
        boolean compatible = recceOfflineInfo.compatible(context);
        Log.d(TAG, "compatible " + compatible + " " + this);
        return compatible;
    }


    /**
     * 复制文件
     * 这个方法会修改目标位置的离线包文件
     * 所以需要进行加锁防止读取时文件被覆盖
     *
     * @return 复制结果
     */
    public final synchronized boolean copyFile(Context context, String sourceFilePath) {
        Log.d(TAG, "copy： recceOfflineFile is " + this);
        // A file already granted for reading is treated as prepared and is never overwritten.
        if (readingFlag) {
            Log.d(TAG, "copy result： recceOfflineFile is " + this + " result is true");
            return true;
        }
        //获取离线包目录
        if (TextUtils.isEmpty(filePath)) {
            Log.e(TAG, "copy result： recceOfflineFile is " + this + " filePath is null");
            return false;
        }
        File targetFile = new File(filePath);
        if (targetFile.exists()) {
            // An existing valid target is kept without reading the source. An invalid one must be
            // deleted first, and a failed delete aborts the copy.
            if (isAvailable(context, false)) {
                Log.d(TAG, "copy result： recceOfflineFile is " + this + " result is true");
                return true;
            } else if (!deleteFile(context)) {
                Log.d(TAG, "copy result： recceOfflineFile is " + this + " result is false");
                return false;
            }
        }

        File sourceFile = new File(sourceFilePath);
        if (!sourceFile.exists()) {
            Log.d(TAG, "copy result： recceOfflineFile is " + this + " result is false");
            return false;
        }

        try {
            // createNewFile returns false when a file already exists at the target, so the copy
            // only proceeds into a freshly created file.
            if (!targetFile.createNewFile()) {
                Log.d(TAG, "copy result： recceOfflineFile is " + this + " result is false");
                return false;
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage(), e);
            Log.d(TAG, "copy result： recceOfflineFile is " + this + " result is false");
            return false;
        }
        // The checks run in order and stop at the first failure. isUsable re-enters the lock
        // through canReadAndUpdate, which on success also sets readingFlag, so a freshly prepared
        // file is latched for reading. Any failure deletes the partial target together with its
        // stored MD5 and info.
        if (FileUtils.copyFile(sourceFilePath, filePath) && isCompatible(context) && isUsable(context)) {
            available = true;
            Log.d(TAG, "copy result： recceOfflineFile is " + this + " result is true");
            return true;
        }
        deleteFile(context);
        Log.d(TAG, "copy result： recceOfflineFile is " + this + " result is false");
        return false;
    }

    /**
     * 删除离线文件
     * 因为有覆写操作，这里需要加锁，避免其他线程读取文件
     */
    public synchronized boolean deleteFile(Context context) {
        Log.d(TAG, "deleteFile： recceOfflineFile is " + this);
        if (readingFlag) {
            return true;
        }
        available = false;
        File file = new File(filePath);
        if (file.exists()) {
            boolean result = file.delete();
            if (result) {
                removeMd5(context);
                removeInfo(context);
            }
            return result;
        }

        return true;
    }


    /**
     * Compares loopers, so it is true only on the main thread; a background thread without a
     * looper has a null myLooper and returns false.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }


    /**
     * Calls the stored listener on the current thread; CacheUpdateTask runs it from mainHandler,
     * so it reaches the listener on the main thread.
     */
    public static void notifyCanReadCallback(RecceOfflineFile2 file, boolean success) {
        if (file.canReadCallback != null) {
            file.canReadCallback.onResult(success, file);
        }
    }

    
    /**
     * Runs canReadAndUpdate on the executor. async holds callBackOnMainThread from checkAvailable
     * and selects whether the result is dispatched from doInBackground or from onPostExecute.
     */
    public static class CanReadTask extends AsyncTask<Object, Integer, Boolean> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public RecceOfflineFile2 owner;
        public boolean async;
        public long startTime;
        public OfflineListener callback;
        /**
         * Holds the application context taken in the constructor, so the task does not keep an
         * Activity alive while it runs.
         */
        @SuppressLint("StaticFieldLeak")
        public Context context;

        public CanReadTask(Context context, RecceOfflineFile2 target, boolean async, long startTime) {
            if (PatchProxy.isSupport(new Object[]{context, target, async, startTime}, this, changeQuickRedirect, 11778688)) {
                PatchProxy.accessDispatch(new Object[]{context, target, async, startTime}, this, changeQuickRedirect, 11778688);
                return;
            }
            owner = target;
            this.async = async;
            this.startTime = startTime;
            // A null context leaves this.context null, and the later checks receive null.
            if (context != null) {
                this.context = context.getApplicationContext();
            }
        }

        @Override
        public Boolean doInBackground(Object... objects) {
            if (PatchProxy.isSupport(new Object[]{objects}, this, changeQuickRedirect, 15326601)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{objects}, this, changeQuickRedirect, 15326601);
            }
            // When async is false the result is dispatched here on the worker thread, and
            // dispatchCanRead posts it to mainHandler because this is not the main thread.
            boolean value = checkCanRead(owner, context);
            if (!async) {
                owner.dispatchCanRead(callback, value, startTime);
            }
            return value;
        }

        @Override
        public void onPostExecute(Boolean result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 12725584)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 12725584);
                return;
            }
            super.onPostExecute(result);
            if (async) {
                // A null result from the task counts as false.
                owner.dispatchCanRead(callback, result != null && result, startTime);
            }
        }
    }

    /**
     * Runs copyFile on the executor and reports to the listener either straight from the worker
     * thread or from onPostExecute on the main thread, chosen by callBackOnMainThread.
     */
    public static class PrepareTask extends AsyncTask<Void, Void, Boolean> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public RecceOfflineFile2 owner;
        public String filePath;
        public PackageResultListener callback;
        public boolean callBackOnMainThread;
        @SuppressLint("StaticFieldLeak")
        public Context context;

        public PrepareTask(Context context, RecceOfflineFile2 recceOfflineFile, String filePath, PackageResultListener resultListener, boolean callBackOnMainThread) {
            if (PatchProxy.isSupport(new Object[]{context, recceOfflineFile, filePath, resultListener, callBackOnMainThread}, this, changeQuickRedirect, 12134242)) {
                PatchProxy.accessDispatch(new Object[]{context, recceOfflineFile, filePath, resultListener, callBackOnMainThread}, this, changeQuickRedirect, 12134242);
                return;
            }
            this.owner = recceOfflineFile;
            this.filePath = filePath;
            this.callback = resultListener;
            this.callBackOnMainThread = callBackOnMainThread;
            if (context != null) {
                this.context = context.getApplicationContext();
            }
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            if(PatchProxy.isSupport(new Object[]{voids}, this, changeQuickRedirect, 15846599)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{voids}, this, changeQuickRedirect, 15846599);
            }
            boolean value = copyFileFrom(owner, context, filePath);
            // Without a main-thread request the listener is called from the worker thread, before
            // onPostExecute.
            if (!callBackOnMainThread && callback != null) {
                Log.d(TAG, "asyncPrepare result: recceOfflineFile is " + this + " result is " + value + " callBackOnMainThread is false");
                callback.onPackageResult(owner, value);
            }
            return value;
        }

        @Override
        public void onPostExecute(Boolean result) {
            if(PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 5608336)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 5608336);
                return;
            }
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, so this branch gives the main-thread
            // delivery.
            if (callBackOnMainThread && callback != null) {
                Log.d(TAG, "asyncPrepare result: recceOfflineFile is " + this + " result is " + result + " callBackOnMainThread is true");
                callback.onPackageResult(owner, result);
            }
        }
    }

    /**
     * Runs the forced availability check used by verifyAsync and hands the Boolean to an
     * AvailabilityCallback on the main thread.
     */
    public static class ForceCheckTask extends AsyncTask<Void, Void, Boolean> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public RecceOfflineFile2 owner;
        public AvailabilityCallback callback;
        @SuppressLint("StaticFieldLeak")
        public Context context;

        public ForceCheckTask(Context context, RecceOfflineFile2 recceOfflineFile, AvailabilityCallback callback) {
            if (PatchProxy.isSupport(new Object[]{context, recceOfflineFile, callback}, this, changeQuickRedirect, 5211756)) {
                PatchProxy.accessDispatch(new Object[]{context, recceOfflineFile, callback}, this, changeQuickRedirect, 5211756);
                return;
            }
            owner = recceOfflineFile;
            this.callback = callback;
            if (context != null) {
                this.context = context.getApplicationContext();
            }
        }

        @Override
        public Boolean doInBackground(Void... params) {
            if(PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 14283569)) {
                return (Boolean)PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 14283569);
            }
            // A missing file reports false without any compatibility or hash work. Otherwise the
            // forced check runs, which never changes the cached available flag.
            if (new File(getFilePathOf(owner)).exists()) {
                return availableCheck(owner, context, true);
            }
            return Boolean.FALSE;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            if(PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, 1709653)) {
                PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, 1709653);
                return;
            }
            super.onPostExecute(aBoolean);
            Log.d(TAG, "asyncForceCheckAvailable： recceOfflineFile is " + owner + " success is " + aBoolean);
            if (callback != null) {
                // A null callback is skipped and the check result is only logged.
                callback.onAvailabilityChecked(aBoolean);
            }
        }
    }


    /**
     * 资源操作task
     */
    public static void notifyPrepareResult(RecceOfflineFile2 recceOfflineFile, PackageResultListener callback, boolean result) {
        callback.onPackageResult(recceOfflineFile, result);
    }

/**
 * 资源校验task
 */
    public static void notifyCanReadResult(RecceOfflineFile2 recceOfflineFile, boolean result, long startTime) {
        recceOfflineFile.canReadCallBack(result, startTime);
    }

    /**
     * @PrivateMethod local inner call
     */
    public static boolean checkCanRead(RecceOfflineFile2 recceOfflineFile, Context context){
        return recceOfflineFile.canReadAndUpdate(context);
    }

    /**
     * @PrivateMethod local inner call
     */
    public static void callCanReadCallBack(RecceOfflineFile2 recceOfflineFile, boolean result, long startTime) {
        recceOfflineFile.canReadCallBack(result, startTime);
    }

    /**
     * @PrivateMethod local inner call
     */
    public static String getFilePathOf(RecceOfflineFile2 recceOfflineFile) {
        return recceOfflineFile.getFilePath();
    }

    /**
     * @PrivateMethod local inner call
     */
    public static boolean availableCheck(RecceOfflineFile2 recceOfflineFile, Context context, boolean forceCheck) {
       return recceOfflineFile.isAvailable(context, forceCheck);
    }

    /**
     * @PrivateMethod local inner call
     */
   public static boolean copyFileFrom(RecceOfflineFile2 recceOfflineFile, Context context, String sourceFilePath) {
       return recceOfflineFile.copyFile(context, sourceFilePath);
   }

    /**
     * @PrivateMethod local inner call
     *
     */
    public static String concatBusinessVersion(String businessId, String version) {
        if (PatchProxy.isSupport(new Object[]{businessId, version}, null, changeQuickRedirect, 4334573)) {
            return (String) PatchProxy.accessDispatch(new Object[]{businessId, version}, null, changeQuickRedirect, 4334573);
        }
        return businessId + version;
    }
    /**
     * @PrivateMethod local inner call
     */
    public static String versionFromFile(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, 8543707)) {
            return (String) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, 8543707);
        }
        return file.getName().replace(".dio", "").replace("_", ".");
    }

    public final String getFilePath() {
        return filePath;
    }

    /**
     * Extends the MD5 key with a fixed suffix so the info record and the MD5 are stored under
     * different keys for the same business and version.
     */
    public final String getInfoKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7330876)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7330876);
        }
        return businessId + version + "re_of_in";
    }

    public final String getMd5Key() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6403698)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6403698);
        }
        return concatBusinessVersion(businessId, version);
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4675074)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4675074);
        } else {
            return "RecceOfflineFile{" + "businessId='" + this.businessId + '\'' + ", version='" +
                    this.version + '\'' + ", readingFlag=" + this.readingFlag + ", available=" +
                    this.available + ", md5='" + this.md5 + '\'' + ", propMajorVersion=" + this.propMajorVersion +
                    '\'' + ", propMinorVersion=" + this.propMinorVersion +
                    '\'' + ", recceOfflineInfo=" + this.recceOfflineInfo +
                    '\'' + ", filePath='" + this.filePath + '}';
        }
    }


    /**
     * Posted to mainHandler by canReadCallBack to deliver the result captured at creation time to
     * the stored canReadCallback.
     */
    private static class CacheUpdateTask implements Runnable{
        RecceOfflineFile2 recceOfflineFile;
        boolean result;

        private CacheUpdateTask(RecceOfflineFile2 instance, boolean result){
            this.recceOfflineFile = instance;
            this.result = result;
        }

        static CacheUpdateTask create(RecceOfflineFile2 instance, boolean result){
            return new CacheUpdateTask(instance, result);
        }

        @Override
        public void run() {
            notifyCanReadCallback(recceOfflineFile, result);
        }
    }

    /**
     * Posted to mainHandler by prepare to hand the copy result to the given listener on the main
     * thread.
     */
    private static class ResourceActionTask implements Runnable{

        RecceOfflineFile2 recceOfflineFile;
        boolean result;
        PackageResultListener listener;

        private ResourceActionTask(RecceOfflineFile2 instance, PackageResultListener listener, boolean result){
            this.recceOfflineFile = instance;
            this.result = result;
            this.listener = listener;
        }

        static ResourceActionTask create(RecceOfflineFile2 instance, PackageResultListener listener, boolean result){
            return new ResourceActionTask(instance, listener, result);
        }

        @Override
        public void run() {
            notifyPrepareResult(recceOfflineFile, listener, result);
        }
    }

    /**
     * Carries a result and its start time into notifyCanReadResult, so canReadCallBack can log the
     * elapsed time when it runs.
     */
    private static class TimedRunnable implements Runnable {

        RecceOfflineFile2 recceOfflineFile;
        boolean result;
        long startTime;

        private TimedRunnable(RecceOfflineFile2 instance, boolean result, long startTime){
            this.recceOfflineFile = instance;
            this.result = result;
            this.startTime = startTime;
        }

        static TimedRunnable create(RecceOfflineFile2 instance, boolean result, long startTime){
            return new TimedRunnable(instance, result, startTime);
        }

        @Override
        public void run() {
            notifyCanReadResult(this.recceOfflineFile, this.result, this.startTime);
        }
    }
}
