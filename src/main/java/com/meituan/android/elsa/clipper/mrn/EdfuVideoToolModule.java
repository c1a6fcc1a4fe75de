/*
 * Exposes video editing capabilities to React Native JavaScript: native library preloading, file
 * and resource download and lookup, media duration and metadata, album thumbnail, file deletion
 * and compose tasks. Most entry points are @ReactMethod and answer through a Promise. The rest are
 * public methods with a (ReadableMap or ReadableArray, Promise) signature that JavaScript reaches
 * through loadElsaCapability, which finds them by name with reflection. Batch calls turn each
 * input map into an output map. Slow work, such as downloads, deletion, resource lookup and the
 * album query, runs on a Jarvis executor, so those promises settle off the calling thread.
 */
package com.meituan.android.elsa.clipper.mrn;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.edfu.resource.EdfuResourceManager;
import com.meituan.android.elsa.clipper.ClipperContext;
import com.meituan.android.elsa.clipper.album.AlbumCategory;
import com.meituan.android.elsa.clipper.album.AlbumItem;
import com.meituan.android.elsa.clipper.album.AlbumQuery;
import com.meituan.android.elsa.clipper.composer.ComposeResult;
import com.meituan.android.elsa.clipper.composer.ComposerManager;
import com.meituan.android.elsa.clipper.composer.intf.ComposeCallback;
import com.meituan.android.elsa.clipper.core.ClipperInitializer;
import com.meituan.android.elsa.clipper.resourceloader.ResourceDownloader;
import com.meituan.android.elsa.clipper.resourceloader.ResourceQuery;
import com.meituan.android.elsa.clipper.utils.ArgUtils;
import com.meituan.android.elsa.clipper.utils.DisplayUtils;
import com.meituan.android.elsa.clipper.utils.FileUtils;
import com.meituan.android.elsa.clipper.utils.ImageUtils;
import com.meituan.android.elsa.clipper.utils.LogUtils2;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.elsa.intf.resource.ResourceLoadListener;
import com.meituan.elsa.soloader.ElsaLibraryManager;
import com.meituan.elsa.video.jni.VideoJNI;
import com.sankuai.android.jarvis.Jarvis;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频云编辑的ReactNative模块
 */
public class EdfuVideoToolModule extends ReactContextBaseJavaModule {
    static {
        PaladinFacade.recordId(-7869703951936015368L);
    }

    /**
     * Doubles as the log tag and, through getName, as the name under which JavaScript finds this
     * module.
     */
    private static final String TAG = "EdfuVideoToolModule";

    public EdfuVideoToolModule(@Nullable ReactApplicationContext reactContext) {
        super(reactContext);
        LogUtils2.info(TAG, "create instance");
    }

    @NonNull
    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void loadElsaCapability(@Nullable ReadableMap map,
                                   @Nullable Promise promise) {
        String methodName = ArgUtils.getString(map, "methodName");
        String paramsType = ArgUtils.getString(map, "paramsType");

        if ("map".equals(paramsType)) {
            ReadableMap params = ArgUtils.getMap(map, "params");

            // When the map variant has no params map, the call ends here after a warning and no
            // method is invoked.
            if (params == null) {
                LogUtils2.warn(TAG, "loadElsaCapability: map is null.");
                return;
            }

            invokeMethod(methodName, params, promise);

        } else if ("array".equals(paramsType)) {
            ReadableArray params = ArgUtils.getArray(map, "params");

            if (params == null) {
                LogUtils2.warn(TAG, "loadElsaCapability: array is null.");
                return;
            }

            invokeMethod(methodName, params, promise);

        } else {
            invokeMethod(methodName, null, promise);
        }
    }

