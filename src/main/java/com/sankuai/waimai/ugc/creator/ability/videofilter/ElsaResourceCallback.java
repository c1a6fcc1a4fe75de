/*
 * Handles the outcome of an Elsa resource-list request. On success it takes the Lut entries from
 * the map and runs a FilterResourceTask through TaskRunner, passing this callback, the delegate's
 * activity context and the loader session. A null map does nothing. On error it hides the
 * delegate's loading indicator and shows a toast, with its own message for code 401.
 */
package com.sankuai.waimai.ugc.creator.ability.videofilter;

import android.graphics.Bitmap;

import com.meituan.android.elsa.clipper.core.ResourceLoader;
import com.meituan.elsa.bean.resource.ElsaResourceInfo;
import com.meituan.elsa.enumation.ElsaResourceType;
import com.meituan.elsa.intf.resource.ResourceListCallback;
import com.sankuai.waimai.foundation.utils.log.Logger;
import com.sankuai.waimai.ugc.creator.utils.task.TaskRunner;

import java.util.List;
import java.util.Map;

public class ElsaResourceCallback implements ResourceListCallback<ElsaResourceInfo> {
    public final VideoFilterDelegate delegate;
    public final ResourceLoader session;
    public final Bitmap bitmap;

    public ElsaResourceCallback(VideoFilterDelegate delegate,
                                ResourceLoader session,
                                Bitmap bitmap) {
        this.delegate = delegate;
        this.session = session;
        this.bitmap = bitmap;
    }

    @Override
    public void onListLoaded(Map<ElsaResourceType, List<ElsaResourceInfo>> result) {
        Logger.info("ElsaClipper", "onGetResourceSuccess");
        if (result != null) {
            // Yields null when no Lut list is present, and that null is handed to the task as is.
            List<ElsaResourceInfo> filterResource = result.get(ElsaResourceType.Lut);
            TaskRunner.execute(new FilterResourceTask(ElsaResourceCallback.this,
                    delegate.getActivityContext(), session, filterResource));
        }
    }

    @Override
    public void onError(int code, String msg) {
        Logger.info("ElsaClipper", "onGetResourceFail=" + code);
        delegate.hideLoading();
        // Code 401 asks the user to check the phone's date and time. Any other code is shown by
        // number in the toast.
        if (code == 401) {
            delegate.showToast("滤镜资源获取失败，请检查手机日期与时间");
        } else {
            delegate.showToast("滤镜资源获取失败，code=" + code);
        }
    }
}
