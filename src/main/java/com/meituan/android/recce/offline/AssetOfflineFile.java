/*
 * Represents one bundle shipped in the app's assets and copies it to a file under the business's
 * preset directory. Every path, hash and availability check looks at that copied file.
 * getPresetFiles rebuilds the list from the asset directory listing on each call, and load and
 * exists search that fresh list by copied-out path. Whether a copy is made depends on the entry
 * point. isUsable, and a non-forced prepare or checkAvailable, copy only when the target file is
 * missing, while a forced call always copies again.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.recce.abtest.HornConfigManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A bundle preset in the app's assets under recce_offline/{businessId}/{version with '_'}.dio.
 * It is usable once prepare has copied it out to the business's preset directory.
 */
public class AssetOfflineFile implements RecceOfflineFile {
    private static final String TAG = "RecceOfflineFilePresetM";
    private static final String ASSET_DIR = "recce_offline";
    private static final String SUFFIX = ".dio";

    private final String businessId;
    private final String version;
    private final String assetPath;
    /**
     * Target of the copy in the preset directory, and also the identity that load matches on.
     */
    private final String filePath;

    public AssetOfflineFile(String businessId, String version, String assetPath, String filePath) {
        this.businessId = businessId;
        this.version = version;
        this.assetPath = assetPath;
        this.filePath = filePath;
    }

    /** The presets of the business, empty when presets are switched off or none ship. */
    public static List<AssetOfflineFile> getPresetFiles(Context context, String businessId) {
        List<AssetOfflineFile> files = new ArrayList<>();
        if (context == null || TextUtils.isEmpty(businessId) || HornConfigManager.isDisablePresetOffline()) {
            return files;
        }
        String dir = ASSET_DIR + "/" + businessId;
        // A null directory yields no presets, even when assets exist.
        String presetDir = RecceOfflineFile2.getBusinessDir(context, "preset_" + businessId);
        try {
            String[] names = context.getAssets().list(dir);
            if (names == null || presetDir == null) {
                return files;
            }
            for (String name : names) {
                if (name.endsWith(SUFFIX)) {
                    // The file name gives the version: 1_2_3.dio becomes 1.2.3.
                    String version = name.substring(0, name.length() - SUFFIX.length()).replace("_", ".");
                    files.add(new AssetOfflineFile(businessId, version, dir + "/" + name, presetDir + File.separator + name));
                }
            }
        } catch (IOException e) {
            // A listing failure is logged and answered with the still empty list.
            Log.d(TAG, "getPresetFiles: " + e.getMessage());
        }
        return files;
    }

    public static List<AssetOfflineFile> listAssetFiles(Context context, String bundleName) {
        return getPresetFiles(context, bundleName);
    }

    /** Whether the path is a copied-out preset of the business. */
    public static boolean exists(Context context, String businessId, String path) {
        return load(context, businessId, path) != null;
    }

    public static AssetOfflineFile load(Context context, String businessId, String path) {
        // Lists the assets again on every call. The first preset whose target path equals the
        // given path wins.
        for (AssetOfflineFile file : getPresetFiles(context, businessId)) {
            if (TextUtils.equals(file.filePath, path)) {
                return file;
            }
        }
        return null;
    }

    @Override
    public String getBusinessId() {
        return businessId;
    }

    @Override
    public String getHash(Context context) {
        try (InputStream in = new FileInputStream(filePath)) {
            return RecceOfflineFileUtil.computeMd5(in);
        } catch (IOException e) {
            // A file that cannot be read, or has not been copied yet, hashes to the empty string.
            return "";
        }
    }

    @Override
    public void checkAvailable(Context context, boolean force, OfflineListener listener) {
        boolean available = force ? copy(context) : isUsable(context);
        if (listener != null) {
            listener.onResult(available, this);
        }
    }

    @Override
    public void verifyAsync(Context context, AvailabilityCallback callback) {
        if (callback != null) {
            callback.onAvailabilityChecked(isUsable(context));
        }
    }

    @Override
    public String getPath(Context context) {
        // Does not copy, so the path is empty until a copy has been made.
        return isAvailable() ? filePath : "";
    }

    @Override
    public boolean isAvailable() {
        return new File(filePath).isFile();
    }

    @Override
    public boolean isUsable(Context context) {
        // Copies only when the target is not already a regular file.
        return isAvailable() || copy(context);
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public void prepare(Context context, String appVersion, boolean forcePrepare, PackageResultListener listener) {
        boolean ready = forcePrepare ? copy(context) : isUsable(context);
        if (listener != null) {
            listener.onPackageResult(this, ready);
        }
    }

    /** Copies the asset out, replacing an earlier copy. */
    private boolean copy(Context context) {
        File target = new File(filePath);
        // Copying into a sibling temp file and then renaming it means the target never holds a
        // partly written bundle.
        File temp = new File(filePath + ".tmp");
        try (InputStream in = context.getAssets().open(assetPath); OutputStream out = new FileOutputStream(temp)) {
            RecceOfflineFileUtil.copyStream(in, out);
        } catch (IOException e) {
            Log.d(TAG, "copy " + assetPath + " failed: " + e.getMessage());
            // Removes a partial temp file so the next attempt starts clean. Any earlier target is
            // left as it was.
            temp.delete();
            return false;
        }
        // Both streams are closed by this point, so the renamed file holds every copied byte.
        if (!temp.renameTo(target)) {
            Log.d(TAG, "copy " + assetPath + " failed: rename");
            temp.delete();
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "AssetOfflineFile{" + businessId + ", " + version + ", " + filePath + "}";
    }
}