    /**
     * getMethod only finds public methods whose parameter types match exactly: ReadableMap or
     * ReadableArray, chosen by the runtime type of params, followed by Promise when a promise is
     * present. Failures are logged and, when a promise exists, rejected with NoSuchMethod,
     * IllegalAccess or InvocationTarget. An exception thrown inside the target method arrives
     * wrapped as InvocationTargetException.
     */
    private void invokeMethod(final String methodName, final Object params, final Promise promise) {
        try {
            if (params != null) {
                if (promise == null) {
                    getClass().getMethod(methodName, params instanceof ReadableMap ? ReadableMap.class : ReadableArray.class).invoke(this, params);
                } else {
                    getClass().getMethod(methodName, params instanceof ReadableMap ? ReadableMap.class : ReadableArray.class, Promise.class).invoke(this, params, promise);
                }
            } else {
                if (promise == null) {
                    getClass().getMethod(methodName).invoke(this);
                } else {
                    getClass().getMethod(methodName, Promise.class).invoke(this, promise);
                }
            }
        } catch (NoSuchMethodException e) {
            LogUtils2.error(TAG, "No such method exception.", true);
            if (promise != null) promise.reject("NoSuchMethod", e);
        } catch (IllegalAccessException e) {
            LogUtils2.error(TAG, "Illegal access exception.", true);
            if (promise != null) promise.reject("IllegalAccess", e);
        } catch (InvocationTargetException e) {
            LogUtils2.error(TAG, "Invocation target exception.", true);
            if (promise != null) promise.reject("InvocationTarget", e);
        }
    }

