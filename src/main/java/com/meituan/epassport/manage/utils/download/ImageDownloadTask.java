/*
 * Downloads one image URL off the main thread into a new file in app-specific external pictures
 * storage. doInBackground fetches it with the shared OkHttpClient, streams the body into a
 * randomly named file with Okio and calls notifyFileReady to post the file's Uri to the caller's
 * Handler. onPostExecute then shows a toast on the UI thread and asks the media scanner to index
 * the path. An empty string marks every failure.
 */
package com.meituan.epassport.manage.utils.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.manage.FileUriUtils;
import com.meituan.metrics.traffic.reflection.OkHttpTrafficHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.UUID;

import okio.BufferedSink;
import okio.Okio;

public class ImageDownloadTask extends AsyncTask<String, Void, String> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built once and shared by every task, so all downloads reuse one client and its traffic hook.
     */
    public static final OkHttpClient httpClient;

    static {
        PaladinFacade.recordId(-2822238447173303899L);
        OkHttpClient client = new OkHttpClient();
        // 为下载用的网络客户端挂载流量统计
        OkHttpTrafficHook.hook(client);
        httpClient = client;
    }

    public Handler callbackHandler;
    /**
     * Held weakly so a pending download does not keep the Activity alive; both phases stop quietly
     * once it has been cleared.
     */
    public WeakReference<Context> contextRef;
    public String extension;

    /**
     * @param extension       下载文件的后缀名
     */
    public ImageDownloadTask(Context context, Handler callbackHandler, String extension) {
        // If PatchProxy reports a patch, the dispatched code runs instead of the body; most
        // methods in these files open with this guard.
        if (PatchProxy.isSupport(new Object[]{context, callbackHandler, extension}, this, changeQuickRedirect, 7515344)) {
            PatchProxy.accessDispatch(new Object[]{context, callbackHandler, extension}, this, changeQuickRedirect, 7515344);
            return;
        }
        contextRef = new WeakReference<>(context);
        this.extension = extension;
        this.callbackHandler = callbackHandler;
    }

    @Override
    public String doInBackground(String... params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 16045549)) {
            return (String) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 16045549);
        }
        if (params == null) {
            return "";
        }
        // Exactly one URL is accepted; zero or several arguments return "" without making a
        // request.
        if (params.length < 1 || params.length > 1) {
            return "";
        }
        String url = params[0];
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Request request = new Request.Builder().url(url).build();
        try {
            if (!MediaScanUtils.isExternalStorageMounted()) {
                return "";
            }
            Response response = httpClient.newCall(request).execute();
            // A non-2xx response releases its body before returning, so the connection is freed.
            if (!response.isSuccessful()) {
                response.body().close();
                return "";
            }
            final String fileName = UUID.randomUUID().toString();
            Context context = contextRef.get();
            if (context == null) {
                response.body().close();
                return "";
            }
            // Files land in a customer folder under the app's external pictures directory, e.g.
            // extension "png" gives customer/<uuid>.png. If mkdirs fails, opening the sink throws
            // and the catch returns "".
            File rootDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "/customer");
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
            File dest = new File(rootDir, fileName + "." + extension);
            BufferedSink sink = Okio.buffer(Okio.sink(dest));
            sink.writeAll(response.body().source());
            sink.close();
            response.body().close();
            String path = dest.getAbsolutePath();
            // This runs on the background thread before the return, so the Handler may see the Uri
            // before onPostExecute shows its toast.
            notifyFileReady(dest);
            return path;
        } catch (IOException e) {
            return "";
        }
    }

    @Override
    public void onPostExecute(final String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, 8611656)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, 8611656);
            return;
        }
        final WeakReference<Context> contextRef = this.contextRef;
        if (contextRef == null) {
            return;
        }
        Context cxt = contextRef.get();
        if (cxt == null) {
            return;
        }
        // Only a non-empty path counts as success, and the scan broadcast is sent only in that
        // case.
        if (!TextUtils.isEmpty(path)) {
            ToastUtils.showToast(cxt, "下载成功");
            MediaScanUtils.scanFile(cxt, path);
        } else {
            ToastUtils.showToast(cxt, "下载失败");
        }
    }

    /**
     * 把已保存文件的Uri通过Handler发送出去
     */
    public final void notifyFileReady(final File file) {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, 10647508)) {
            PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, 10647508);
            return;
        }
        // Receivers must match what 1000 and read the Uri under the "uri" key; the message is
        // delivered on the Handler's own thread.
        Message message = Message.obtain();
        message.what = 1000;
        Bundle bundle = new Bundle();
        bundle.putParcelable("uri", FileUriUtils.toFileUri(file));
        message.setData(bundle);
        callbackHandler.sendMessage(message);
    }
}
