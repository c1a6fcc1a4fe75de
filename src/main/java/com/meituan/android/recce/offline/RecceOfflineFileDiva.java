/*
 * Represents one offline file by business id, version, path and expected MD5 hash, and decides
 * whether it may be used. Availability combines a black-version check, a compatibility check on
 * info loaded from the path, and a hash comparison; HornConfigManager switches can turn off the
 * last two. A passing non-forced hash check is cached in the available field. On the main thread
 * the check runs in CheckAvailableTask on a Jarvis executor and reports through
 * AvailabilityCallbackAdapter and dispatchResult; off the main thread it runs inline. Most methods
 * first let PatchProxy take over the call when it reports support.
 */
package com.meituan.android.recce.offline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.abtest.HornConfigManager;
import com.meituan.dio.easy.DioRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;

public class RecceOfflineFileDiva implements RecceOfflineFile {
    /**
     * Static and shared by all instances; each guarded method passes it to PatchProxy.isSupport
     * together with its own numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8993473843876795762L);
    }

    /**
     * Bound to the main looper, so runnables posted to it, such as the ReloadRunnable from
     * dispatchResult, run on the UI thread. One instance is shared by all files.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public  String businessId;
    public  String version;
    public String path;
    /**
     * Expected MD5 of the file content; verifyHash compares it with the computed digest using
     * TextUtils.equals, which is case-sensitive.
     */
    public String hash;

    /**
     * Filled lazily by loadInfo and reused afterwards; toString prints whatever has been loaded so
     * far.
     */
    public RecceOfflineInfo info;

    /**
     * Set only by a non-forced checkAvailability that actually verified the hash. Once it is true,
     * later non-forced checks return true without touching the disk.
     */
    public boolean available;

