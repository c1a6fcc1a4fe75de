/*
 * Exposes a native media picker to JS as a wrapped view. initAlbumView turns the JS config into an
 * AlbumConfig and calls setupAlbum, which wires the picker and obtains its controller; selection,
 * min-duration and order handlers go through that controller, so they depend on setup having run
 * first. Picker callbacks are turned into JS events, and the two batch path utilities answer with
 * one event that carries a result array.
 */
package com.meituan.android.elsa.clipper.mrn;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.google.gson.Gson;
import com.meituan.android.elsa.clipper.album.AlbumConfig;
import com.meituan.android.elsa.clipper.album.AlbumController;
import com.meituan.android.elsa.clipper.album.AlbumItem;
import com.meituan.android.elsa.clipper.album.ui.AlbumItemCallback;
import com.meituan.android.elsa.clipper.album.ui.AlbumUiView;
import com.meituan.android.elsa.clipper.config.ClipperConfig2;
import com.meituan.android.elsa.clipper.utils.ArgUtils;
import com.meituan.android.elsa.clipper.utils.ImageUtils;
import com.meituan.android.elsa.clipper.utils.LogUtils2;
import com.meituan.android.elsa.clipper.utils.UriPathResolver;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.elsa.video.jni.VideoJNI;
import com.sankuai.android.jarvis.Jarvis;

import java.util.HashMap;
import java.util.Map;

/**
 * 相册选择器ManagerClass
 */
