/*
 * Exposes a React Native view group that can render itself to an image. The image is either saved
 * as a PNG on request, or blended over a background image loaded from a path and scaled into a
 * JPEG thumbnail. The manager creates SnapshotView instances and forwards the "snapshot" and
 * "getThumbnail" functions to them. Results go back through the onSnapshotDone and onGetThumbnail
 * callbacks, carrying a success code of 1 or 0 and the output path. Descendant SnapshotExcludeView
 * views are set GONE before each capture and made visible again afterwards, so they stay out of
 * the image.
 */
package com.meituan.android.elsa.clipper.mrn;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.elsa.clipper.config.ClipperConfig;
import com.meituan.android.elsa.clipper.utils.ArgUtils;
import com.meituan.android.elsa.clipper.utils.ImageUtils;
import com.meituan.android.elsa.clipper.utils.LogUtils;
import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;

@ReactModule(name = "ElsaClipperSnapshotView")
public class ElsaSnapshotViewManager extends EdfuBaseMRNViewGroupManager<ElsaSnapshotViewManager.SnapshotView> {

  static {
    PaladinFacade.recordId(-1361269194697157874L);
  }

  public ElsaSnapshotViewManager(Class<SnapshotView> viewClass) {
    super(viewClass);
  }

  @NonNull
  @Override
  public SnapshotView createViewInstance(@NonNull ThemedReactContext reactContext) {
    return new SnapshotView(reactContext);
  }

  @Override
  public String[] getCallbackFunctions() {
    // These must match, in spelling, the event names SnapshotView passes to sendCallback.
    return new String[] { "onSnapshotDone", "onGetThumbnail" };
  }

  @EdfuMRNFunction("snapshot")
  public void captureView(SnapshotView snapshotView) {
    snapshotView.captureSnapshot();
  }

  @EdfuMRNFunction("getThumbnail")
  public void getThumbnail(SnapshotView snapshotView, ReadableMap params) {
    // "path" is the background image used under the view snapshot; "width" becomes both sides of
    // the square thumbnail.
    String url = ArgUtils.getString(params, "path");
    int maxSize = ArgUtils.getInt(params, "width");

    snapshotView.generateThumbnail(url, maxSize);
  }

  @SuppressLint("ViewConstructor")
  public static class SnapshotView extends ClipperViewGroup {
    /**
     * One snapshotter serves both capture paths, including the thumbnail task that runs on the
     * executor thread.
     */
    public final ViewSnapshotter capturer = new ViewSnapshotter();

    public SnapshotView(ReactContext context) {
      super(context);
    }

    public void captureSnapshot() {
      // 隐藏SnapshotExcludeView
      setChildrenVisibility(this, false);

      // 先截屏
      int code = 0;
      // The file name is fixed, so each capture overwrites the previous capture.png in the storage
      // channel directory.
      String filePath = new File(CIPStorageCenter.requestExternalFilePath(getContext(), ClipperConfig.STORAGE_CHANNEL, null), "capture.png")
          .getAbsolutePath();
      try {
        Bitmap bitmap = capturer.capture(this);
        ImageUtils.saveBitmap(bitmap, filePath, Bitmap.CompressFormat.PNG);
        // The bitmap is recycled only after it has been written, because its pixels are gone once
        // recycle returns.
        bitmap.recycle();
        code = 1;
      } catch (Exception e) {
        LogUtils.error("ElsaSnapshotView", e);
      }

      // The callback fires even when capture or saving threw, with success 0 and the path that was
      // not written.
      WritableMap result = Arguments.createMap();
      result.putInt("success", code);
      result.putString("path", filePath);
      sendCallback("onSnapshotDone", result);

      // 显示SnapshotExcludeView
      setChildrenVisibility(this, true);
    }

    public void generateThumbnail(final String sourcePath, final int maxSize) {
      // A non-positive size falls back to 180: for example, 0 or -5 gives 180, while 240 stays
      // 240. The value is held in a final local so the anonymous Runnable can read it.
      final int finalSize = maxSize <= 0 ? 180 : maxSize;

      // 隐藏SnapshotExcludeView
      setChildrenVisibility(this, false);

      // 截屏
      final Bitmap viewSnapshot = capturer.capture(this);

      // 显示SnapshotExcludeView
      setChildrenVisibility(this, true);

      // The view is captured on the calling thread before the task is queued, with excluded views
      // hidden only around that capture. The thumbnail name is fixed, so each call overwrites
      // thumbnail.jpg.
      final String targetPath = new File(CIPStorageCenter.requestExternalFilePath(getContext(), ClipperConfig.STORAGE_CHANNEL, null),
          "thumbnail.jpg").getAbsolutePath();

      // 生成缩略图
      Jarvis.obtainExecutor().execute(new Runnable() {
        // Runs on the executor thread, so getWidth and getHeight are read when the task runs, not
        // when it was queued.
        @Override
        public void run() {
          int code = 0;
          try {
            // Loads the background from sourcePath at the view's current size, so background and
            // snapshot share one size for blending.
            Bitmap backgroundBitmap = capturer.loadBitmap(sourcePath, getWidth(), getHeight());
            Bitmap thumbnailBitmap = capturer.blend(backgroundBitmap, viewSnapshot, getWidth(), getHeight());
            // Width and height both use finalSize: a finalSize of 180 asks for a 180 by 180
            // result.
            Bitmap scaledBitmap = ImageUtils.scaleBitmap(thumbnailBitmap, finalSize, finalSize);

            ImageUtils.saveBitmap(scaledBitmap, targetPath, Bitmap.CompressFormat.JPEG);

            // Recycling happens only on the success path, after the JPEG has been saved.
            scaledBitmap.recycle();
            if (viewSnapshot != null) {
              viewSnapshot.recycle();
            }
            if (backgroundBitmap != null) {
              backgroundBitmap.recycle();
            }
            code = 1;
          } catch (Exception e) {
            LogUtils.error("ElsaSnapshotView", e);
          }

          WritableMap result = Arguments.createMap();
          result.putString("thumbnail", targetPath);
          result.putInt("success", code);
          // Sent from the executor thread rather than the thread that called generateThumbnail.
          sendCallback("onGetThumbnail", result);
        }
      });
    }

    /**
     * Walks the subtree depth first. A SnapshotExcludeView is toggled as a whole and its children
     * are not searched, while any other ViewGroup is descended into.
     */
    public final void setChildrenVisibility(ViewGroup container, boolean visible) {
      int count = container.getChildCount();
      for (int i = 0; i < count; i++) {
        View child = container.getChildAt(i);
        if (child instanceof ElsaSnapshotExcludeViewManager.SnapshotExcludeView) {
          child.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (child instanceof ViewGroup) {
          setChildrenVisibility((ViewGroup) child, visible);
        }
      }
    }
  }
}
