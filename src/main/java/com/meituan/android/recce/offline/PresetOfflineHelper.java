/*
 * Looks up the preset offline packages of a business and prepares one of them for a load callback.
 * getPresetOffline sorts the presets with compareVersions and returns the first available one with
 * a path. The copy entry points collect preset files, optionally filter them, and reach
 * copyForBusiness either inline or through a CopyTask on a Jarvis executor. copyForBusiness orders
 * the list and starts tryPresetAt at index 0, which prepares one file; checkPresetAt either
 * reports that file's path or calls tryPresetAt with the next index, and running past the end ends
 * in onError.
 */
package com.meituan.android.recce.offline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PresetOfflineHelper {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    com.meituan.android.paladin.PaladinFacade.recordId(-4528635956779097878L);
  }

  /**
   * Returns null when getPresetFiles yields nothing or no file passes getFirstAvailable's checks;
   * no callback is involved here.
   */
  public static AssetOfflineFile getPresetOffline(final Context context, final String businessId) {
    Object[] args = {context, businessId};
    // If the PatchProxy check passes, its dispatched result is returned and the body is skipped;
    // most methods here start with the same check.
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8878793)) {
      return (AssetOfflineFile) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8878793);
    }
    List<AssetOfflineFile> files = AssetOfflineFile.getPresetFiles(context, businessId);
    if (null == files || files.size() == 0) {
      Log.d("RecceOfflineFilePresetM", "getPresetOffline: 本地不存在预置包");
    } else {
      return getFirstAvailable(context , files);
    }
    return null;
  }


  /**
   * With no presets the callback gets onError at once; otherwise preparation is kept off the main
   * thread: from the main thread it moves into a CopyTask, from any other thread it runs inline.
   */
  public static void copyPresetOffline(final Context context, final String bundleName, final String specifiedVersion, final OfflineLoadCallback callback) {
    Object[] args = {context, bundleName, specifiedVersion, callback};
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1003559)) {
      PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1003559);
      return;
    }
    final List<AssetOfflineFile> files = AssetOfflineFile.getPresetFiles(context, bundleName);
    if (null == files || files.size() == 0) {
      if (null != callback) {
        callback.onError("本地不存在预置包");
      }
      Log.d("RecceOfflineFilePresetM", "getPresetOffline: 本地不存在预置包");
      return;
    }
    Log.d("RecceOfflineFilePresetM", "getPresetOffline: 重新拷贝预置包");
    if (isMainThread()) {
      // This task path passes specifiedVersion on for ordering.
      new CopyTask( context, new ArrayList<RecceOfflineFile>(files), specifiedVersion, callback).executeOnExecutor(Jarvis.obtainExecutor());
    } else {
      // Off the main thread the chain starts synchronously on this thread instead of on an
      // executor.
      copyForBusiness(context, new ArrayList<>(files), specifiedVersion, callback);
    }
  }

  public static boolean isMainThread() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3387353)) {
      return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3387353);
    }
    return Looper.getMainLooper() == Looper.myLooper();
  }

  /**
   * Entry used by CopyTask.doInBackground; it has no PatchProxy check and only forwards to
   * copyForBusiness.
   */
  public static void copyFiltered(Context context, List<RecceOfflineFile> selected, String specifiedVersion, OfflineLoadCallback callback) {
    copyForBusiness(context, selected, specifiedVersion, callback);
  }

  public static AssetOfflineFile getFirstAvailable(Context context, List<AssetOfflineFile> files) {
    Object[] args = {context, files};
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16498157)) {
      return (AssetOfflineFile) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16498157);
    }
    // Sorts the passed list in place with compareVersions, so the caller's list is reordered too.
    Collections.sort(files, PackageVersionComparator.getInstance());
    for (AssetOfflineFile packageFile : files) {
      // A file is chosen only if it is non-null, isAvailable, and has a non-empty path for this
      // context; if none qualifies, null is returned.
      if (packageFile != null &&
          packageFile.isAvailable() &&
          !TextUtils.isEmpty(packageFile.getPath(context))) {
        return packageFile;
      }
    }
    return null;
  }

  /**
   * A null or empty list reports onError; otherwise sortRecceOfflineFiles orders the list using
   * specifiedVersion and tryPresetAt starts at index 0.
   */
  public static void copyForBusiness(Context context, List<RecceOfflineFile> files, String specifiedVersion, OfflineLoadCallback callback) {
    Object[] args = {context, files, specifiedVersion, callback};
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13635077)) {
      PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13635077);
      return;
    }
    if (files == null || files.size() == 0) {
      if (null != callback) callback.onError("getPresetOffline: 本地不存在相关预置包");
    } else {
      tryPresetAt(context, RecceOfflineFileUtil.sortRecceOfflineFiles(files, specifiedVersion), 0, callback);
    }
  }

  public static void tryPresetAt(final Context context, final List<RecceOfflineFile> files, final int index, OfflineLoadCallback listener) {
    Object[] args = {context, files, new Integer(index), listener};
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14302666)) {
      PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14302666);
      return;
    }
    // Past the end of the list the chain stops with onError: with 3 files, index 3 gives 3 < 4 and
    // fails, while index 2 gives 3 < 3 and proceeds.
    if (null == files || files.size() < index + 1) {
      if (null != listener) listener.onError("getPresetOffline: 不存在相关预置包");
      return;
    }
    RecceOfflineFile file = files.get(index);
    file.prepare(context, null, false, RecceLoadActionImpl.create(context, files, index, listener));
  }

  /**
   * destoryed selects the success check: only when it is true and result has a non-empty path does
   * the callback get onLoaded, with the version of the list entry at index rather than of result,
   * and source PRESET.
   */
  public static void checkPresetAt(Context context, List files, int index, OfflineLoadCallback callback, RecceOfflineFile result, boolean destoryed) {
    Object[] args = {context, files, new Integer(index), callback, result, new Byte(destoryed ? (byte) 1 : (byte) 0)};
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, 393238)) {
      PatchProxy.accessDispatch(args, null, changeQuickRedirect, 393238);
      return;
    }
    if (destoryed) {
      String path = result.getPath(context);
      if (!TextUtils.isEmpty(path)) {
        if (null != callback) {
          callback.onLoaded(path, ((RecceOfflineFile) files.get(index)).getVersion(), FetchTypes.ConfigCallback.PRESET);
        }
        return;
      }
    }
    // Every other case moves on: a failure at index 1 of 3 tries index 2, and a failure there
    // passes index 3 to tryPresetAt, which reports onError.
    tryPresetAt(context, files, index + 1, callback);
  }

  /**
   * Arguments go to compareVersion swapped, so sorting with this reverses compareVersion's order;
   * if compareVersion puts 1.1 before 1.2, this puts 1.2 first.
   */
  public static int compareVersions(AssetOfflineFile one, AssetOfflineFile other) {
    Object[] args = {one, other};
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, 720024)) {
      return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 720024);
    }
    return RecceOfflineFileUtil.compareVersion(other.getVersion(), one.getVersion());
  }

  /**
   * AsyncTask that runs copyFiltered on its package list in doInBackground; no onPostExecute is
   * defined, so nothing is handed back to the main thread afterwards.
   */
  public static class CopyTask extends AsyncTask<Void, Void, Void> {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SuppressLint("StaticFieldLeak")
    public Context context;
    public List<RecceOfflineFile> packages;
    public OfflineLoadCallback callback;

    public String specifiedVersion;

    public CopyTask(Context context, List<RecceOfflineFile> packages, OfflineLoadCallback callback) {
      // Delegates first with an empty specifiedVersion, so the four-argument constructor has
      // already run before this constructor's own PatchProxy check.
      this(context, packages, "", callback);
      Object[] args = {context, packages, callback};
      if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4436133)) {
        PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4436133);
      }
    }

    public CopyTask(Context context, List<RecceOfflineFile> packages, String specifiedVersion, OfflineLoadCallback callback) {
      Object[] args = {context, packages, specifiedVersion, callback};
      if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8960628)) {
        PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8960628);
        return;
      }
      this.context = context;
      this.packages = packages;
      this.callback = callback;
      this.specifiedVersion = specifiedVersion;
    }

    @Override
    public Void doInBackground(Void... params) {
      Object[] args = {params};
      if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5201979)) {
        return (Void) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5201979);
      }
      // Runs on the executor thread, so callbacks that copyForBusiness makes directly, such as its
      // empty-list onError, happen on that thread.
      copyFiltered(context, packages, specifiedVersion, callback);
      return null;
    }
  }

  /**
   * Uses a CopyTask whatever the calling thread, and the three-argument constructor leaves
   * specifiedVersion empty for the ordering step.
   */
  public static void copyAll(Context context, String bundleName, final OfflineLoadCallback callback) {
    Object[] args = {context, bundleName, callback};
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5398994)) {
      PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5398994);
      return;
    }
    List<AssetOfflineFile> files = AssetOfflineFile.getPresetFiles(context, bundleName);
    if (null == files || files.size() == 0) {
      if (null != callback) {
        callback.onError("本地不存在预置包");
      }
      Log.d("RecceOfflineFilePresetM", "getPresetOffline: 本地不存在预置包");
      return;
    }
    Log.d("RecceOfflineFilePresetM", "getPresetOffline: 重新拷贝预置包");
    new CopyTask(context, new ArrayList<RecceOfflineFile>(files), callback).executeOnExecutor(Jarvis.obtainExecutor());
  }

  /**
   * Same flow as copyAll, except param becomes the task's specifiedVersion and so feeds
   * sortRecceOfflineFiles.
   */
  public static void copyWithParam(Context context, String bundleName, String param, final OfflineLoadCallback callback) {
    Object[] args = {context, bundleName, param, callback};
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7230366)) {
      PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7230366);
      return;
    }
    List<AssetOfflineFile> files = AssetOfflineFile.getPresetFiles(context, bundleName);
    if (null == files || files.size() == 0) {
      if (null != callback) {
        callback.onError("本地不存在预置包");
      }
      Log.d("RecceOfflineFilePresetM", "getPresetOffline: 本地不存在预置包");
      return;
    }
    Log.d("RecceOfflineFilePresetM", "getPresetOffline: 重新拷贝预置包");
    new CopyTask(context, new ArrayList<RecceOfflineFile>(files), param,callback).executeOnExecutor(Jarvis.obtainExecutor());
  }

  /**
   * Keeps presets whose business id equals bundleName and whose version is listed: versions [1.0,
   * 2.0] against presets 1.0, 1.5 and 2.0 keep 1.0 and 2.0. A null or empty version list, no
   * presets, or no match each end in onError.
   */
  public static void copySpecifiedVersions(Context context, String bundleName, List<String> specifiedVersions, OfflineLoadCallback callback) {
    Object[] args = {context, bundleName, specifiedVersions, callback};
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8314853)) {
      PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8314853);
      return;
    }

    if (null != specifiedVersions && specifiedVersions.size() != 0) {

      List<AssetOfflineFile> files = AssetOfflineFile.getPresetFiles(context, bundleName);
      if (null == files || files.size() == 0) {
        if (null != callback) {
          callback.onError("本地不存在预置包");
        }
        Log.d("RecceOfflineFilePresetM", "getSpecifiedPresetOffline: 本地不存在预置包");
        return;
      }

      List<AssetOfflineFile> selectedFiles = new ArrayList<>();
      for (AssetOfflineFile file : files) {
        if (TextUtils.equals(file.getBusinessId(), bundleName) && specifiedVersions.contains(file.getVersion())) {
          selectedFiles.add(file);
        }
      }

      if (selectedFiles.size() == 0) {
        if (null != callback) {
          callback.onError("本地不存在 " + bundleName + " 对应的预置包");
        }
        Log.d("RecceOfflineFilePresetM", "getSpecifiedPresetOffline: 本地不存在 " + bundleName + " 对应的预置包");
        return;
      }
      Log.d("RecceOfflineFilePresetM", "getPresetOffline: 重新拷贝预置包");
      // The version list only filters; the task is built without a specifiedVersion, so ordering
      // gets an empty one.
      new CopyTask(context, new ArrayList<RecceOfflineFile>(selectedFiles),callback).executeOnExecutor(Jarvis.obtainExecutor());

    } else {
      if (null != callback) {
        callback.onError("specifiedVersions 为空");
      }
      Log.d("RecceOfflineFilePresetM", "getSpecifiedPresetOffLines: specifiedVersions 为空");
    }
  }

}