    /**
     * Reached through loadElsaCapability with an array of {file: path} maps. An empty array
     * resolves false at once. Otherwise the paths are collected in input order on a Jarvis thread
     * and passed together to FileUtils.deleteFiles, whose boolean result resolves the promise.
     */
    public void deleteFile(@Nullable final ReadableArray array, @Nullable final Promise promise) {
        if (array == null || array.size() <= 0) {
            promise.resolve(false);
            return;
        }

        Jarvis.obtainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<String> list = new ArrayList<>();
                int len = array.size();
                for (int i = 0; i < len; i++) {
                    ReadableMap map = array.getMap(i);
                    String f = ArgUtils.getString(map, "file");
                    list.add(f);
                }

                boolean isDelete = FileUtils.deleteFiles(list);
                promise.resolve(isDelete);
            }
        });
    }

    /**
     * Calls ClipperInitializer.initAll before loadResources. It then resolves (never rejects) with
     * a map holding the so name reported by the listener and loadSuccess; only the success path
     * also sets newface to true. With a null promise the load still runs, but nothing is reported
     * back.
     */
    @ReactMethod
    public void preloadSo(@Nullable ReadableMap map,@Nullable final Promise promise) {
        LogUtils2.info(TAG,"preloadSo");
        ClipperInitializer.initAll(getReactApplicationContext());
        ClipperInitializer.loadResources(getReactApplicationContext(), new ResourceLoadListener() {
            @Override
            public void onLoadSuccess(String s) {
                if(promise != null) {
                    WritableMap writableMap =  Arguments.createMap();
                    writableMap.putString("soname",s);
                    writableMap.putBoolean("loadSuccess",true);
                    writableMap.putBoolean("newface",true);
                    promise.resolve(writableMap);
                }
            }

            @Override
            public void onLoadFail(String s) {
                if(promise != null) {
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("soname", s);
                    writableMap.putBoolean("loadSuccess", false);
                    promise.resolve(writableMap);
                }
            }
        });
    }

    /**
     * Reports ElsaLibraryManager's loaded state so JavaScript can poll it, for example after
     * calling preloadSo.
     */
    @ReactMethod
    public void checkSoState(@Nullable ReadableMap map, @Nullable final Promise promise) {
        if(map == null) {
            promise.resolve(false);
        }
        promise.resolve(ElsaLibraryManager.getInstance().isLoaded());
    }

    /**
     * Input is an array of {url} maps; output holds {url, path} maps in the same order. The
     * downloads run one after another inside a single Jarvis task with one ResourceDownloader, and
     * the promise resolves only after the last one, so a two-entry request waits for both. An
     * empty or null array resolves an empty array on the calling thread.
     */
    @ReactMethod
    public void batchDownloadFile(final ReadableArray array, final Promise promise) {
        if (array == null || array.size() <= 0) {
            promise.resolve(Arguments.createArray());
            return;
        }

        Jarvis.obtainExecutor().execute(() -> {
            ResourceDownloader downloader = new ResourceDownloader(getReactApplicationContext());
            WritableArray writableArray = Arguments.createArray();
            int len = array.size();
            for (int i = 0; i < len; i++) {
                WritableMap map = Arguments.createMap();
                ReadableMap m = array.getMap(i);
                String url = ArgUtils.getString(m, "url");
                String filePath = downloader.download(url);
                // Each entry echoes its url, so results can be matched by url as well as by
                // position.
                map.putString("url", url);
                map.putString("path", filePath);
                writableArray.pushMap(map);
            }

            promise.resolve(writableArray);
        });
    }

    /**
     * Shares batchDownloadFile's path, so music requests produce the same {url, path} entries.
     */
    @ReactMethod
    public void batchDownloadMusic(final ReadableArray array, final Promise promise) {
        batchDownloadFile(array, promise);
    }

    /**
     * Downloads named resources into a directory derived from name and compatVersion, also passing
     * the Elsa so directory. Unlike batchDownloadFile, the empty check happens inside the Jarvis
     * task, so even an empty request resolves off the calling thread.
     */
    @ReactMethod
    public void batchDownloadResource(final ReadableArray array, final Promise promise) {
        Jarvis.obtainExecutor().execute(() -> {
            if (array == null || array.size() <= 0) {
                promise.resolve(Arguments.createArray());
                return;
            }

            EdfuResourceManager resourceManager = new EdfuResourceManager(ClipperContext.getContext());
            WritableArray writableArray = Arguments.createArray();
            int len = array.size();
            for (int i = 0; i < len; i++) {
                ReadableMap map = array.getMap(i);
                String name = ArgUtils.getString(map, "name");
                String compatVersion = ArgUtils.getString(map, "compatVersion");
                String targetDirPath = DisplayUtils.getResourcePath(getReactApplicationContext(), name, compatVersion);
                String soPath = ElsaLibraryManager.getInstance().getSoDirectory();
                String downloadPath = resourceManager.downloadResource(name, targetDirPath, soPath);
                WritableMap writableMap = Arguments.createMap();
                // The output starts as a copy of the request entry, so any extra keys the caller
                // sent come back unchanged before name and path are written over it. For example,
                // {name: "n", compatVersion: "2", tag: "x"} comes back with the same three keys
                // plus path set to the download result.
                if (map != null) {
                    writableMap.merge(map);
                }

                writableMap.putString("name", name);
                writableMap.putString("path", downloadPath);
                writableArray.pushMap(writableMap);
            }

            promise.resolve(writableArray);
        });
    }

    /**
     * Looks up where each url is stored without downloading, directly on the calling thread.
     * Results are {url, path} maps in input order.
     */
    @ReactMethod
    public void batchQueryFile(final ReadableArray array, final Promise promise) {
        if (array == null || array.size() <= 0) {
            promise.resolve(Arguments.createArray());
            return;
        }

        int len = array.size();
        WritableArray writableArray = Arguments.createArray();
        for (int i = 0; i < len; i++) {
            ReadableMap res = array.getMap(i);
            String url = ArgUtils.getString(res, "url");
            String filePath = ResourceQuery.getPath(getReactApplicationContext(), url);
            WritableMap map = Arguments.createMap();
            map.putString("url", url);
            map.putString("path", filePath);
            writableArray.pushMap(map);
        }

        promise.resolve(writableArray);
    }

    /**
     * Same lookup and result shape as batchQueryFile.
     */
    @ReactMethod
    public void batchQueryMusic(final ReadableArray array, final Promise promise) {
        batchQueryFile(array, promise);
    }

    /**
     * Resolves each {name, ...} entry to the path EdfuResourceManager reports for that name. The
     * request entry is merged in first, so every key it had is echoed back next to path.
     * Everything runs on a Jarvis task, including the reply to an empty request.
     */
    @ReactMethod
    public void batchQueryResource(final ReadableArray array, final Promise promise) {
        Jarvis.obtainExecutor().execute(() -> {
            if (array == null || array.size() <= 0) {
                promise.resolve(Arguments.createArray());
                return;
            }

            EdfuResourceManager resourceManager = new EdfuResourceManager(ClipperContext.getContext());
            int len = array.size();
            WritableArray writableArray = Arguments.createArray();
            for (int i = 0; i < len; i++) {
                WritableMap map = Arguments.createMap();
                ReadableMap resource = array.getMap(i);
                map.merge(resource);
                String name = ArgUtils.getString(resource, "name");
                String path = resourceManager.queryResource(getReactApplicationContext(), name);
                map.putString("path", path);
                writableArray.pushMap(map);
            }

            promise.resolve(writableArray);
        });
    }

    /**
     * Reads duration and metadata for each {url, type} entry through VideoJNI on the calling
     * thread. A type of "video" or "audio" picks the matching JNI call; any other type leaves
     * duration at 0 but still reports metadata. Null entries and entries without url are skipped,
     * so the result can be shorter than the request and positions shift. For example, with three
     * inputs where the second has no url, the result holds two maps, for the first and third.
     */
    @ReactMethod
    public void batchGetMediaDuration(final ReadableArray array, final Promise promise) {
        if (array == null || array.size() <= 0) {
            promise.resolve(Arguments.createArray());
            return;
        }

        int len = array.size();
        WritableArray writableArray = Arguments.createArray();
        for (int i = 0; i < len; i++) {
            WritableMap map = Arguments.createMap();

            ReadableMap res = array.getMap(i);
            if (res == null || !res.hasKey("url")) {
                continue;
            }

            String url = res.getString("url");
            String type = res.getString("type");
            int duration = 0;
            if (TextUtils.equals(type, "video")) {
                duration = VideoJNI.getVideoDuration(url);
            } else if (TextUtils.equals(type, "audio")) {
                duration = VideoJNI.getAudioDuration(url);
            }

            map.putString("url", url);
            map.putInt("duration", duration);
            // If the metadata string fails to parse, only metaInfo is dropped from this entry; its
            // url and duration are still pushed.
            try {
                WritableMap metainfo = ArgUtils.parseMetaInfo(VideoJNI.getMetaInfo(url));
                map.putMap("metaInfo", metainfo);
            } catch (JSONException e) {
                LogUtils2.exception(TAG, e);
            }

            writableArray.pushMap(map);
        }

        promise.resolve(writableArray);
    }

    /**
     * Follows the same per-entry download flow as batchDownloadResource: target directory from
     * name and compatVersion, the Elsa so directory passed along, and each result is the request
     * entry plus name and path.
     */
    @ReactMethod
    public void preloadModel(final ReadableArray array, final Promise promise) {
        Jarvis.obtainExecutor().execute(() -> {
            if (array == null || array.size() <= 0) {
                promise.resolve(Arguments.createArray());
                return;
            }

            EdfuResourceManager resourceManager = new EdfuResourceManager(ClipperContext.getContext());
            WritableArray writableArray = Arguments.createArray();
            int len = array.size();
            for (int i = 0; i < len; i++) {
                ReadableMap map = array.getMap(i);
                String name = ArgUtils.getString(map, "name");
                String compatVersion = ArgUtils.getString(map, "compatVersion");
                String targetDirPath = DisplayUtils.getResourcePath(getReactApplicationContext(), name, compatVersion);
                String soPath = ElsaLibraryManager.getInstance().getSoDirectory();
                String downloadPath = resourceManager.downloadResource(name, targetDirPath, soPath);
                WritableMap writableMap = Arguments.createMap();
                if (map != null) {
                    writableMap.merge(map);
                }

                writableMap.putString("name", name);
                writableMap.putString("path", downloadPath);
                writableArray.pushMap(writableMap);
            }

            promise.resolve(writableArray);
        });
    }

    /**
     * Reached through loadElsaCapability. On a Jarvis thread it queries the album for the caller's
     * token across the All, Video and Image categories and uses only the first item returned. With
     * no item it resolves null. Otherwise the first item's thumbnail, sized by the request's
     * width, is encoded by ImageUtils, and that value resolves the promise.
     */
    public void updateThumbNail(ReadableMap map, Promise promise) {
        Jarvis.obtainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String token = ArgUtils.getString(map, "token");
                AlbumQuery albumQuery = new AlbumQuery(getReactApplicationContext(), token);
                List<AlbumItem> list = albumQuery.query(String.valueOf(-1),
                        false,
                        new ArrayList<AlbumCategory>() {{
                            add(AlbumCategory.All);
                            add(AlbumCategory.Video);
                            add(AlbumCategory.Image);
                        }},
                        0,
                        1,
                        Collections.emptyList(),
                        false);

                if (list == null || list.size() == 0) {
                    LogUtils2.warn(TAG, "initThumbNail: item info list is invalid.");
                    promise.resolve(null);
                    return;
                }

                int albumThumbWidth = ArgUtils.getInt(map, "width");
                promise.resolve(ImageUtils.encode(list.get(0).thumbnail(albumThumbWidth)));
            }
        });
    }

    /**
     * Registers a compose task from the request's protocol string with the shared ComposerManager.
     * The promise resolves from the callback: a null result gives {code: 0}, anything else gives
     * {key, code: 1, protocol}. A null request does nothing.
     */
    public void initComposeTask(ReadableMap map, final Promise promise) {
        LogUtils2.debug(TAG, "initComposeTask");
        if (map != null) {
            String protocol = ArgUtils.getString(map, "protocol");
            ComposerManager.getInstance(getReactApplicationContext()).initTask(protocol, new ComposeCallback<ComposeResult>() {
                @Override
                public void onResult(ComposeResult result) {
                    WritableMap writableMap = Arguments.createMap();
                    if (result == null) {
                        writableMap.putInt("code", 0);
                    } else {
                        writableMap.putString("key", result.key);
                        writableMap.putInt("code", 1);
                        writableMap.putString("protocol", result.protocol);
                    }
                    promise.resolve(writableMap);
                }
            });
        }
    }

    /**
     * Starts the task named by key with an optional cover. isPublish is read with true as the
     * fallback given to ArgUtils.getBoolean. A null result resolves null; otherwise JavaScript
     * gets {key, code, video}, where code is taken from ComposeResult rather than fixed as in
     * initComposeTask.
     */
    public void startCompose(ReadableMap map, final Promise promise) {
        LogUtils2.debug(TAG, "startCompose: ");
        String key = ArgUtils.getString(map, "key");
        boolean isPublish = ArgUtils.getBoolean(map, "isPublish", true);
        String cover = ArgUtils.getString(map, "cover");
        ComposerManager.getInstance(getReactApplicationContext()).startTask(key, cover, isPublish, new ComposeCallback<ComposeResult>() {
            @Override
            public void onResult(ComposeResult result) {
                if (result == null) {
                    promise.resolve(null);
                } else {
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("key", result.key);
                    writableMap.putInt("code", result.code);
                    writableMap.putString("video", result.video);
                    promise.resolve(writableMap);
                }
            }
        });
    }

    /**
     * Asks ComposerManager to stop the task named by key and resolves {key, code}. The requested
     * key is echoed back because the callback only delivers an Integer code. A null request does
     * nothing.
     */
    public void stopCompose(ReadableMap map, final Promise promise) {
        LogUtils2.debug(TAG, "stopCompose: ");
        if (map != null) {
            String key = ArgUtils.getString(map, "key");
            ComposerManager.getInstance(getReactApplicationContext()).stopTask(key, new ComposeCallback<Integer>() {
                @Override
                public void onResult(Integer result) {
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("key", key);
                    writableMap.putInt("code", result);
                    promise.resolve(writableMap);
                }
            });
        }
    }

    /**
     * Copies the keys array into a JSON request. For keys ["a", "b"], ComposerManager receives
     * {"type":1,"keys":["a","b"]}, and the promise resolves {code} from its callback. A missing or
     * empty keys array returns before ComposerManager is called.
     */
    public void clearComposeTask(ReadableMap map, final Promise promise) {
        LogUtils2.debug(TAG, "clearComposeTask: ");
        ReadableArray array = ArgUtils.getArray(map, "keys");
        if (array == null || array.size() == 0) {
            return;
        }

        JSONArray jsonArray = new JSONArray();
        for (int i = 0, len = array.size(); i < len; i++) {
            jsonArray.put(array.getString(i));
        }

        try {
            JSONObject clearParams = new JSONObject();
            clearParams.put("type", 1);
            clearParams.put("keys", jsonArray);
            ComposerManager.getInstance(getReactApplicationContext()).clearTask(clearParams, new ComposeCallback<Integer>() {
                @Override
                public void onResult(Integer result) {
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putInt("code", result);
                    promise.resolve(writableMap);
                }
            });
        } catch (JSONException e) {
            LogUtils2.error(TAG, "clearComposeTask error: " + e.getLocalizedMessage());
        }
    }
}