@ReactModule(name = "EdfuAlbumMRNView")
public class ElsaAlbumViewManager extends EdfuBaseMRNViewManager<ElsaAlbumViewManager.AlbumMRNView> {
    private static final String TAG = "ElsaAlbumViewManager";

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(4069478105504650561L);
    }

    public ElsaAlbumViewManager(Class<AlbumMRNView> viewClass) {
        super(viewClass);
    }

    @NonNull
    @Override
    public AlbumMRNView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new AlbumMRNView(reactContext);
    }

    /**
     * 复写表明组件内所需要向JS层发回的事件
     */
    @Override
    public String[] getCallbackFunctions() {
        // Event names the picker may send back to JS, covering selection, clicks, preview info and
        // the two batch path results.
        return new String[]{"onSelectMedia", "onUnselectMedia", "onItemClicked", "onGetPreviewInfo", "onAlbumDirEmpty",
                "onGetTransformedUrl", "onGetSupportDecodingResult"};
    }

    @SuppressLint("ViewConstructor")
    public static class AlbumMRNView extends ClipperView implements AlbumItemCallback {

        public final AlbumUiView albumView;
        public AlbumConfig albumConfig;
        public AlbumController albumController;

        public AlbumMRNView(@NonNull ReactContext context) {
            super(context);
            // The picker UI is created and attached as a child as soon as the view is built,
            // before any config is known.
            albumView = new AlbumUiView(context);
            addView(albumView);
        }

        @Override
        public void onMediaUnselected(View view, AlbumItem item, int order) {
            WritableMap map = Arguments.createMap();
            map.putString("key", item.key());
            sendEvent("onUnselectMedia", map);
        }

        @Override
        public void onMediaSelected(final View view, final AlbumItem item, final int selectedOrder) {
            // The selection event is built on an executor from Jarvis.obtainExecutor() rather than
            // on the callback's thread, so thumbnail decoding and encoding do not run on the
            // caller's thread.
            Jarvis.obtainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    int orientation = item.orientation();
                    WritableMap map = Arguments.createMap();
                    map.putString("key", item.key());
                    map.putString("mediaType", item.type().value());
                    map.putString("url", item.url());
                    map.putInt("duration", item.duration());
                    map.putBoolean("selected", true);
                    map.putInt("order", selectedOrder);
                    map.putInt("orientation", orientation);
                    // A nonzero orientation swaps the reported sides: a 1920x1080 item with
                    // orientation 90 is reported as width 1080, height 1920; with orientation 0
                    // the stored sizes pass through.
                    map.putInt("width", orientation == 0 ? item.width() : item.height());
                    map.putInt("height", orientation == 0 ? item.height() : item.width());
                    if (getAlbumConfig(AlbumMRNView.this).needThumbnail) {
                        // Only when the config asks for thumbnails is one made at the configured
                        // width; the bitmap is encoded to a string first and recycled after, since
                        // encoding needs it intact.
                        Bitmap thumbnail = item.thumbnail(getAlbumConfig(AlbumMRNView.this).thumbnailWidth);
                        map.putString("thumbnail", ImageUtils.encodeBitmap(thumbnail));
                        if (thumbnail != null) {
                            thumbnail.recycle();
                        }
                    }
                    sendEvent("onSelectMedia", map);
                }
            });

        }

        @Override
        public void onMediaItemClicked(AlbumItem item) {
            WritableMap map = Arguments.createMap();
            map.putString("key", item.key());
            sendEvent("onItemClicked", map);
        }

        @Override
        public void onAlbumDirEmpty() {

        }

        public void showPreviewInfo(String key) {
        }

        /**
         * Callback and config must be set before loadAlbum so the load uses them; the controller
         * is read afterwards and is what the select, unselect, min-duration and order methods use.
         */
        public void setupAlbum(AlbumConfig config) {
            this.albumConfig = config;
            albumView.setItemCallback(this);
            albumView.setAlbumConfig(config);
            albumView.loadAlbum();
            albumController = albumView.getAlbumController();
        }

        /**
         * select the key function
         */
        public void selectMedia2(String key) {
            // Requires setupAlbum to have run, since albumController is null until then; the same
            // holds for the other controller methods below.
            albumController.selectMedia(key);
        }

        public void setVideoMinDuration2(int duration) {
            albumController.setVideoMinDuration(duration);
        }

        /**
         * unselect the key function
         */
        public void unselectMedia2(String key) {
            albumController.unselectMedia(key);
        }

        /**
         * Static accessor used inside the selection runnable to read the current config of a given
         * view.
         */
        public static AlbumConfig getAlbumConfig(ElsaAlbumViewManager.AlbumMRNView view) {
            return view.albumConfig;
        }

        public void updateSelectedOrder(Map<String, Integer> orderMap) {
            albumController.updateSelectedOrder(orderMap);
        }
    }


    /**
     * 初始化相册view
     */
    @EdfuMRNFunction
    public void initAlbumView(AlbumMRNView albumView, ReadableMap readableMap) {
        // The JS map is turned into JSON with Gson and parsed into AlbumConfig, so JS keys must
        // match AlbumConfig's field names; unknown keys are dropped by Gson.
        HashMap<String, Object> map = readableMap.toHashMap();
        // The map is serialized to JSON by Gson and then parsed back into the config.
        Gson gson = new Gson();
        String configStr = gson.toJson(map);
        AlbumConfig config = gson.fromJson(configStr, AlbumConfig.class);
        LogUtils2.info(TAG, "config string:" + configStr);
        albumView.setupAlbum(config);
    }

    /**
     * 触发相册的item选中结果回调
     */
    @EdfuMRNFunction
    public void selectMedia(AlbumMRNView albumView, ReadableMap readableMap) {
        String key = ArgUtils.getString(readableMap, "key");
        albumView.selectMedia2(key);
    }

    /**
     * 触发相册的item取消选中结果回调
     */
    @EdfuMRNFunction
    public void unselectMedia(AlbumMRNView albumView, ReadableMap readableMap) {
        String key = ArgUtils.getString(readableMap, "key");
        albumView.unselectMedia2(key);
    }

    /**
     * 获取相册当前Item详情
     */
    @EdfuMRNFunction("getPreviewMediaInfo")
    public void getPreviewItemInfo(AlbumMRNView albumView, ReadableMap readableMap) {
        String key = ArgUtils.getString(readableMap, "key");
        albumView.showPreviewInfo(key);
    }

    /**
     * 动态更新部分相册构造配置
     */
    @EdfuMRNFunction
    public void setVideoMinDuration(AlbumMRNView albumView, ReadableMap readableMap) {
        int videoMinDuration = ArgUtils.getInt(readableMap, "videoMinDuration");
        albumView.setVideoMinDuration2(videoMinDuration);
    }

    /**
     * 检查本地路径是否支持解码
     */
    @EdfuMRNFunction
    @EdfuMRNWorkThread
    public void isSupportDecoding(AlbumMRNView albumView, ReadableArray args) {
        // Checks each "localpath" with the native decoder and returns one result per input, in
        // input order, under "result".
        int size = args.size();
        WritableArray array = Arguments.createArray();
        for (int i = 0; i < size; i++) {
            ReadableMap map = args.getMap(i);
            String path = ArgUtils.getString(map, "localpath");
            boolean supportResult = VideoJNI.isSupportDecoding(path);
            WritableMap itemRes = Arguments.createMap();
            itemRes.putString("localpath", path);
            itemRes.putBoolean("isSupportDecoding", supportResult);
            array.pushMap(itemRes);
        }
        WritableMap WritableMapResult = Arguments.createMap();
        WritableMapResult.putArray("result", array);
        albumView.sendEvent("onGetSupportDecodingResult", WritableMapResult);
    }

    /**
     * 将图片的edfu:// 协议转成文件路径
     */
    @EdfuMRNFunction
    @EdfuMRNWorkThread
    public void transformUrl(AlbumMRNView albumView, ReadableArray args) {
        // Resolves each "edfupath" URI to a local path through a content resolver built with the
        // configured privacy token.
        int size = args.size();
        WritableArray array = Arguments.createArray();
        for (int i = 0; i < size; i++) {
            ReadableMap map = args.getMap(i);
            String edfuPath = ArgUtils.getString(map, "edfupath");
            try {
                Uri uri = Uri.parse(edfuPath);
                String localUri = UriPathResolver.getPath(albumView.getContext(), uri,
                        Privacy.createContentResolver(albumView.getContext(), ClipperConfig2.privacyToken));
                WritableMap itemRes = Arguments.createMap();
                // The input entry's keys are copied first so extra fields reach JS unchanged;
                // "localpath" and "edfupath" are written after and replace any same-named input
                // values.
                if (map != null) {
                    itemRes.merge(map);
                }
                itemRes.putString("localpath", localUri);
                itemRes.putString("edfupath", edfuPath);
                array.pushMap(itemRes);
            } catch (Exception e) {
                LogUtils2.error(TAG, e);
            }
        }

        WritableMap WritableMapResult = Arguments.createMap();
        WritableMapResult.putArray("pathlist", array);
        albumView.sendEvent("onGetTransformedUrl", WritableMapResult);
    }

    /**
     * 执行批量改变选中态修改
     */
    @EdfuMRNFunction("updateSelectedOrder")
    public void updateOrders(AlbumMRNView albumView, ReadableArray args) {
        int size = args.size();
        // Builds key-to-order pairs; if a key appears twice, the later entry's order wins because
        // HashMap.put replaces it.
        Map<String, Integer> orderMap = new HashMap<>();
        for (int i = 0; i < size; i++) {
            ReadableMap map = args.getMap(i);
            orderMap.put(ArgUtils.getString(map, "key"), ArgUtils.getInt(map, "order"));
        }
        albumView.updateSelectedOrder(orderMap);
    }

}