    public RecceOfflineFileDiva(String businessId, String version, String path, String hash) {
        Object[] args = {businessId, version, path, hash};
        ChangeQuickRedirect changeQuickRedirect = RecceOfflineFileDiva.changeQuickRedirect;
        // When PatchProxy reports a replacement for this call, the replacement runs instead and
        // the assignments below are skipped; every guard in this class follows the same pattern.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1200858)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1200858);
            return;
        }
        this.businessId = businessId;
        this.version = version;
        this.path = path;
        this.hash = hash;
    }

    /**
     * Delivers the result on the main thread when requested from a background thread.
     */
    public static void dispatchResult(final RecceOfflineFileDiva file, final boolean force, final OfflineListener listener, final boolean result) {
        // Booleans are boxed as Byte values 1 or 0 so they fit the Object[] argument list handed
        // to PatchProxy.
        Object[] args = {file, new Byte(force ? (byte) 1 : (byte) 0), listener, new Byte(result ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = RecceOfflineFileDiva.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2053901)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2053901);
            return;
        }
        // Reposts only when force is set and the caller is off the main thread. For example,
        // force=true on a worker thread posts a ReloadRunnable carrying result to mainHandler,
        // while force=false or a call already on the main thread invokes the listener
        // synchronously.
        if (force && !file.isOnMainThread()) {
            // ReloadRunnable keeps result in its third slot, and notifyCallback passes that value
            // as the listener's success flag, so the listener sees the same value as in the direct
            // branch.
            mainHandler.post(ReloadRunnable.create(file, listener, result));
        } else {
            listener.onResult(result, file);
        }
    }


    @Override
    public void checkAvailable(Context context, boolean force, OfflineListener listener) {
        Object[] args = {context, new Byte(force ? (byte) 1 : (byte) 0), listener};
        ChangeQuickRedirect changeQuickRedirect = RecceOfflineFileDiva.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15433084)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15433084);
            return;
        }
        // A null listener makes the call a no-op: no check runs and nothing is cached.
        if (listener == null) {
            return;
        }
        // A black-listed business id and version pair fails at once and synchronously, before any
        // disk or hash work.
        if (BlackVersionsManager.getInstance().isBlackVersion(businessId, version)) {
            listener.onResult(false, this);
            return;
        }
        // From the main thread the check moves to a Jarvis executor with force=false, so a
        // successful hash check is cached. The caller's force flag travels inside the adapter and
        // only governs delivery. Because AsyncTask runs onPostExecute on the main thread,
        // dispatchResult then calls the listener directly.
        if (isOnMainThread()) {
            new CheckAvailableTask(context, this, false, AvailabilityCallbackAdapter.create(this, force, listener)).executeOnExecutor(Jarvis.obtainExecutor());
        } else {
            // Off the main thread the check runs inline and the listener is called on the calling
            // thread.
            listener.onResult(checkAvailability(context, false), this);
        }
    }

    /**
     * Blocking variant of checkAvailable. It applies the same black-version rule, then a
     * non-forced checkAvailability, which may read and hash the file on the calling thread.
     */
    @Override
    public boolean isUsable(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = RecceOfflineFileDiva.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16239618)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16239618);
        }
        if (BlackVersionsManager.getInstance().isBlackVersion(businessId, version)) {
            return false;
        }
        return checkAvailability(context, false);
    }

    /**
     * With force set the check is always run and not cached; otherwise a successful hash check is cached.
     */
    public final boolean checkAvailability(Context context, boolean force) {
        Object[] args = {context, new Byte(force ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = RecceOfflineFileDiva.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4284956)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4284956);
        }
        // A forced check ignores the cached flag and the Horn hash switch: it requires
        // compatibility, always verifies the hash, and stores neither result.
        if (force) {
            return isCompatible(context) && verifyHash();
        } else if (available) {
            return true;
        } else {
            if (!isCompatible(context)) {
                return false;
            }

            // check hash
            if (!HornConfigManager.checkRecceOfflineHash(context)) {
                return true;
            }

            // A false result is stored too but is recomputed next time, because the cached branch
            // returns early only on true. For example, the first call verifies and sets
            // available=true, and the second call returns at the cached branch.
            available = verifyHash();
            return available;
        }
    }

    /**
     * Treats the file as compatible whenever the Horn compatibility switch is off or no info can
     * be loaded for the path, so only loaded info can reject it.
     */
    public final boolean isCompatible(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = RecceOfflineFileDiva.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5042113)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5042113);
        }
        if (!HornConfigManager.checkRecceOfflineCompatible(context)) {
            return true;
        }

        RecceOfflineInfo info = loadInfo(context);
        if (info == null) {
            return true;
        }

        return info.compatible(context);
    }

    /**
     * Memoizes RecceOfflineFileUtil.getRecceOfflineInfo for this path in info. A null result is
     * not remembered, so the lookup repeats on the next call.
     */
    public RecceOfflineInfo loadInfo(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = RecceOfflineFileDiva.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6885751)) {
            return (RecceOfflineInfo) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6885751);
        }
        if (info != null) {
            return info;
        }
        info = RecceOfflineFileUtil.getRecceOfflineInfo(context, path);
        return info;
    }

    /**
     * Reads the content at path through DioRequest, hashes it with RecceOfflineFileUtil.computeMd5
     * and compares the digest with the expected hash. A missing file, any thrown exception or a
     * mismatch yields false. A null expected hash matches only a null digest.
     */
    public final boolean verifyHash() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecceOfflineFileDiva.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4035691)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4035691);
        }
        try {
            DioRequest request = new DioRequest(path);
            if (!request.exists()) {
                return false;
            }

            String computedHash = RecceOfflineFileUtil.computeMd5(request.getInputStream());
            return TextUtils.equals(hash, computedHash);
        } catch (Exception e) {
            // The exception is only logged at debug level, so a read error looks the same to
            // callers as a hash mismatch.
            Log.d("RecceOfflineFileDiva", e.getMessage(), e);

        }

        return false;
    }

    @Override
    public String getBusinessId() {
        return businessId;
    }

    @Override
    public String getHash(Context context) {
        return hash;
    }

    /**
     * Always runs on a Jarvis executor with force=true, so the result neither uses nor updates the
     * cache. Unlike checkAvailable, it does not consult the black-version list.
     */
    @Override
    public void verifyAsync(Context context, RecceOfflineFile.AvailabilityCallback callback) {
        Object[] args = {context, callback};
        ChangeQuickRedirect changeQuickRedirect = RecceOfflineFileDiva.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2407715)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2407715);
            return;
        }
        new CheckAvailableTask(context, this, true, callback).executeOnExecutor(Jarvis.obtainExecutor());
    }

    @Override
    public String getPath(Context context) {
        return path;
    }

    @Override
    public boolean isAvailable() {
        return available;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public void prepare(Context context, String appVersion, boolean forcePrepare, PackageResultListener listener) {
    }

    /**
     * Checks the path directly with java.io.File rather than through DioRequest.
     * RecceOfflineFileRegistry.listAvailable uses it to filter the files it lists.
     */
    public boolean fileExists() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecceOfflineFileDiva.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11544760)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11544760);
        }
        return new File(path).exists();
    }

    /**
     * Compares the main looper with the current thread's looper; a thread with no looper gets null
     * and so counts as off the main thread.
     */
    public final boolean isOnMainThread() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecceOfflineFileDiva.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10612272)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10612272);
        }
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecceOfflineFileDiva.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4626773)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4626773);
        }
        // Includes info only as far as it has already been loaded; building the string does not
        // trigger loadInfo.
        return "RecceOfflineFileDiva{" +
                "recceOfflineInfo=" + info +
                ", businessId='" + businessId + '\'' +
                ", version='" + version + '\'' +
                ", path='" + path + '\'' +
                ", hash='" + hash + '\'' +
                '}';
    }

    /**
     * Runs one availability check in doInBackground and reports it from onPostExecute, which
     * AsyncTask runs on the main thread. The task holds the file and callback until it finishes.
     */
    public static class CheckAvailableTask extends AsyncTask<Void, Void, Boolean> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Only the application context is kept, so a running task does not hold on to an Activity
         * context.
         */
        @SuppressLint("StaticFieldLeak")
        public Context appContext;

        public RecceOfflineFileDiva file;

        public boolean force;

        public RecceOfflineFile.AvailabilityCallback callback;

        public CheckAvailableTask(Context context, RecceOfflineFileDiva file, boolean force,
                                  RecceOfflineFile.AvailabilityCallback callback) {
            Object[] args = {context, file, new Byte(force ? (byte) 1 : (byte) 0), callback};
            ChangeQuickRedirect changeQuickRedirect = RecceOfflineFileDiva.CheckAvailableTask.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4770217)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4770217);
                return;
            }
            // getApplicationContext is called on the argument, so a null context throws here.
            appContext = context.getApplicationContext();
            this.file = file;
            this.force = force;
            this.callback = callback;
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            Object[] args = {voids};
            ChangeQuickRedirect changeQuickRedirect = RecceOfflineFileDiva.CheckAvailableTask.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11638039)) {
                return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11638039);
            }
            // A file missing on disk fails fast without calling checkAvailability. Without this
            // step, a missing file could still pass when the Horn switches disable the
            // compatibility and hash checks.
            File diskFile = new File(RecceOfflineFileDiva.pathOf(file));
            if (!diskFile.exists()) {
                return false;
            }

            // The static helpers give the nested task access to the outer file's path and check
            // logic.
            return RecceOfflineFileDiva.checkAvailabilityOf(file, appContext, force);
        }

        @Override
        public void onPostExecute(Boolean success) {
            Object[] args = {success};
            ChangeQuickRedirect changeQuickRedirect = RecceOfflineFileDiva.CheckAvailableTask.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9850499)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9850499);
                return;
            }
            super.onPostExecute(success);
            Log.d("RecceOfflineFileDiva", "CheckAvailableTask： recceOfflineFile is " + file + " success is " + success);
            // A null callback is allowed; the result is then only logged.
            if (callback != null) {
                callback.onAvailabilityChecked(success);
            }
        }
    }

    public static String pathOf(RecceOfflineFileDiva file) {
        return file.path;
    }
    public static boolean checkAvailabilityOf(RecceOfflineFileDiva file, Context appContext, boolean force) {
        return file.checkAvailability(appContext, force);
    }
    /**
     * Delivers a stored outcome to the listener. The boolean parameter carries the availability
     * result that dispatchResult placed in ReloadRunnable, and it is passed as the listener's
     * success flag.
     */
    public static void notifyCallback(RecceOfflineFileDiva file, OfflineListener listener, boolean force) {
        Object[] args = {file, listener, new Byte(force ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = RecceOfflineFileDiva.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15417600)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15417600);
            return;
        }
        listener.onResult(force, file);
    }
}
