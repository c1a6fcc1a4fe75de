/*
 * Serves JS requests that need no on-screen content. Each public method reads bridge arguments and
 * does its work, such as downloads, file creation or path conversion. It then ends with one
 * sendEvent call that carries all the results. The batch methods walk the input array in order and
 * build one result entry per input. transformUrl is the exception, because it drops entries that
 * fail. The work runs on whatever thread calls the method, and nothing is kept between calls.
 */
package com.meituan.android.elsa.clipper.mrn;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.edfu.resource.EdfuResourceManager;
import com.meituan.android.elsa.clipper.config.ClipperConfig;
import com.meituan.android.elsa.clipper.config.ClipperConfig2;
import com.meituan.android.elsa.clipper.resourceloader.ResourceDownloader;
import com.meituan.android.elsa.clipper.utils.ArgUtils;
import com.meituan.android.elsa.clipper.utils.DisplayUtils;
import com.meituan.android.elsa.clipper.utils.LogUtils2;
import com.meituan.android.elsa.clipper.utils.UriPathResolver;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.elsa.soloader.ElsaLibraryManager;

import java.io.File;
import java.io.IOException;

/**
 * 不显示内容的功能View：下载资源、创建文件、转换地址，结果通过事件发回JS
 */
@SuppressLint("ViewConstructor")
public class EmptyMRNView extends ClipperView {
    private static final String TAG = "EmptyMRNView";

    public EmptyMRNView(@NonNull ReactContext context) {
        super(context);
    }

    /** 每项{url}，回调onDownloadResourceByUrl {list:[{url,path}]} */
    public void downloadResourceByUrl(ReadableArray params) {
        // A new downloader is made for each call; it returns files already on disk without
        // fetching them, so repeated urls cost no second request.
        ResourceDownloader downloader = new ResourceDownloader(getContext());
        WritableArray list = Arguments.createArray();
        for (int i = 0; i < params.size(); i++) {
            // A missing or null url gives null here, which download turns into a null path rather
            // than failing the whole batch.
            String url = ArgUtils.getString(params.getMap(i), "url");
            WritableMap item = Arguments.createMap();
            item.putString("url", url);
            // path is null when the download failed, but the entry is still kept, so the list
            // length always matches params.
            item.putString("path", downloader.download(url));
            list.pushMap(item);
        }
        WritableMap result = Arguments.createMap();
        result.putArray("list", list);
        sendEvent("onDownloadResourceByUrl", result);
    }

    /** 每项{name, compatVersion}，回调onDownloadResourceByName {list:[{name,path}]} */
    public void downloadResourceByName(ReadableArray params) {
        EdfuResourceManager resourceManager = new EdfuResourceManager(getContext());
        WritableArray list = Arguments.createArray();
        for (int i = 0; i < params.size(); i++) {
            ReadableMap map = params.getMap(i);
            String name = ArgUtils.getString(map, "name");
            // With compatVersion absent, the folder sits directly under resource/name instead of a
            // version subfolder.
            String targetDir = DisplayUtils.getResourcePath(getContext(), name, ArgUtils.getString(map, "compatVersion"));
            WritableMap item = Arguments.createMap();
            // Every input key, including compatVersion, is copied first, so the putString calls
            // that follow overwrite name and add path.
            item.merge(map);
            item.putString("name", name);
            item.putString("path", resourceManager.downloadResource(name, targetDir, ElsaLibraryManager.getInstance().getSoDirectory()));
            list.pushMap(item);
        }
        WritableMap result = Arguments.createMap();
        result.putArray("list", list);
        sendEvent("onDownloadResourceByName", result);
    }

    /** 在云编辑目录下创建{name}文件（已存在则保留），回调onCreateNewFile {success, path} */
    public void createNewFile(ReadableMap params) {
        File dir = CIPStorageCenter.requestExternalFilePath(getContext(), ClipperConfig.STORAGE_CHANNEL, null);
        File file = new File(dir, ArgUtils.getString(params, "name"));
        boolean success;
        try {
            // The mkdirs result is ignored; if the folder cannot be made, createNewFile throws
            // IOException and success becomes 0.
            file.getParentFile().mkdirs();
            // An existing file counts as success and is left untouched, so two calls with the same
            // name both report success 1 and the same path.
            success = file.exists() || file.createNewFile();
        } catch (IOException e) {
            LogUtils2.error(TAG, e);
            success = false;
        }
        WritableMap result = Arguments.createMap();
        // success goes to JS as 1 or 0 rather than a boolean, and path is sent even when creation
        // failed.
        result.putInt("success", success ? 1 : 0);
        result.putString("path", file.getAbsolutePath());
        sendEvent("onCreateNewFile", result);
    }

    /** 每项{edfupath}转成localpath，回调onGetTransformedUrl {pathlist}；无法转换的项略过 */
    public void transformUrl(ReadableArray params) {
        WritableArray list = Arguments.createArray();
        for (int i = 0; i < params.size(); i++) {
            ReadableMap map = params.getMap(i);
            String edfuPath = ArgUtils.getString(map, "edfupath");
            try {
                // Each item goes through a content resolver built with the ClipperConfig2 privacy
                // token. Any exception for one item, such as a bad uri or a resolver failure,
                // drops only that item, so pathlist can be shorter than params.
                String localPath = UriPathResolver.getPath(getContext(), Uri.parse(edfuPath),
                        Privacy.createContentResolver(getContext(), ClipperConfig2.privacyToken));
                WritableMap item = Arguments.createMap();
                // Input keys are kept and then localpath and edfupath are set, so JS receives its
                // own extra fields back alongside the result.
                item.merge(map);
                item.putString("localpath", localPath);
                item.putString("edfupath", edfuPath);
                list.pushMap(item);
            } catch (Exception e) {
                LogUtils2.error(TAG, e);
            }
        }
        WritableMap result = Arguments.createMap();
        result.putArray("pathlist", list);
        sendEvent("onGetTransformedUrl", result);
    }
}
