/*
 * Receives the media picker's result. A missing or empty list ends the request as a cancellation.
 * Otherwise the paths are queued as a ChooseResultTask on BackgroundExecutor.QueuedDispatcher, so
 * ImageApi.handleResult runs there rather than inside this callback.
 */
package com.meituan.msi.api.image;

import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.util.BackgroundExecutor;
import com.sankuai.titans.widget.IMediaWidgetCallback;

import java.util.ArrayList;

/**
 * 处理请求后的回调
 */
public class ChooseResultCallback implements IMediaWidgetCallback {
    public final ImageApi api;
    public final MsiContext context;
    public final ChooseImageParam param;
    /**
     * compress and source are not used here. They are carried unchanged through ChooseResultTask
     * to handleResult.
     */
    public final boolean compress;
    public final String source;

    public ChooseResultCallback(ImageApi api, MsiContext context,
                         ChooseImageParam param, boolean compress, String source) {
        this.api = api;
        this.context = context;
        this.param = param;
        this.compress = compress;
        this.source = source;
    }

    @Override
    public void onResult(ArrayList<String> list, int index) {
        // A null list and a zero-length list both report code 101 with biz error 10001.
        if (list == null || list.size() <= 0){
            context.onError(101, "cancel chooseImage", ApiErrors.bizError(10001));
        } else {
            BackgroundExecutor.QueuedDispatcher.execute(new ChooseResultTask(this, list, index));
        }
    }
}
