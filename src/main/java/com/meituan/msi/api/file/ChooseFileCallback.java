/*
 * Turns a file-picker activity result into a list of URIs. Cancellation, an empty selection and a
 * launch failure are each reported as an error on the MsiContext. Otherwise the URIs go to a
 * ChooseFileResultTask on BackgroundExecutor.QueuedDispatcher, and that task reads the fileApi,
 * context and param held here.
 */
package com.meituan.msi.api.file;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;

import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.util.BackgroundExecutor;

import java.util.ArrayList;

public class ChooseFileCallback implements ActivityResultCallback {
    public final FileApi fileApi;
    public final MsiContext context;
    public final ChooseFileParam param;

    public ChooseFileCallback(FileApi fileApi, MsiContext context, ChooseFileParam param) {
        this.fileApi = fileApi;
        this.context = context;
        this.param = param;
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        // Cancellation is checked first and answers with code 10001 before any URI handling.
        if (resultCode == Activity.RESULT_CANCELED) {
            context.onError("用户已取消", ApiErrors.fromCode(10001));
            return;
        }
        ArrayList uris = new ArrayList();
        if (resultCode == Activity.RESULT_OK && data != null) {
            // A single-item result carries its URI in getData. Only when that is null is the
            // ClipData walked, adding one URI per item.
            if (data.getData() != null) {
                uris.add(data.getData());
            } else if (data.getClipData() != null) {
                ClipData clipData = data.getClipData();
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            }
        }
        // Any result code other than OK or CANCELED, or a null Intent, also ends here with code
        // 10002.
        if (uris.isEmpty()) {
            context.onError("文件选择状态成功，但文件为空", ApiErrors.fromCode(10002));
        } else {
            ChooseFileResultTask resultTask = new ChooseFileResultTask(this, uris);
            BackgroundExecutor.QueuedDispatcher.execute(resultTask);
        }
    }

    @Override
    public void onFail(int errorCode, String message) {
        // errorCode and message are not passed on, so every launch failure reports code 10004.
        context.onError("startActivityForResult结果失败", ApiErrors.fromCode(10004));
    }
}
